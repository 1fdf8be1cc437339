/*
 * Holds one task as Gson reads it from the server's JSON, with each field tied to one JSON key by
 * @SerializedName and marked by @Expose for a Gson instance that skips unexposed fields. Every
 * field is read through a getter. status is the only field with a setter, so it is the one value a
 * screen can change after parsing. An int key missing from the reply leaves its field at 0, which
 * for the service-step switches means the step is off.
 */
package com.bradenia.killdebug.baselib.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A template task of a customer (DeviceGroup.tasks), also the task detail of the boss screen. The
 * int switches are 1 when that service step is part of the task.
 */
public class TaskInfo {

    /**
     * id and taskId are two separate keys of the reply; nothing in this class links them or picks
     * one over the other.
     */
    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("taskId")
    private String taskId;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("taskNumber")
    private String taskNumber;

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
    @SerializedName("memberId")
    private String memberId;

    @Expose
    @SerializedName("label")
    private String label;

    @Expose
    @SerializedName("labelCode")
    private String labelCode;

    @Expose
    @SerializedName("rangeCode")
    private String rangeCode;

    /**
     * 0 single task, 1 recurring task.
     */
    @Expose
    @SerializedName("taskType")
    private int taskType;

    /**
     * The only field with a setter, so a screen can mark a new state locally without fetching the
     * task again.
     */
    @Expose
    @SerializedName("status")
    private int status;

    @Expose
    @SerializedName("time")
    private String time;

    @Expose
    @SerializedName("startTime")
    private String startTime;

    @Expose
    @SerializedName("endTime")
    private String endTime;

    @Expose
    @SerializedName("workHours")
    private String workHours;

    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("remarks")
    private String remarks;

    /**
     * Codes of the watched device types, comma-joined, e.g. "A,B".
     */
    @Expose
    @SerializedName("deviceTypes")
    private String deviceTypes;

    /**
     * Defaults to 0 when the reply has no deviceNum key, so 0 can also mean the key was missing.
     */
    @Expose
    @SerializedName("deviceNum")
    private int deviceNum;

    @Expose
    @SerializedName("historyCount")
    private int historyCount;

    /**
     * reportPaper, materialPaper, riskDescription, photo and waterMark are the service-step
     * switches; each is read as a plain int, so any value other than 1 counts as off.
     */
    @Expose
    @SerializedName("reportPaper")
    private int reportPaper;

    @Expose
    @SerializedName("materialPaper")
    private int materialPaper;

    @Expose
    @SerializedName("riskDescription")
    private int riskDescription;

    @Expose
    @SerializedName("photo")
    private int photo;

    @Expose
    @SerializedName("waterMark")
    private int waterMark;

    public String getId() {
        return id;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getName() {
        return name;
    }

    public String getTaskNumber() {
        return taskNumber;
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

    public String getMemberId() {
        return memberId;
    }

    public String getLabel() {
        return label;
    }

    public String getLabelCode() {
        return labelCode;
    }

    public String getRangeCode() {
        return rangeCode;
    }

    public int getTaskType() {
        return taskType;
    }

    public int getStatus() {
        return status;
    }

    public String getTime() {
        return time;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getWorkHours() {
        return workHours;
    }

    public String getDescription() {
        return description;
    }

    public String getRemarks() {
        return remarks;
    }

    /**
     * Returns the raw comma-joined string, or null when the key is absent; callers split it
     * themselves.
     */
    public String getDeviceTypes() {
        return deviceTypes;
    }

    public int getDeviceNum() {
        return deviceNum;
    }

    public int getHistoryCount() {
        return historyCount;
    }

    public int getReportPaper() {
        return reportPaper;
    }

    public int getMaterialPaper() {
        return materialPaper;
    }

    public int getRiskDescription() {
        return riskDescription;
    }

    public int getPhoto() {
        return photo;
    }

    public int getWaterMark() {
        return waterMark;
    }

    /**
     * Changes only this object; nothing here sends the new status to the server.
     */
    public void setStatus(int status) {
        this.status = status;
    }
}
