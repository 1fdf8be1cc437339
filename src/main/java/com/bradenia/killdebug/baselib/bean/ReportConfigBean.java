package com.bradenia.killdebug.baselib.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Settings of the older report: the labels a customer can pick for a comment.
 */
public class ReportConfigBean {

    @Expose
    @SerializedName("commentLabels")
    private List<String> commentLabels;

    public List<String> getCommentLabels() {
        return commentLabels;
    }
}
