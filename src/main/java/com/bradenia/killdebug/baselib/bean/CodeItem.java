package com.bradenia.killdebug.baselib.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A task label (tools/getTaskLabels). Its id is also its code: the new-task request sends it as
 * the code.
 */
public class CodeItem {

    @Expose
    @SerializedName(value = "id", alternate = {"code"})
    private String id;

    @Expose
    @SerializedName("name")
    private String name;

    private transient boolean selected;

    public String getId() {
        return id;
    }

    public String getCode() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
