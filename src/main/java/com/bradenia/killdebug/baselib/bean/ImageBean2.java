/*
 * An image entry with an id, an image string and an isMine integer, all read from JSON and
 * settable afterwards.
 */
package com.bradenia.killdebug.baselib.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ImageBean2 {
    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("img")
    private String img;

    /**
     * Kept as an int rather than a boolean, so the JSON must hold a number here; a JSON true or
     * false makes Gson fail, and an absent key leaves 0.
     */
    @Expose
    @SerializedName("isMine")
    private int isMine;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsMine(int isMine) {
        this.isMine = isMine;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getIsMine() {
        return isMine;
    }

}
