/*
 * Holds one lesson row from the index or search reply: id, title, intro and logo, filled by Gson
 * from the matching JSON keys.
 */
package com.bradenia.killdebug.operater.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LessonBean {

    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("intro")
    private String intro;
    @Expose
    @SerializedName("logo")
    private String logo;

    /**
     * There are no setters, so values change only through deserialization.
     */
    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getIntro() {
        return intro;
    }

    public String getLogo() {
        return logo;
    }
}
