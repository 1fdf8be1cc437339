package com.bradenia.killdebug.baselib.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One pest of the evaluation with its levels; checked is the name of the chosen level.
 */
public class LevelGroup {

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("checked")
    private String checked;

    @Expose
    @SerializedName("levels")
    private List<LevelItem> levels;

    public String getName() {
        return name;
    }

    public String getChecked() {
        return checked;
    }

    public List<LevelItem> getLevels() {
        return levels;
    }
}
