/*
 * Holds a base-info text and a suggestion text from JSON, the same two keys ReportSuggestBean
 * reads besides its id.
 */
package com.bradenia.killdebug.baselib.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SuggestBean {
    @Expose
    @SerializedName("baseInfo")
    private String baseInfo;
    @Expose
    @SerializedName("suggest")
    private String suggest;

    public String getBaseInfo() {
        return baseInfo;
    }

    public String getSuggest() {
        return suggest;
    }
}
