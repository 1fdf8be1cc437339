/*
 * Holds one lesson category, an id and a display name, as returned in the category list reply and
 * filled by Gson.
 */
package com.bradenia.killdebug.operater.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LessonCategoryBean {

    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("name")
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
