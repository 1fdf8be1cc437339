/*
 * Holds the single success flag that logout, password change and feedback reply with; Gson leaves
 * it false when the key is absent.
 */
package com.bradenia.killdebug.operater.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SuccessBean {

    @Expose
    @SerializedName("success")
    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}
