package com.bradenia.killdebug.baselib.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One device-type table of the summary preview (task/summaryPreview): a header row and the data
 * rows.
 */
public class DeviceSummarizeBean {

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("num")
    private String num;

    @Expose
    @SerializedName("type")
    private int type;

    @Expose
    @SerializedName("thData")
    private List<String> thData;

    @Expose
    @SerializedName("tdData")
    private List<List<String>> tdData;

    public String getName() {
        return name;
    }

    public String getNum() {
        return num;
    }

    public int getType() {
        return type;
    }

    public List<String> getThData() {
        return thData;
    }

    public List<List<String>> getTdData() {
        return tdData;
    }
}
