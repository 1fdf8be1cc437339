/*
 * Holds the share title, description and link parsed from JSON. shareTitle and shareDesc are
 * package-private rather than private, so other classes in this package can read or set them
 * directly.
 */
package com.bradenia.killdebug.baselib.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ShareBean {

    @Expose
    @SerializedName("shareTitle")
    String shareTitle;
    @Expose
    @SerializedName("shareDesc")
    String shareDesc;
    @Expose
    @SerializedName("shareUrl")
    private String shareUrl;

    public String getShareUrl() {
        return shareUrl;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareDesc() {
        return shareDesc;
    }
}
