/*
 * Pairs a device type from the server (id and name) with a local selection flag for the filter
 * list.
 */
package com.bradenia.killdebug.baselib.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A device type to filter the device list by (task/deviceScreen).
 */
public class TypeItem {

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("name")
    private String name;

    /**
     * transient keeps Gson from reading or writing it, so the selection is UI state only and
     * starts false on every parsed item.
     */
    private transient boolean selected;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
