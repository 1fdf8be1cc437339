/*
 * Holds a pest's id, name and count from JSON, exposing id and name through getters. DoneBean
 * rebuilds its pestData list through this CREATOR, so this Parcel layout also forms part of
 * DoneBean's layout.
 */
package com.bradenia.killdebug.baselib.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PestDataBean implements Parcelable {

    @Expose
    @SerializedName("id")
    private long id;

    @Expose
    @SerializedName("name")
    private String name;

    /**
     * num has no getter; only Gson or the Parcel constructor sets it.
     */
    @Expose
    @SerializedName("num")
    private int num;

    public String getName() {
        return name;
    }

    public long getId() {
        return id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.num);
    }

    public PestDataBean() {
    }

    /**
     * Reads id, name and num in write order; changing a field's width, such as id from long to
     * int, would shift every later read, including the reads of the next element in a typed list.
     */
    protected PestDataBean(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
        this.num = in.readInt();
    }

    public static final Creator<PestDataBean> CREATOR = new Creator<PestDataBean>() {
        @Override
        public PestDataBean createFromParcel(Parcel source) {
            return new PestDataBean(source);
        }

        @Override
        public PestDataBean[] newArray(int size) {
            return new PestDataBean[size];
        }
    };
}
