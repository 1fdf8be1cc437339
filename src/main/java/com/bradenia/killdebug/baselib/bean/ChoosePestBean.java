/*
 * Holds one chosen pest entry: record, risk and pest ids, a count, status text, position, a url,
 * an image list, remarks, a name and a time. Gson fills the private fields through the
 * @SerializedName keys, because the class has no getters or setters. For parceling, writeToParcel
 * writes the twelve fields and the protected Parcel constructor, reached through CREATOR, reads
 * them back in the same fixed order.
 */
package com.bradenia.killdebug.baselib.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChoosePestBean implements Parcelable {
    @Expose
    @SerializedName("recordId")
    private long recordId;
    @Expose
    @SerializedName("riskId")
    private long riskId;
    @Expose
    @SerializedName("pestId")
    private long pestId;
    @Expose
    @SerializedName("pestName")
    private String pestName;
    @Expose
    @SerializedName("pestNum")
    private int pestNum;
    @Expose
    @SerializedName("pestStatus")
    private String pestStatus;
    @Expose
    @SerializedName("position")
    private String position;
    @Expose
    @SerializedName("url")
    private String url;
    @Expose
    @SerializedName("images")
    private List<String> images;
    @Expose
    @SerializedName("remarks")
    private String remarks;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("time")
    private String time;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.recordId);
        dest.writeLong(this.riskId);
        dest.writeLong(this.pestId);
        dest.writeString(this.pestName);
        dest.writeInt(this.pestNum);
        dest.writeString(this.pestStatus);
        dest.writeString(this.position);
        dest.writeString(this.url);
        // writeStringList writes a length prefix, or -1 for a null list, so a null images list
        // stays null rather than becoming empty.
        dest.writeStringList(this.images);
        dest.writeString(this.remarks);
        dest.writeString(this.name);
        dest.writeString(this.time);
    }

    public ChoosePestBean() {
    }

    protected ChoosePestBean(Parcel in) {
        this.recordId = in.readLong();
        this.riskId = in.readLong();
        this.pestId = in.readLong();
        this.pestName = in.readString();
        this.pestNum = in.readInt();
        this.pestStatus = in.readString();
        this.position = in.readString();
        this.url = in.readString();
        // createStringArrayList returns a new ArrayList, or null when -1 was written, which
        // matches the null case in writeToParcel.
        this.images = in.createStringArrayList();
        this.remarks = in.readString();
        this.name = in.readString();
        this.time = in.readString();
    }

    /**
     * The Parcelable framework finds CREATOR by this static field name to rebuild instances;
     * newArray only allocates and leaves every element null.
     */
    public static final Creator<ChoosePestBean> CREATOR = new Creator<ChoosePestBean>() {
        @Override
        public ChoosePestBean createFromParcel(Parcel source) {
            return new ChoosePestBean(source);
        }

        @Override
        public ChoosePestBean[] newArray(int size) {
            return new ChoosePestBean[size];
        }
    };
}
