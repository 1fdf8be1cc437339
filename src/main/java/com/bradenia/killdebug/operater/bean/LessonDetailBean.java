/*
 * Holds the full record of one lesson as returned by the detail call: title, intro, detail, cover
 * and video. Each is a string that Gson fills from the JSON key of the same name. With no setters,
 * instances stay as parsed.
 */
package com.bradenia.killdebug.operater.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LessonDetailBean {

    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("intro")
    private String intro;
    @Expose
    @SerializedName("detail")
    private String detail;
    @Expose
    @SerializedName("cover")
    private String cover;
    @Expose
    @SerializedName("video")
    private String video;

    public String getTitle() {
        return title;
    }

    public String getIntro() {
        return intro;
    }

    public String getDetail() {
        return detail;
    }

    public String getCover() {
        return cover;
    }

    public String getVideo() {
        return video;
    }
}
