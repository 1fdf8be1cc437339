/*
 * Gson fills only name; selected is transient, so Gson skips it by default, it starts false on
 * every parsed level and is never sent back.
 */
package com.bradenia.killdebug.baselib.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A level of a LevelGroup; selected is the screen's choice.
 */
public class LevelItem {

    @Expose
    @SerializedName("name")
    private String name;

    private transient boolean selected;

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
