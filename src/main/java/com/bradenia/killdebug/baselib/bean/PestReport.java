package com.bradenia.killdebug.baselib.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Pest-risk evaluation of a task (task/riskPest, task/reportPestRisk): per pest the chosen level,
 * with photos and a remark.
 */
public class PestReport {

    @Expose
    @SerializedName("pests")
    private List<LevelGroup> pests;

    /**
     * Base URL; each image is shown as url + name.
     */
    @Expose
    @SerializedName("url")
    private String url;

    @Expose
    @SerializedName("imgs")
    private List<String> imgs;

    @Expose
    @SerializedName("remarks")
    private String remarks;

    public List<LevelGroup> getPests() {
        return pests;
    }

    public String getUrl() {
        return url;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public String getRemarks() {
        return remarks;
    }
}
