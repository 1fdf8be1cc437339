/*
 * Represents a finished item: ids, name, status, remarks, a url and images, a feeding status, an
 * int supplement, and two nested lists of CheckDataBean and PestDataBean. Gson fills it from JSON.
 * Parceling writes each nested list element by element and rebuilds it through that element type's
 * own CREATOR. The Parcel constructor must mirror writeToParcel field for field, because a single
 * slip shifts every later read.
 */
package com.bradenia.killdebug.baselib.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DoneBean implements Parcelable {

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
    @SerializedName("status")
    private String status;
    @Expose
    @SerializedName("remarks")
    private String remarks;
    /**
     * Gson builds CheckDataBean elements from the JSON array under "checkData"; a missing key
     * leaves the field null.
     */
    @Expose
    @SerializedName("checkData")
    private List<CheckDataBean> checkData;
    @Expose
    @SerializedName("url")
    private String url;
    @Expose
    @SerializedName("images")
    private List<String> images;
    @Expose
    @SerializedName("feedingStatus")
    private String feedingStatus;
    @Expose
    @SerializedName("supplement")
    private int supplement;
    @Expose
    @SerializedName("pestData")
    private List<PestDataBean> pestData;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeLong(this.taskId);
        dest.writeString(this.name);
        dest.writeString(this.status);
        dest.writeString(this.remarks);
        // writeTypedList writes a count, then each element through its own writeToParcel, or -1
        // for a null list; it stores no class names, so the reader must supply the element type.
        dest.writeTypedList(this.checkData);
        dest.writeString(this.url);
        dest.writeStringList(this.images);
        dest.writeString(this.feedingStatus);
        dest.writeInt(this.supplement);
        dest.writeTypedList(this.pestData);
    }

    public DoneBean() {
    }

    protected DoneBean(Parcel in) {
        this.id = in.readLong();
        this.taskId = in.readLong();
        this.name = in.readString();
        this.status = in.readString();
        this.remarks = in.readString();
        // createTypedArrayList rebuilds each element with CheckDataBean.CREATOR; using a different
        // creator would leave the reader out of step with the rest of the parcel.
        this.checkData = in.createTypedArrayList(CheckDataBean.CREATOR);
        this.url = in.readString();
        this.images = in.createStringArrayList();
        this.feedingStatus = in.readString();
        this.supplement = in.readInt();
        // pestData is written last and read last, so its elements use PestDataBean's own
        // three-field layout at the tail of this parcel.
        this.pestData = in.createTypedArrayList(PestDataBean.CREATOR);
    }

    public static final Creator<DoneBean> CREATOR = new Creator<DoneBean>() {
        @Override
        public DoneBean createFromParcel(Parcel source) {
            return new DoneBean(source);
        }

        @Override
        public DoneBean[] newArray(int size) {
            return new DoneBean[size];
        }
    };
}
