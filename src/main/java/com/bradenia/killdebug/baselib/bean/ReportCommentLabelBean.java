/*
 * Holds one label of a report comment: a name and an int status, which Gson fills from "name" and
 * "status". It is copied through a Parcel as a string and then an int. getState/setState and
 * getStatus/setStatus use the same field, so either pair can be used.
 */
package com.bradenia.killdebug.baselib.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReportCommentLabelBean implements Parcelable {

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("status")
    private int status;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /** The label's selection state: 1 chosen, 0 not (the "status" field). */
    public int getState() {
        return status;
    }

    public void setState(int state) {
        // Writes the same field as setStatus, with no range check, so any int is stored.
        this.status = state;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeInt(this.status);
    }

    public ReportCommentLabelBean() {
    }

    protected ReportCommentLabelBean(Parcel in) {
        // Reads in the order writeToParcel wrote, name before status, because a Parcel carries no
        // field names and swapping either side would misalign the values.
        this.name = in.readString();
        this.status = in.readInt();
    }

    public static final Creator<ReportCommentLabelBean> CREATOR = new Creator() {
        @Override
        public ReportCommentLabelBean createFromParcel(Parcel source) {
            return new ReportCommentLabelBean(source);
        }

        @Override
        public ReportCommentLabelBean[] newArray(int size) {
            return new ReportCommentLabelBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
