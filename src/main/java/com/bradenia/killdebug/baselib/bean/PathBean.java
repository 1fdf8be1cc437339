package com.bradenia.killdebug.baselib.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply data of an image upload: the stored name, relative to the image base URL.
 */
public class PathBean {

    @Expose
    @SerializedName("path")
    private String path;

    public String getPath() {
        return path;
    }
}
