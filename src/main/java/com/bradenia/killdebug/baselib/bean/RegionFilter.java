package com.bradenia.killdebug.baselib.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Filters of the device list (task/deviceScreen).
 */
public class RegionFilter {

    /**
     * Area tree as Gson reads it without a type: a list of maps with id, pid, name and children,
     * turned into TreeNodes by the screen.
     */
    @Expose
    @SerializedName("areas")
    private Object areas;

    @Expose
    @SerializedName("deviceTypes")
    private List<TypeItem> deviceTypes;

    public Object getAreas() {
        return areas;
    }

    public List<TypeItem> getDeviceTypes() {
        return deviceTypes;
    }
}
