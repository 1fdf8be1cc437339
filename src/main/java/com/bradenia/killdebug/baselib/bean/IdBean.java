/*
 * Reads a single id string from the JSON key id; it is null if the key is absent.
 */
package com.bradenia.killdebug.baselib.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class IdBean {
    @Expose
    @SerializedName("id")
    private String id;

    public String getId() {
        return id;
    }
}
