package com.bradenia.killdebug.baselib.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A top area of the task's customer (task/deviceScreen) with the devices in it and in its sub-areas
 * (task/getDevices), as the older device check list shows it.
 */
public class Region {

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("name")
    private String name;

    private transient List<CheckMode> devices = new ArrayList<>();

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * The device types found in the area, e.g. "鼠饵站、灭蝇灯"; "无设备" when it holds none.
     */
    public String getSubtitle() {
        List<String> types = new ArrayList<>();
        for (CheckMode device : devices) {
            if (!types.contains(device.getTypeName())) {
                types.add(device.getTypeName());
            }
        }
        return types.isEmpty() ? "无设备" : android.text.TextUtils.join("、", types);
    }

    public int getCheckedCount() {
        int checked = 0;
        for (CheckMode device : devices) {
            if (device.getStatus() == 1) {
                checked++;
            }
        }
        return checked;
    }

    public int getDeviceCount() {
        return devices.size();
    }

    public List<CheckMode> getDevices() {
        return devices;
    }

    public void setDevices(List<CheckMode> devices) {
        this.devices = devices;
    }
}
