/*
 * The result of an operation as parsed from JSON: a success flag, a time string and a name.
 * Because success is a boolean, it reads false when the key is missing.
 */
package com.bradenia.killdebug.baselib.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OperationResultBean {
    @Expose
    @SerializedName("success")
    private boolean success;
    @Expose
    @SerializedName("time")
    private String time;
    @Expose
    @SerializedName("name")
    private String name;

    public boolean isSuccess() {
        return success;
    }

    public String getTime() {
        return time;
    }

    public String getName() {
        return name;
    }
}
