/*
 * Gson fills the three choice lists from one reply, and a list whose key is absent stays null. The
 * pest and use-way items carry transient selected flags that start false, so choices are marked
 * after parsing.
 */
package com.bradenia.killdebug.baselib.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Choices for a material-use record (task/getMaterielPests): target pests, use ways and use
 * regions.
 */
public class PestInfo {

    @Expose
    @SerializedName("pests")
    private List<PestOption> pests;

    @Expose
    @SerializedName("types")
    private List<PestType> types;

    @Expose
    @SerializedName("useRegions")
    private List<UseRegion> useRegions;

    public List<PestOption> getPests() {
        return pests;
    }

    public List<PestType> getTypes() {
        return types;
    }

    public List<UseRegion> getUseRegions() {
        return useRegions;
    }
}
