package com.bradenia.killdebug.baselib.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Check record of one device (task/deviceDetail). checkData and handleData are comma lists of
 * name:value pairs, e.g. "鼠迹:1,破损:0"; before the first check they hold the options with 0.
 */
public class CheckItemDetail {

    /**
     * 1: check items are yes/no, 0: check items are counts.
     */
    @Expose
    @SerializedName("type")
    private int type;

    @Expose
    @SerializedName("number")
    private String number;

    @Expose
    @SerializedName("region")
    private String region;

    /**
     * Image names relative to url.
     */
    @Expose
    @SerializedName("img")
    private List<String> img;

    @Expose
    @SerializedName("url")
    private String url;

    @Expose
    @SerializedName("checkData")
    private String checkData;

    @Expose
    @SerializedName("handleData")
    private String handleData;

    @Expose
    @SerializedName("remarks")
    private String remarks;

    public int getType() {
        return type;
    }

    public String getNumber() {
        return number;
    }

    public String getRegion() {
        return region;
    }

    public List<String> getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }

    public String getCheckData() {
        return checkData;
    }

    public String getHandleData() {
        return handleData;
    }

    public String getRemarks() {
        return remarks;
    }
}
