package com.bradenia.killdebug.baselib.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Data of the older report submit; the screen only checks the reply code.
 */
public class ReportSubmitBean {

    @Expose
    @SerializedName("success")
    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}
