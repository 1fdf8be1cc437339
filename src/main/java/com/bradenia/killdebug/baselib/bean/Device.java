package com.bradenia.killdebug.baselib.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A device of the older region and search device lists; status 1 means checked.
 */
public class Device {

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName(value = "icon", alternate = {"iconUrl"})
    private String icon;

    @Expose
    @SerializedName("status")
    private int status;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * Same image URL as getIcon.
     */
    public String getIconUrl() {
        return icon;
    }

    public int getStatus() {
        return status;
    }
}
