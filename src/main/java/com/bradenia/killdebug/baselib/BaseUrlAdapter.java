/*
 * Supplies endpoint addresses. A subclass gives the base URL, initBaseUrl publishes it to the
 * shared static Globals.baseUrl, and the getters append fixed paths to a fresh getBaseUrl call.
 */
package com.bradenia.killdebug.baselib;

import android.text.TextUtils;
import android.util.Log;

import com.bradenia.killdebug.baselib.network.Globals;

/**
 * @Description: base url 接口封装
 */
public abstract class BaseUrlAdapter {

    /**
     * 设置全局 baseUrl
     **/
    protected void initBaseUrl() {
        // Static state shared with other code; each call overwrites the value.
        Globals.baseUrl = getBaseUrl();
        Log.e("BaseUrlAdapter", "ApiConstants.BASE_URL===" + Globals.baseUrl);
    }

    /**
     * 由子类提供 baseUrl
     */
    public abstract String getBaseUrl();

    private void checkBaseUrl() {
        // TextUtils.isEmpty is true for both null and an empty string, so either one throws.
        if (TextUtils.isEmpty(getBaseUrl())) {
            throw new IllegalStateException("mBaseUrlAdapter.getBaseUrl() should not null,please initBaseUrlAdapter");
        }
    }


    /**
     * <p>Description: 图片上传接口</p>
     */
    public String getUploadUrl() {
        checkBaseUrl();
        // Plain concatenation, so the base must end with a slash: "api/" gives "api/tools/upload".
        return getBaseUrl() + "tools/upload";
    }

    /**
     * <p>Description: 上传到 oss 的接口</p>
     */
    public String getUploadToOssUrl() {
        checkBaseUrl();
        return getBaseUrl() + "tools/uploadToOss";
    }

    /**
     * 上传头像
     */
    public String getUploadHeadUrl() {
        // Skips checkBaseUrl, so a null base produces the text "null" followed by the path.
        return getBaseUrl() + "user/uploadHead";
    }

    /**
     * These return path segment names only, with no base URL added.
     */
    public String getSignPath() {
        return "sign";
    }
    public String getRiskPath() {
        return "risk";
    }
    public String getPestRiskPath() {
        return "pest-risk";
    }
    public String getWorkPicPath() {
        return "work-pic";
    }
    public String getDeviceCheckPath() {
        return "device-check";
    }
    public String getAutographPath() {
        return "autograph";
    }

}
