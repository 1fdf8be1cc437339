/*
 * Holds the record of one task message as returned by the detail call. It carries a status code
 * and name, time, serverType, staff, work team, label, device, contact data, address, remarks, and
 * two string lists, sceneImg and planeImg. Gson fills every field and only getters expose them, so
 * the object stays as parsed.
 */
package com.bradenia.killdebug.operater.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TaskMessageDetailBean {

    @Expose
    @SerializedName("name")
    private String name;
    /**
     * status is the numeric code and statusName its text; both come from the reply, and nothing
     * here keeps them in step.
     */
    @Expose
    @SerializedName("status")
    private int status;
    @Expose
    @SerializedName("statusName")
    private String statusName;
    @Expose
    @SerializedName("time")
    private String time;
    @Expose
    @SerializedName("serverType")
    private String serverType;
    @Expose
    @SerializedName("staff")
    private String staff;
    @Expose
    @SerializedName("workteam")
    private String workteam;
    @Expose
    @SerializedName("label")
    private String label;
    @Expose
    @SerializedName("device")
    private String device;
    @Expose
    @SerializedName("remarks")
    private String remarks;
    @Expose
    @SerializedName("contact")
    private String contact;
    @Expose
    @SerializedName("mobile")
    private String mobile;
    @Expose
    @SerializedName("address")
    private String address;
    /**
     * When a key is missing, Gson leaves these lists null rather than empty, so callers must check
     * before iterating.
     */
    @Expose
    @SerializedName("sceneImg")
    private List<String> sceneImg;
    @Expose
    @SerializedName("planeImg")
    private List<String> planeImg;
    /**
     * memberId is the only id field in this bean; it carries no field for the message's own id.
     */
    @Expose
    @SerializedName("memberId")
    private String memberId;

    public String getMemberId() {
        return memberId;
    }

    public List<String> getSceneImg() {
        return sceneImg;
    }

    public List<String> getPlaneImg() {
        return planeImg;
    }

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusName() {
        return statusName;
    }

    public String getTime() {
        return time;
    }

    public String getServerType() {
        return serverType;
    }

    public String getStaff() {
        return staff;
    }

    public String getWorkteam() {
        return workteam;
    }

    public String getLabel() {
        return label;
    }

    public String getDevice() {
        return device;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getContact() {
        return contact;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAddress() {
        return address;
    }
}
