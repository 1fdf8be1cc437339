/*
 * Gson fills one task row from either list reply, with the alternate key sending both spellings of
 * the coordinate flag into one field. The Parcel constructor and writeToParcel copy all eleven
 * fields in one fixed order, so a parceled row comes back unchanged.
 */
package com.bradenia.killdebug.baselib.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One row of a task list: task/index (home screen) and historyTask/index (history, which also
 * sends taskId). Parcelable so it can be the child item of TaskGroupBean.
 */
public class TaskBean implements Parcelable {

    @Expose
    @SerializedName("id")
    private String id;

    /**
     * Only the history reply sends this key, so it stays null on rows from the home list.
     */
    @Expose
    @SerializedName("taskId")
    private String taskId;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("address")
    private String address;

    @Expose
    @SerializedName("time")
    private String time;

    @Expose
    @SerializedName("service")
    private String service;

    @Expose
    @SerializedName("label")
    private String label;

    /**
     * Task status code, see enums.TaskStatus (0 to 5).
     */
    @Expose
    @SerializedName("status")
    private int status;

    @Expose
    @SerializedName("statusName")
    private String statusName;

    /**
     * 1 when the task has a recorded coordinate. task/index sends it as hasCoordinate,
     * historyTask/index as coordinateFlag.
     */
    @Expose
    @SerializedName(value = "hasCoordinate", alternate = {"coordinateFlag"})
    private int hasCoordinate;

    /**
     * Gson leaves an int whose key is absent at 0, so a missing isToday reads as 0, like the
     * coordinate flag.
     */
    @Expose
    @SerializedName("isToday")
    private int isToday;

    public String getId() {
        return id;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getTime() {
        return time;
    }

    public String getService() {
        return service;
    }

    public String getLabel() {
        return label;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusName() {
        return statusName;
    }

    public int getHasCoordinate() {
        return hasCoordinate;
    }

    /**
     * The history list reads the coordinate flag under this name; it is the same 1/0 value as
     * getHasCoordinate.
     */
    public int getCoordinateFlag() {
        return hasCoordinate;
    }

    public int getIsToday() {
        return isToday;
    }

    /**
     * Gson creates rows through this no-argument constructor and then sets the exposed fields.
     */
    public TaskBean() {
    }

    /**
     * Reads strings and ints in the exact sequence writeToParcel writes them: the three ints sit
     * between strings, so adding, moving or retyping one field in only one method makes every
     * later field take the wrong value.
     */
    protected TaskBean(Parcel in) {
        this.id = in.readString();
        this.taskId = in.readString();
        this.name = in.readString();
        this.address = in.readString();
        this.time = in.readString();
        this.service = in.readString();
        this.label = in.readString();
        this.status = in.readInt();
        this.statusName = in.readString();
        this.hasCoordinate = in.readInt();
        this.isToday = in.readInt();
    }

    /**
     * flags is not used, since every field is a plain string or int.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.taskId);
        dest.writeString(this.name);
        dest.writeString(this.address);
        dest.writeString(this.time);
        dest.writeString(this.service);
        dest.writeString(this.label);
        dest.writeInt(this.status);
        dest.writeString(this.statusName);
        dest.writeInt(this.hasCoordinate);
        dest.writeInt(this.isToday);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this field by name when unparceling, so it must stay public, static and named
     * CREATOR.
     */
    public static final Creator<TaskBean> CREATOR = new Creator<TaskBean>() {
        @Override
        public TaskBean createFromParcel(Parcel source) {
            return new TaskBean(source);
        }

        @Override
        public TaskBean[] newArray(int size) {
            return new TaskBean[size];
        }
    };
}
