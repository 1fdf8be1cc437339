/*
 * Holds one material line as three strings; ReportDetailBean builds it with the three-argument
 * constructor from usage records, while Gson fills it from the name, quantity and unit keys.
 */
package com.bradenia.killdebug.baselib.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A material line of the older one-page report.
 */
public class ReportMaterielBean implements Parcelable {

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("quantity")
    private String quantity;

    @Expose
    @SerializedName("unit")
    private String unit;

    public String getName() {
        return name;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getUnit() {
        return unit;
    }

    public ReportMaterielBean() {
    }

    /**
     * quantity stays text, so a value such as "2.5" is shown as given without parsing.
     */
    public ReportMaterielBean(String name, String quantity, String unit) {
        this.name = name;
        this.quantity = quantity;
        this.unit = unit;
    }

    /**
     * Must read name, quantity and unit in the order writeToParcel writes them, or values land in
     * the wrong fields.
     */
    protected ReportMaterielBean(Parcel in) {
        this.name = in.readString();
        this.quantity = in.readString();
        this.unit = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.quantity);
        dest.writeString(this.unit);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this field by name when unparceling, so it must stay public, static and named
     * CREATOR.
     */
    public static final Creator<ReportMaterielBean> CREATOR = new Creator<ReportMaterielBean>() {
        @Override
        public ReportMaterielBean createFromParcel(Parcel source) {
            return new ReportMaterielBean(source);
        }

        @Override
        public ReportMaterielBean[] newArray(int size) {
            return new ReportMaterielBean[size];
        }
    };
}
