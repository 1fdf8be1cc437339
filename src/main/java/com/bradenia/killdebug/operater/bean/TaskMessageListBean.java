/*
 * Holds one page of task messages for the list call: rows under list and paging data under pager.
 * Both are null if the reply lacks the key.
 */
package com.bradenia.killdebug.operater.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradenia.killdebug.baselib.bean.PageInfo;

import java.util.List;

public class TaskMessageListBean {

    @Expose
    @SerializedName("list")
    private List<TaskMessageBean> list;
    @Expose
    @SerializedName("pager")
    private PageInfo pager;

    public List<TaskMessageBean> getList() {
        return list;
    }

    public PageInfo getPager() {
        return pager;
    }
}
