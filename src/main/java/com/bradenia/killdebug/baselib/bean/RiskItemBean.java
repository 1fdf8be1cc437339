/*
 * Holds a summary row for one risk: id, pest, type, grade, a status code, a count, a first time
 * and a single image string, deserialized by Gson and passed as a Parcelable. Every field except
 * status has a getter. The write and read orders must stay the same: the strings id, pest, type
 * and grade, then the ints status and nums, then firstTime and img.
 */
package com.bradenia.killdebug.baselib.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RiskItemBean implements Parcelable {

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("pest")
    private String pest;

    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("grade")
    private String grade;

    /**
     * status has no getter, but it still takes part in parceling, so removing it means editing
     * both parcel methods.
     */
    @Expose
    @SerializedName("status")
    private int status;

    @Expose
    @SerializedName("nums")
    private int nums;

    @Expose
    @SerializedName("firstTime")
    private String firstTime;

    /**
     * img is a single string, unlike the imgs list in RiskDetailBean.
     */
    @Expose
    @SerializedName("img")
    private String img;

    public String getId() {
        return id;
    }

    public String getPest() {
        return pest;
    }

    public String getType() {
        return type;
    }

    public String getGrade() {
        return grade;
    }

    public int getNums() {
        return nums;
    }

    public String getFirstTime() {
        return firstTime;
    }

    public String getImg() {
        return img;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.pest);
        dest.writeString(this.type);
        dest.writeString(this.grade);
        // status and nums go out as two consecutive ints, and both are read with readInt; swapping
        // them in only one method would silently exchange their values, for example status 2 and
        // nums 5 would come back as 5 and 2.
        dest.writeInt(this.status);
        dest.writeInt(this.nums);
        dest.writeString(this.firstTime);
        dest.writeString(this.img);
    }

    public RiskItemBean() {
    }

    protected RiskItemBean(Parcel in) {
        this.id = in.readString();
        this.pest = in.readString();
        this.type = in.readString();
        this.grade = in.readString();
        this.status = in.readInt();
        this.nums = in.readInt();
        this.firstTime = in.readString();
        this.img = in.readString();
    }

    public static final Creator<RiskItemBean> CREATOR = new Creator<RiskItemBean>() {
        @Override
        public RiskItemBean createFromParcel(Parcel source) {
            return new RiskItemBean(source);
        }

        @Override
        public RiskItemBean[] newArray(int size) {
            return new RiskItemBean[size];
        }
    };
}
