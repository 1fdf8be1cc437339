package com.bradenia.killdebug.baselib.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Pager of a paged list. The lists name its keys differently (lessons:
 * currentPage/pageNumber/totalCount, task messages: pageNo/total, history: pageIndex/total,
 * devices: page/total), so the current page and the total are each read from whichever of those
 * keys the reply carries, and offered under each getter name the screens use.
 */
public class PageInfo {

    /**
     * The page this reply holds, counted from 1.
     */
    @Expose
    @SerializedName(value = "currentPage", alternate = {"pageNumber", "pageNo", "pageNum", "pageIndex", "page"})
    private int currentPage;

    /**
     * Number of items over all pages.
     */
    @Expose
    @SerializedName(value = "totalCount", alternate = {"total"})
    private int totalCount;

    public int getCurrentPage() {
        return currentPage;
    }

    public int getPageNumber() {
        return currentPage;
    }

    public int getPageNo() {
        return currentPage;
    }

    public int getPageNum() {
        return currentPage;
    }

    public int getPageIndex() {
        return currentPage;
    }

    public int getPage() {
        return currentPage;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getTotal() {
        return totalCount;
    }
}
