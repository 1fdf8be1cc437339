/*
 * Holds the full user profile from the user index call. It carries logo, company, address,
 * username, job, department and contact fields: mobile, wechat, qq and email. Only logo has a
 * setter, so it is the one field that can be replaced after parsing.
 */
package com.bradenia.killdebug.operater.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserProfileBean {

    /**
     * These are all strings with no defaults, so any field absent from the reply stays null.
     */
    @Expose
    @SerializedName("logo")
    private String logo;
    @Expose
    @SerializedName("company")
    private String company;
    @Expose
    @SerializedName("address")
    private String address;
    @Expose
    @SerializedName("username")
    private String username;
    @Expose
    @SerializedName("job")
    private String job;
    @Expose
    @SerializedName("department")
    private String department;
    @Expose
    @SerializedName("mobile")
    private String mobile;
    @Expose
    @SerializedName("wechat")
    private String wechat;
    @Expose
    @SerializedName("qq")
    private String qq;
    @Expose
    @SerializedName("email")
    private String email;

    public String getEmail() {
        return email;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getCompany() {
        return company;
    }

    public String getAddress() {
        return address;
    }

    public String getUsername() {
        return username;
    }

    public String getJob() {
        return job;
    }

    public String getDepartment() {
        return department;
    }

    public String getMobile() {
        return mobile;
    }

    public String getWechat() {
        return wechat;
    }

    public String getQq() {
        return qq;
    }
}
