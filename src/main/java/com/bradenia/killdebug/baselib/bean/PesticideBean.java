/*
 * Gson fills the drug's id and its name, batchNumber, activeIngredient, ratio and unit keys, the
 * same key names that MaterielBean uses for a record's drug values.
 */
package com.bradenia.killdebug.baselib.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A drug that can be picked for a material-use record (task/getMaterielDrugs).
 */
public class PesticideBean {

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("batchNumber")
    private String batchNumber;

    @Expose
    @SerializedName("activeIngredient")
    private String activeIngredient;

    @Expose
    @SerializedName("ratio")
    private String ratio;

    @Expose
    @SerializedName("unit")
    private String unit;

    /**
     * Transient, so Gson skips it: every parsed drug starts unselected and the flag is never sent
     * to the server; setSelected is the only way it changes.
     */
    private transient boolean selected;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getBatchNumber() {
        return batchNumber;
    }

    public String getActiveIngredient() {
        return activeIngredient;
    }

    public String getRatio() {
        return ratio;
    }

    public String getUnit() {
        return unit;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
