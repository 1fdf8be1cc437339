/*
 * Holds one watermark string read from the JSON key watermark; it is null when the key is absent.
 */
package com.bradenia.killdebug.baselib.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WatermarkBean {
    @Expose
    @SerializedName("watermark")
    private String watermark;

    public String getWatermark() {
        return watermark;
    }
}
