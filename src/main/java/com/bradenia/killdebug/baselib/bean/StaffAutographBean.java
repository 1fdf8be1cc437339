/*
 * Holds staff signature data: images under data, a url, and two integers read from the isShow and
 * isSign keys into fields named show and sign. Its shape matches SignImageListBean apart from the
 * extra sign value.
 */
package com.bradenia.killdebug.baselib.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StaffAutographBean {

    @Expose
    @SerializedName("data")
    private List<ImageBean2> data;
    @Expose
    @SerializedName("url")
    private String url;
    @Expose
    @SerializedName("isShow")
    private int show;
    @Expose
    @SerializedName("isSign")
    private int sign;

    public List<ImageBean2> getData() {
        return data;
    }

    public String getUrl() {
        return url;
    }

    public int getShow() {
        return show;
    }

    public int getSign() {
        return sign;
    }
}
