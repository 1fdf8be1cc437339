/*
 * Holds signature images read from the data key, a url string and the isShow integer; the field
 * name images differs from its JSON key data, which matters when renaming.
 */
package com.bradenia.killdebug.baselib.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SignImageListBean {
    @Expose
    @SerializedName("data")
    private List<ImageBean2> images;
    @Expose
    @SerializedName("url")
    private String url;
    @Expose
    @SerializedName("isShow")
    private int show;

    public List<ImageBean2> getImages() {
        return images;
    }

    public String getUrl() {
        return url;
    }

    public int getShow() {
        return show;
    }
}
