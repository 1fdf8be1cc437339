/*
 * A label name paired with an integer status, both parsed from JSON and exposed only through
 * getters.
 */
package com.bradenia.killdebug.baselib.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LabelBean {
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("status")
    private int status;

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }
}
