/*
 * Holds one comment on a report: an int rating, free text and a list of ReportCommentLabelBean
 * labels. Gson fills them from the "type", "content" and "labels" keys, or the three-argument
 * constructor builds them. Instances pass between Android components as a Parcelable, with
 * writeToParcel and the Parcel constructor keeping one field order.
 */
package com.bradenia.killdebug.baselib.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReportCommentBean implements Parcelable {

    /**
     * Starts at -1, and Gson uses the no-argument constructor, so a JSON object without "type"
     * keeps -1.
     */
    @Expose
    @SerializedName("type")
    private int type = -1;

    @Expose
    @SerializedName("content")
    private String content;

    @Expose
    @SerializedName("labels")
    private List<ReportCommentLabelBean> labels;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /** The comment's rating ("type"): 1 good, 0 bad, -1 not yet commented. */
    public int getScore() {
        // Reads the same field as getType, so a setType call changes what both return.
        return type;
    }

    public String getContent() {
        return content;
    }

    public List<ReportCommentLabelBean> getLabels() {
        return labels;
    }

    public void setLabels(List<ReportCommentLabelBean> labels) {
        this.labels = labels;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeString(this.content);
        // Pairs with createTypedArrayList in the Parcel constructor, so a null labels list is
        // written as a null marker and comes back as null, not as an empty list.
        dest.writeTypedList(this.labels);
    }

    public ReportCommentBean() {
    }

    public ReportCommentBean(int type, String content, List<ReportCommentLabelBean> labels) {
        this.type = type;
        this.content = content;
        this.labels = labels;
    }

    protected ReportCommentBean(Parcel in) {
        this.type = in.readInt();
        this.content = in.readString();
        this.labels = in.createTypedArrayList(ReportCommentLabelBean.CREATOR);
    }

    public static final Creator<ReportCommentBean> CREATOR = new Creator() {
        @Override
        public ReportCommentBean createFromParcel(Parcel source) {
            return new ReportCommentBean(source);
        }

        @Override
        public ReportCommentBean[] newArray(int size) {
            return new ReportCommentBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
