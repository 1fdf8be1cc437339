package com.bradenia.killdebug.baselib.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A region of the older device check list with its devices and counts.
 */
public class Region {

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("subtitle")
    private String subtitle;

    @Expose
    @SerializedName("checkedCount")
    private int checkedCount;

    @Expose
    @SerializedName("deviceCount")
    private int deviceCount;

    @Expose
    @SerializedName("devices")
    private List<Device> devices;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getCheckedCount() {
        return checkedCount;
    }

    public int getDeviceCount() {
        return deviceCount;
    }

    public List<Device> getDevices() {
        return devices;
    }
}
