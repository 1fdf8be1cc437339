/*
 * Holds the user's base info from the base-info call: logo, username, job, mobile, notice count,
 * ruleUrl, helpUrl and a video flag. Unlike the other reply beans it has a setter for every field,
 * so code holding an instance can change any field in place without a new request.
 */
package com.bradenia.killdebug.operater.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserInfoBean {

    @Expose
    @SerializedName("logo")
    private String logo;
    @Expose
    @SerializedName("username")
    private String username;
    @Expose
    @SerializedName("job")
    private String job;
    @Expose
    @SerializedName("mobile")
    private String mobile;
    /**
     * noticeNum and showVideo are ints, and Gson leaves them at 0 when the reply omits them.
     */
    @Expose
    @SerializedName("noticeNum")
    private int noticeNum;
    @Expose
    @SerializedName("ruleUrl")
    private String ruleUrl;
    /**
     * showVideo is an int flag rather than a boolean, so checks on it compare against a number.
     */
    @Expose
    @SerializedName("showVideo")
    private int showVideo;
    @Expose
    @SerializedName("helpUrl")
    private String helpUrl;

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getNoticeNum() {
        return noticeNum;
    }

    public void setNoticeNum(int noticeNum) {
        this.noticeNum = noticeNum;
    }

    public String getRuleUrl() {
        return ruleUrl;
    }

    public void setRuleUrl(String ruleUrl) {
        this.ruleUrl = ruleUrl;
    }

    public int getShowVideo() {
        return showVideo;
    }

    public void setShowVideo(int showVideo) {
        this.showVideo = showVideo;
    }

    public String getHelpUrl() {
        return helpUrl;
    }

    public void setHelpUrl(String helpUrl) {
        this.helpUrl = helpUrl;
    }
}
