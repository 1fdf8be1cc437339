/*
 * Carries one task's detail as Gson reads it from the reply, with each field bound to its JSON key
 * through @SerializedName and @Expose. The screens only read it, except for status and statusName,
 * which have setters so a screen can show the new state after an action without reloading. Flags
 * such as isMine and isSign are ints where 1 means yes, and a missing key leaves 0.
 */
package com.bradenia.killdebug.baselib.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Task detail from v_329/taskDetail, shown by TaskInfoActivity, TaskAnnoDetailActivity and
 * TaskInfoBossActivity. status and statusName are also changed locally after accepting or
 * submitting.
 */
public class WorkRecord {

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("name")
    private String name;

    /**
     * Has a setter, like statusName, so the screen can update it after accepting or submitting.
     */
    @Expose
    @SerializedName("status")
    private int status;

    @Expose
    @SerializedName("statusName")
    private String statusName;

    /**
     * Service date of the task as a Unix timestamp; the screens compare it with today.
     */
    @Expose
    @SerializedName("taskTime")
    private long taskTime;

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
     * Full image URLs, shown as they are.
     */
    @Expose
    @SerializedName("sceneImg")
    private List<String> sceneImg;

    /**
     * Like sceneImg, this is null rather than empty when the reply has no such key, so callers
     * must check before iterating.
     */
    @Expose
    @SerializedName("planeImg")
    private List<String> planeImg;

    @Expose
    @SerializedName("memberId")
    private String memberId;

    /**
     * 1 when the logged-in staff member owns the task.
     */
    @Expose
    @SerializedName("isMine")
    private int isMine;

    /**
     * 1 once the arrival sign-in is done.
     */
    @Expose
    @SerializedName("isSign")
    private int isSign;

    /**
     * A 1/0 flag read as an int; a missing key gives 0.
     */
    @Expose
    @SerializedName("isComment")
    private int isComment;

    /**
     * Finished services of the customer (TaskInfoBossActivity).
     */
    @Expose
    @SerializedName("historyCount")
    private int historyCount;

    public String getId() {
        return id;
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

    public long getTaskTime() {
        return taskTime;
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

    /**
     * Returns the field's own list, so changes a caller makes to it show up in this record.
     */
    public List<String> getSceneImg() {
        return sceneImg;
    }

    public List<String> getPlaneImg() {
        return planeImg;
    }

    public String getMemberId() {
        return memberId;
    }

    public int getIsMine() {
        return isMine;
    }

    public int getIsSign() {
        return isSign;
    }

    public int getIsComment() {
        return isComment;
    }

    public int getHistoryCount() {
        return historyCount;
    }

    /**
     * Does not touch statusName; callers set both so the number and its label stay in step.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }
}
