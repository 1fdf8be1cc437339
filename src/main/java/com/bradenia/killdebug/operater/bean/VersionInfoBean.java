/*
 * Holds the version check reply: the latest versionCode and versionName, whether the update is
 * forced, the current version description and the APK download address. Gson fills the fields, and
 * the setters allow building or adjusting an instance in code.
 */
package com.bradenia.killdebug.operater.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VersionInfoBean {

    /**
     * versionCode is numeric, so it can be compared directly with an installed build's code,
     * whereas versionName is a string.
     */
    @Expose
    @SerializedName("versionCode")
    private int versionCode;
    @Expose
    @SerializedName("versionName")
    private String versionName;
    /**
     * forceUpdate is false when the key is missing, since Gson leaves the primitive at its
     * default.
     */
    @Expose
    @SerializedName("forceUpdate")
    private boolean forceUpdate;
    @Expose
    @SerializedName("currentVersionDesc")
    private String currentVersionDesc;
    @Expose
    @SerializedName("apkDownLoadUrl")
    private String apkDownLoadUrl;

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public String getCurrentVersionDesc() {
        return currentVersionDesc;
    }

    public void setCurrentVersionDesc(String currentVersionDesc) {
        this.currentVersionDesc = currentVersionDesc;
    }

    public String getApkDownLoadUrl() {
        return apkDownLoadUrl;
    }

    public void setApkDownLoadUrl(String apkDownLoadUrl) {
        this.apkDownLoadUrl = apkDownLoadUrl;
    }
}
