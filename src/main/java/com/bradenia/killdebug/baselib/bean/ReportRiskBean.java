/*
 * Describes a risk entry of a report: a name, a count and a description, all kept as strings. Gson
 * or the three-argument constructor fills it, and it exposes them only through getters. It parcels
 * the three strings in declaration order, and the Parcel constructor reads them back in that same
 * order.
 */
package com.bradenia.killdebug.baselib.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReportRiskBean implements Parcelable {

  @Expose
  @SerializedName("name")
  private String name;

  /**
   * Kept as a String, unlike ReportDeviceBean's int num, so the JSON value may be text as well as
   * a number and is stored as given.
   */
  @Expose
  @SerializedName("num")
  private String num;

  @Expose
  @SerializedName("description")
  private String description;

  public String getName() {
    return name;
  }

  public String getNum() {
    return num;
  }

  public String getDescription() {
    return description;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.name);
    dest.writeString(this.num);
    dest.writeString(this.description);
  }

  public ReportRiskBean() {
  }

  public ReportRiskBean(String name, String num, String description) {
    this.name = name;
    this.num = num;
    this.description = description;
  }

  protected ReportRiskBean(Parcel in) {
    this.name = in.readString();
    this.num = in.readString();
    this.description = in.readString();
  }

  public static final Creator<ReportRiskBean> CREATOR = new Creator() {
    @Override
    public ReportRiskBean createFromParcel(Parcel source) {
      return new ReportRiskBean(source);
    }

    @Override
    public ReportRiskBean[] newArray(int size) {
      return new ReportRiskBean[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }
}
