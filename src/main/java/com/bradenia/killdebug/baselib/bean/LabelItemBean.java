/*
 * A named label option read from JSON, with a transient checked flag that Gson skips by default
 * and that starts false after parsing.
 */
package com.bradenia.killdebug.baselib.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LabelItemBean {
    @Expose
    @SerializedName("name")
    private String name;
    private transient boolean checked;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getName() {
        return name;
    }
}
