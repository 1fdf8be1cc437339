package com.bradenia.killdebug.baselib.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One work-photo entry of a task (task/workimgs, task/detailWorkimgs): image names relative to
 * url, and a remark.
 */
public class AttachmentBean {

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("imgs")
    private List<String> imgs;

    @Expose
    @SerializedName("remarks")
    private String remarks;

    /**
     * Base URL; each image is shown as url + name.
     */
    @Expose
    @SerializedName("url")
    private String url;

    public String getId() {
        return id;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getUrl() {
        return url;
    }
}
