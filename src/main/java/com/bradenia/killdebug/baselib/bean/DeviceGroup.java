package com.bradenia.killdebug.baselib.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A customer from newTask/getMembers with its device types and its template tasks.
 */
public class DeviceGroup {

    /**
     * Customer id, sent as id (or memberId).
     */
    @Expose
    @SerializedName(value = "id", alternate = {"memberId"})
    private String id;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("deviceTypes")
    private List<DeviceType> deviceTypes;

    @Expose
    @SerializedName("tasks")
    private List<TaskInfo> tasks;

    private transient boolean selected;

    public String getId() {
        return id;
    }

    /**
     * The customer id as the history filter sends it: the same value as getId, so a copy made by
     * BeanCopier (id and name only) still carries it.
     */
    public String getMemberId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<DeviceType> getDeviceTypes() {
        return deviceTypes;
    }

    public List<TaskInfo> getTasks() {
        return tasks;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDeviceTypes(List<DeviceType> deviceTypes) {
        this.deviceTypes = deviceTypes;
    }

    public void setTasks(List<TaskInfo> tasks) {
        this.tasks = tasks;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
