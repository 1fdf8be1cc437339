/*
 * Groups three option lists parsed from JSON (types, grade and label), and each item in them
 * carries its own in-memory checked flag.
 */
package com.bradenia.killdebug.baselib.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FilterOptionsBean {
    /**
     * Each list stays null when its key is missing from the JSON.
     */
    @Expose
    @SerializedName("types")
    private List<TypeItemBean> types;
    @Expose
    @SerializedName("grade")
    private List<GradeItemBean> grade;
    @Expose
    @SerializedName("label")
    private List<LabelItemBean> label;

    public List<TypeItemBean> getTypes() {
        return types;
    }

    public List<GradeItemBean> getGrade() {
        return grade;
    }

    public List<LabelItemBean> getLabel() {
        return label;
    }
}
