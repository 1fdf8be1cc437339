package com.bradenia.killdebug.baselib.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The older device check list of a task: its areas (task/deviceScreen), each filled with its
 * devices by TaskRepository.getDeviceCheckList.
 */
public class DeviceList {

    @Expose
    @SerializedName("areas")
    private List<Region> regions;

    public List<Region> getRegions() {
        return regions;
    }

    public int getCheckedCount() {
        int checked = 0;
        for (Region region : regions) {
            checked += region.getCheckedCount();
        }
        return checked;
    }

    public int getTotalCount() {
        int total = 0;
        for (Region region : regions) {
            total += region.getDeviceCount();
        }
        return total;
    }
}
