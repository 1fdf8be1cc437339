package com.bradenia.killdebug.baselib.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of devices of a region.
 */
public class DevicePage {

    @Expose
    @SerializedName("list")
    private List<Device> list;

    @Expose
    @SerializedName(value = "pageInfo", alternate = {"pager"})
    private PageInfo pageInfo;

    public List<Device> getList() {
        return list;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }
}
