/*
 * Gson fills the pager and the device rows of one reply; PageInfo picks up the page and total
 * keys, and a field whose key is absent stays null.
 */
package com.bradenia.killdebug.baselib.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of the device list (task/getDevices).
 */
public class ModeListResult {

    @Expose
    @SerializedName("pagination")
    private PageInfo pagination;

    @Expose
    @SerializedName("list")
    private List<CheckMode> list;

    public PageInfo getPagination() {
        return pagination;
    }

    public List<CheckMode> getList() {
        return list;
    }
}
