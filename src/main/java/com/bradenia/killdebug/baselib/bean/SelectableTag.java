package com.bradenia.killdebug.baselib.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A tag of the older task forms. The two forms read its name as name or label and its mark as
 * selected or checkState (1 = chosen); each pair reads one value.
 */
public class SelectableTag {

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName(value = "name", alternate = {"label"})
    private String name;

    @Expose
    @SerializedName(value = "selected", alternate = {"checkState"})
    private int selected;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return name;
    }

    public int getSelected() {
        return selected;
    }

    public int getCheckState() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public void setCheckState(int selected) {
        this.selected = selected;
    }
}
