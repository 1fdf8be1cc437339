/*
 * Wraps a LabelContentBean parsed from the data key together with the integer read from the isShow
 * key.
 */
package com.bradenia.killdebug.baselib.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CommentBean {
    @Expose
    @SerializedName("data")
    private LabelContentBean data;
    /**
     * The JSON key isShow fills the field named show; it stays 0 when the key is absent.
     */
    @Expose
    @SerializedName("isShow")
    private int show;

    public LabelContentBean getData() {
        return data;
    }

    public int getShow() {
        return show;
    }
}
