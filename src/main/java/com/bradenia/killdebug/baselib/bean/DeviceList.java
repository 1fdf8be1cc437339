package com.bradenia.killdebug.baselib.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Regions of the older device check list with the checked and total device counts.
 */
public class DeviceList {

    @Expose
    @SerializedName("regions")
    private List<Region> regions;

    @Expose
    @SerializedName("checkedCount")
    private int checkedCount;

    @Expose
    @SerializedName("totalCount")
    private int totalCount;

    public List<Region> getRegions() {
        return regions;
    }

    public int getCheckedCount() {
        return checkedCount;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
