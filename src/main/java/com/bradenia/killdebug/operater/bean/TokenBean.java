/*
 * Holds the token string returned by the login call, parsed by Gson from the token key.
 */
package com.bradenia.killdebug.operater.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TokenBean {

    @Expose
    @SerializedName("token")
    private String token;

    public String getToken() {
        return token;
    }
}
