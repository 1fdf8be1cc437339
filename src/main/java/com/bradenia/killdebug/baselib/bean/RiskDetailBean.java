/*
 * Holds the full record of one risk: id, type, grade, label, a count, pest, description,
 * suggestion, measure, url, images and three time strings, all read from JSON by Gson. Every field
 * except followTime has a getter; only Gson and the parcel methods touch followTime. writeToParcel
 * and the protected Parcel constructor must keep the same fourteen-field order, and CREATOR
 * connects them to Android's Parcelable mechanism.
 */
package com.bradenia.killdebug.baselib.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RiskDetailBean implements Parcelable {
    /**
     * id is a String here, unlike the long ids in the pest and drug beans; a JSON number still
     * maps into it, because Gson's string adapter accepts numeric tokens.
     */
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("grade")
    private String grade;
    @Expose
    @SerializedName("label")
    private String label;
    /**
     * As a primitive int, nums stays 0 when the JSON omits it, and Gson throws on a value that is
     * not an integer.
     */
    @Expose
    @SerializedName("nums")
    private int nums;
    @Expose
    @SerializedName("pest")
    private String pest;
    @Expose
    @SerializedName("desc")
    private String desc;
    @Expose
    @SerializedName("suggest")
    private String suggest;
    @Expose
    @SerializedName("measure")
    private String measure;
    @Expose
    @SerializedName("url")
    private String url;
    @Expose
    @SerializedName("imgs")
    private List<String> imgs;
    /**
     * time, firstTime and followTime are three separate keys, each kept as a raw string.
     */
    @Expose
    @SerializedName("time")
    private String time;

    @Expose
    @SerializedName("firstTime")
    private String firstTime;
    @Expose
    @SerializedName("followTime")
    private String followTime;

    public String getFirstTime() {
        return firstTime;
    }

    public String getId() {
        return id;
    }

    public String getTime() {
        return time;
    }

    public String getType() {
        return type;
    }

    public String getGrade() {
        return grade;
    }

    public String getLabel() {
        return label;
    }

    public String getPest() {
        return pest;
    }

    public String getDesc() {
        return desc;
    }

    public String getSuggest() {
        return suggest;
    }

    public String getMeasure() {
        return measure;
    }

    public String getUrl() {
        return url;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public int getNums() {
        return nums;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.type);
        dest.writeString(this.grade);
        dest.writeString(this.label);
        // The int sits between strings, so the reader must call readInt at exactly this point, as
        // the Parcel constructor does after reading label.
        dest.writeInt(this.nums);
        dest.writeString(this.pest);
        dest.writeString(this.desc);
        dest.writeString(this.suggest);
        dest.writeString(this.measure);
        dest.writeString(this.url);
        dest.writeStringList(this.imgs);
        dest.writeString(this.time);
        dest.writeString(this.firstTime);
        dest.writeString(this.followTime);
    }

    public RiskDetailBean() {
    }

    protected RiskDetailBean(Parcel in) {
        this.id = in.readString();
        this.type = in.readString();
        this.grade = in.readString();
        this.label = in.readString();
        this.nums = in.readInt();
        this.pest = in.readString();
        this.desc = in.readString();
        this.suggest = in.readString();
        this.measure = in.readString();
        this.url = in.readString();
        this.imgs = in.createStringArrayList();
        this.time = in.readString();
        // firstTime and followTime are read last, matching their place at the end of
        // writeToParcel.
        this.firstTime = in.readString();
        this.followTime = in.readString();
    }

    public static final Creator<RiskDetailBean> CREATOR = new Creator<RiskDetailBean>() {
        @Override
        public RiskDetailBean createFromParcel(Parcel source) {
            return new RiskDetailBean(source);
        }

        @Override
        public RiskDetailBean[] newArray(int size) {
            return new RiskDetailBean[size];
        }
    };
}
