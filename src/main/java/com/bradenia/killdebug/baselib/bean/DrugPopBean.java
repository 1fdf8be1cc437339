/*
 * Holds a drug record for Gson and for parceling: an id, a name, a ratio, an amount, a unit index
 * with unit text, and a position. Only the name has a getter, so the other fields are set only by
 * Gson or by the Parcel constructor.
 */
package com.bradenia.killdebug.baselib.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DrugPopBean implements Parcelable {
    @Expose
    @SerializedName("id")
    private long id;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("ratio")
    private String ratio;
    /**
     * ratio and amount stay as the strings received, so no numeric parsing or validation happens
     * in this class.
     */
    @Expose
    @SerializedName("amount")
    private String amount;
    /**
     * unitIndex and unit are stored independently, and nothing here keeps them consistent with
     * each other.
     */
    @Expose
    @SerializedName("unitIndex")
    private int unitIndex;
    @Expose
    @SerializedName("unit")
    private String unit;
    @Expose
    @SerializedName("position")
    private String position;

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeString(this.ratio);
        dest.writeString(this.amount);
        dest.writeInt(this.unitIndex);
        dest.writeString(this.unit);
        dest.writeString(this.position);
    }

    public DrugPopBean() {
    }

    /**
     * Reads the seven fields in exactly the order writeToParcel writes them; a new field must be
     * added at the same position in both methods.
     */
    protected DrugPopBean(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
        this.ratio = in.readString();
        this.amount = in.readString();
        this.unitIndex = in.readInt();
        this.unit = in.readString();
        this.position = in.readString();
    }

    public static final Creator<DrugPopBean> CREATOR = new Creator<DrugPopBean>() {
        @Override
        public DrugPopBean createFromParcel(Parcel source) {
            return new DrugPopBean(source);
        }

        @Override
        public DrugPopBean[] newArray(int size) {
            return new DrugPopBean[size];
        }
    };
}
