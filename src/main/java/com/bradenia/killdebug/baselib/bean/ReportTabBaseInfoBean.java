/*
 * Carries a report tab's base information: name, address, contact, mobile, server type, task
 * label, in and out times, staff text and a device list. Gson sets the private fields by
 * reflection, and the values are read through getters only. For parceling, writeToParcel and the
 * Parcel constructor walk the ten fields in the same order, with the one list written last.
 */
package com.bradenia.killdebug.baselib.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReportTabBaseInfoBean implements Parcelable {
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("address")
    private String address;
    @Expose
    @SerializedName("contact")
    private String contact;
    @Expose
    @SerializedName("mobile")
    private String mobile;
    @Expose
    @SerializedName("serverType")
    private String serverType;
    @Expose
    @SerializedName("taskLabel")
    private String taskLabel;
    /**
     * inTime and outTime stay as the strings received; no date parsing or time-zone handling
     * happens here.
     */
    @Expose
    @SerializedName("inTime")
    private String inTime;
    @Expose
    @SerializedName("outTime")
    private String outTime;
    /**
     * staffs is one string, whereas deviceCount below is a list of strings.
     */
    @Expose
    @SerializedName("staffs")
    private String staffs;
    /**
     * Gson expects a JSON array under "deviceCount" because the field is a List, so a plain number
     * under that key makes deserialization throw.
     */
    @Expose
    @SerializedName("deviceCount")
    private List<String> deviceCount;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getContact() {
        return contact;
    }

    public String getMobile() {
        return mobile;
    }

    public String getServerType() {
        return serverType;
    }

    public String getTaskLabel() {
        return taskLabel;
    }

    public String getInTime() {
        return inTime;
    }

    public String getOutTime() {
        return outTime;
    }

    public String getStaffs() {
        return staffs;
    }

    /**
     * Returns the stored list itself, so a caller that modifies it changes this bean; the list is
     * null when the JSON lacked the key.
     */
    public List<String> getDeviceCount() {
        return deviceCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.address);
        dest.writeString(this.contact);
        dest.writeString(this.mobile);
        dest.writeString(this.serverType);
        dest.writeString(this.taskLabel);
        dest.writeString(this.inTime);
        dest.writeString(this.outTime);
        dest.writeString(this.staffs);
        // A null deviceCount is written as -1, and createStringArrayList turns that back into
        // null.
        dest.writeStringList(this.deviceCount);
    }

    public ReportTabBaseInfoBean() {
    }

    protected ReportTabBaseInfoBean(Parcel in) {
        this.name = in.readString();
        this.address = in.readString();
        this.contact = in.readString();
        this.mobile = in.readString();
        this.serverType = in.readString();
        this.taskLabel = in.readString();
        this.inTime = in.readString();
        this.outTime = in.readString();
        this.staffs = in.readString();
        this.deviceCount = in.createStringArrayList();
    }

    public static final Creator<ReportTabBaseInfoBean> CREATOR = new Creator<ReportTabBaseInfoBean>() {
        @Override
        public ReportTabBaseInfoBean createFromParcel(Parcel source) {
            return new ReportTabBaseInfoBean(source);
        }

        @Override
        public ReportTabBaseInfoBean[] newArray(int size) {
            return new ReportTabBaseInfoBean[size];
        }
    };
}
