/*
 * Wraps one page of the task history reply: paging data from the "page" key and TaskBean rows from
 * "list", both read-only and null when their key is missing.
 */
package com.bradenia.killdebug.baselib.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of historyTask/index.
 */
public class TaskPageResult {

    @Expose
    @SerializedName("page")
    private PageInfo page;

    @Expose
    @SerializedName("list")
    private List<TaskBean> list;

    public PageInfo getPage() {
        return page;
    }

    public List<TaskBean> getList() {
        return list;
    }
}
