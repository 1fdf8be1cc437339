/*
 * Holds an id, a suggestion text and a base-info text from JSON; SuggestBean carries the same two
 * texts without the id.
 */
package com.bradenia.killdebug.baselib.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReportSuggestBean {

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("suggest")
    private String suggest;

    @Expose
    @SerializedName("baseInfo")
    private String baseInfo;

    public String getId() {
        return id;
    }

    public String getSuggest() {
        return suggest;
    }

    public String getBaseInfo() {
        return baseInfo;
    }
}
