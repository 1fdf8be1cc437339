/*
 * Carries a name and a count that Gson reads from JSON and that Android passes between components
 * as a Parcelable; the Parcel constructor must read the fields in the same order that
 * writeToParcel writes them.
 */
package com.bradenia.killdebug.baselib.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CheckDataBean implements Parcelable {
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("num")
    private int num;

    public static final Creator<CheckDataBean> CREATOR = new Creator<CheckDataBean>() {
        @Override
        public CheckDataBean createFromParcel(Parcel in) {
            return new CheckDataBean(in);
        }

        @Override
        public CheckDataBean[] newArray(int size) {
            return new CheckDataBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeInt(this.num);
    }

    public CheckDataBean() {
    }

    /**
     * Reads name, then num, in the order writeToParcel wrote them; reading num first would treat
     * the string's bytes as the int.
     */
    protected CheckDataBean(Parcel in) {
        this.name = in.readString();
        this.num = in.readInt();
    }
}
