/*
 * Holds one entry from the top-lessons call: just an id and a cover, with no title or intro,
 * unlike LessonBean.
 */
package com.bradenia.killdebug.operater.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TopLessonBean {

    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("cover")
    private String cover;

    public String getId() {
        return id;
    }

    public String getCover() {
        return cover;
    }
}
