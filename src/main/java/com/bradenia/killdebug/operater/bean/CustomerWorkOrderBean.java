/*
 * Holds one customer work order that Gson parses from the work-order list reply. The object is
 * passed between Android components as a Parcelable. Gson fills the private fields by their JSON
 * keys, and the getters expose them read-only.
 */
package com.bradenia.killdebug.operater.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CustomerWorkOrderBean implements Parcelable {

    @Expose
    @SerializedName("id")
    private String workOrderId;
    @Expose
    @SerializedName("customer")
    private String customer;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("time")
    private String time;
    @Expose
    @SerializedName("content")
    private String content;

    public String getWorkOrderId() {
        return workOrderId;
    }

    public String getCustomer() {
        return customer;
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.workOrderId);
        dest.writeString(this.customer);
        dest.writeString(this.title);
        dest.writeString(this.time);
        dest.writeString(this.content);
    }

    /**
     * The no-argument constructor lets Gson create instances before it fills the fields.
     */
    public CustomerWorkOrderBean() {
    }

    protected CustomerWorkOrderBean(Parcel in) {
        this.workOrderId = in.readString();
        this.customer = in.readString();
        this.title = in.readString();
        this.time = in.readString();
        this.content = in.readString();
    }

    /**
     * Android looks up this static CREATOR to rebuild instances from a Parcel, for example when a
     * bean is read back out of an Intent's extras.
     */
    public static final Parcelable.Creator<CustomerWorkOrderBean> CREATOR = new Parcelable.Creator<CustomerWorkOrderBean>() {
        @Override
        public CustomerWorkOrderBean createFromParcel(Parcel source) {
            return new CustomerWorkOrderBean(source);
        }

        @Override
        public CustomerWorkOrderBean[] newArray(int size) {
            return new CustomerWorkOrderBean[size];
        }
    };
}
