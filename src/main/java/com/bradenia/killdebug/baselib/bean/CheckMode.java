package com.bradenia.killdebug.baselib.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A device of the task's device list (task/getDevices). checked and chooseMode are the list
 * screen's own state.
 */
public class CheckMode {

    @Expose
    @SerializedName("deviceId")
    private String deviceId;

    /**
     * Check mode of the device; devices can be checked together only when their modes match.
     */
    @Expose
    @SerializedName("mode")
    private int mode;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("typeName")
    private String typeName;

    /**
     * 1 once the device has been checked in this task.
     */
    @Expose
    @SerializedName("status")
    private int status;

    @Expose
    @SerializedName("icon")
    private String icon;

    private transient boolean checked;

    private transient boolean chooseMode;

    public String getDeviceId() {
        return deviceId;
    }

    public int getMode() {
        return mode;
    }

    public String getName() {
        return name;
    }

    public String getTypeName() {
        return typeName;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Image of the device for the older device lists; task/getDevices may leave it out.
     */
    public String getIconUrl() {
        return icon;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isChooseMode() {
        return chooseMode;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setChooseMode(boolean chooseMode) {
        this.chooseMode = chooseMode;
    }
}
