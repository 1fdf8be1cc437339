/*
 * Stores a report tab's photo data: the string list imgs, remarks and a url, mapped by Gson from
 * the keys shown and read through getters. The parcel order is imgs, remarks, then url. The layout
 * matches ReportTabPaperBean field for field, but an edit to one class does not carry over to the
 * other.
 */
package com.bradenia.killdebug.baselib.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReportTabPhotoBean implements Parcelable {
    @Expose
    @SerializedName("imgs")
    private List<String> imgs;
    @Expose
    @SerializedName("remarks")
    private String remarks;
    @Expose
    @SerializedName("url")
    private String url;

    /**
     * Returns the same list object that Gson or the Parcel constructor created, or null when it
     * was absent.
     */
    public List<String> getImgs() {
        return imgs;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Because the list is written first, the reader must consume the length-prefixed list
        // before the two strings, as the Parcel constructor does.
        dest.writeStringList(this.imgs);
        dest.writeString(this.remarks);
        dest.writeString(this.url);
    }

    public ReportTabPhotoBean() {
    }

    protected ReportTabPhotoBean(Parcel in) {
        this.imgs = in.createStringArrayList();
        this.remarks = in.readString();
        this.url = in.readString();
    }

    public static final Creator<ReportTabPhotoBean> CREATOR = new Creator<ReportTabPhotoBean>() {
        @Override
        public ReportTabPhotoBean createFromParcel(Parcel source) {
            return new ReportTabPhotoBean(source);
        }

        @Override
        public ReportTabPhotoBean[] newArray(int size) {
            return new ReportTabPhotoBean[size];
        }
    };
}
