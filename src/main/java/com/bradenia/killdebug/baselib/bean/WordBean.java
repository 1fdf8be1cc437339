/*
 * An id paired with a words string, both read from JSON and exposed only through getters.
 */
package com.bradenia.killdebug.baselib.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WordBean {
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("words")
    private String words;

    public String getId() {
        return id;
    }

    public String getWords() {
        return words;
    }
}
