package com.bradenia.killdebug.baselib.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TodoBean implements Parcelable {
    @Expose
    @SerializedName("id")
    private long id;
    @Expose
    @SerializedName("taskId")
    private long taskId;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("checkData")
    private List<String> checkData;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here (id, taskId, name, checkData) must match the read order in the Parcel
     * constructor; swapping the two longs would silently exchange id and taskId.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeLong(this.taskId);
        dest.writeString(this.name);
        dest.writeStringList(this.checkData);
    }

    public TodoBean() {
    }

    /**
     * Reads the fields back in the same order writeToParcel wrote them; createStringArrayList
     * yields null when a null list was written.
     */
    protected TodoBean(Parcel in) {
        this.id = in.readLong();
        this.taskId = in.readLong();
        this.name = in.readString();
        this.checkData = in.createStringArrayList();
    }

    public static final Creator<TodoBean> CREATOR = new Creator<TodoBean>() {
        @Override
        public TodoBean createFromParcel(Parcel source) {
            return new TodoBean(source);
        }

        @Override
        public TodoBean[] newArray(int size) {
            return new TodoBean[size];
        }
    };
}
