package com.bradenia.killdebug.baselib.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Pest-risk templates offered when creating a task (newTask/getPestRisk).
 */
public class ExpandableGroup2 {

    /**
     * 1 when the pest-risk evaluation is offered; sent as isOpen or status.
     */
    @Expose
    @SerializedName(value = "isOpen", alternate = {"status"})
    private int isOpen;

    /**
     * The templates; sent as items or children.
     */
    @Expose
    @SerializedName(value = "items", alternate = {"children"})
    private List<ExpandableChild> items;

    public int getIsOpen() {
        return isOpen;
    }

    /**
     * Same flag as getIsOpen: 1 shows the pest-risk section.
     */
    public int getStatus() {
        return isOpen;
    }

    public List<ExpandableChild> getItems() {
        return items;
    }

    public List<ExpandableChild> getChildren() {
        return items;
    }
}
