/*
 * Holds the sign-in time, address and image string read from JSON; all three are read-only and
 * none is parsed further, so the time stays text.
 */
package com.bradenia.killdebug.baselib.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SignInBean {

    @Expose
    @SerializedName("time")
    private String time;//签到时间
    @Expose
    @SerializedName("address")
    private String address;//签到地址
    @Expose
    @SerializedName("img")
    private String img;//签到图片

    public String getTime() {
        return time;
    }

    public String getImg() {
        return img;
    }

    public String getAddress() {
        return address;
    }
}
