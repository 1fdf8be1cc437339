/*
 * One pest record parsed from JSON: id, type, grade, pest, a count and a first-time string, all
 * read-only through getters.
 */
package com.bradenia.killdebug.baselib.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PestRecordBean {
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("grade")
    private String grade;
    @Expose
    @SerializedName("pest")
    private String pest;
    /**
     * nums is the only numeric field here and reads 0 when the key is absent; the others,
     * including firstTime, stay strings and are not parsed as dates or numbers.
     */
    @Expose
    @SerializedName("nums")
    private int nums;
    @Expose
    @SerializedName("firstTime")
    private String firstTime;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getGrade() {
        return grade;
    }

    public String getPest() {
        return pest;
    }

    public int getNums() {
        return nums;
    }

    public String getFirstTime() {
        return firstTime;
    }
}
