/*
 * Holds a list of LabelBean entries, a content string and an integer type; CommentBean reads one
 * of these from its data key.
 */
package com.bradenia.killdebug.baselib.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LabelContentBean {
    @Expose
    @SerializedName("labels")
    private List<LabelBean> labels;
    @Expose
    @SerializedName("content")
    private String content;
    @Expose
    @SerializedName("type")
    private int type;

    public List<LabelBean> getLabels() {
        return labels;
    }

    public String getContent() {
        return content;
    }

    public int getType() {
        return type;
    }
}
