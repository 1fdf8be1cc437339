package com.bradenia.killdebug.baselib.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A check line of the older report; value may hold several comma-joined entries.
 */
public class ReportCheckItemBean {

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("value")
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
