/*
 * Holds one page of lessons for the index and search replies: the lesson rows under list and the
 * paging data under pager. Either is null when the reply lacks its key.
 */
package com.bradenia.killdebug.operater.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradenia.killdebug.baselib.bean.PageInfo;

import java.util.List;

public class LessonListBean {

    @Expose
    @SerializedName("list")
    private List<LessonBean> list;
    @Expose
    @SerializedName("pager")
    private PageInfo pager;

    public List<LessonBean> getList() {
        return list;
    }

    public PageInfo getPager() {
        return pager;
    }
}
