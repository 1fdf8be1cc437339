/*
 * Wraps a list of plain label strings under the JSON key labels; the setter stores the given list
 * reference as is, without copying.
 */
package com.bradenia.killdebug.baselib.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LabelsBean {
    @Expose
    @SerializedName("labels")
    private List<String> labels;

    public List<String> getLabels() {
        return labels;
    }

    public void setLabels(List<String> labels) {
        this.labels = labels;
    }
}
