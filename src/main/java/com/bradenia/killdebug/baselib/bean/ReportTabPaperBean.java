/*
 * Holds a report tab's image list, remarks and url, filled by Gson and read through getters.
 * Parceling writes and reads them in the order imgs, remarks, url. ReportTabPhotoBean has the same
 * keys and layout, but the two classes are separate, so a change to one is not reflected in the
 * other.
 */
package com.bradenia.killdebug.baselib.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReportTabPaperBean implements Parcelable {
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
     * Returns the list object itself, or null when the JSON had no "imgs" key.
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
        dest.writeStringList(this.imgs);
        dest.writeString(this.remarks);
        dest.writeString(this.url);
    }

    public ReportTabPaperBean() {
    }

    protected ReportTabPaperBean(Parcel in) {
        // createStringArrayList returns null for a list written as null, so getImgs callers must
        // handle null after unparceling as well.
        this.imgs = in.createStringArrayList();
        this.remarks = in.readString();
        this.url = in.readString();
    }

    public static final Creator<ReportTabPaperBean> CREATOR = new Creator<ReportTabPaperBean>() {
        @Override
        public ReportTabPaperBean createFromParcel(Parcel source) {
            return new ReportTabPaperBean(source);
        }

        @Override
        public ReportTabPaperBean[] newArray(int size) {
            return new ReportTabPaperBean[size];
        }
    };
}
