/*
 * Describes one device entry of a report: a name, an int count, an int mode and a unit string.
 * Gson or the four-argument constructor fills it, and it has no setters. It is parcelled field by
 * field as string, int, int, string, and ReportItemBean nests it through writeParcelable.
 */
package com.bradenia.killdebug.baselib.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReportDeviceBean implements Parcelable {
  @Expose
  @SerializedName("name")
  private String name;

  @Expose
  @SerializedName("num")
  private int num;

  @Expose
  @SerializedName("mode")
  private int mode;

  @Expose
  @SerializedName("unit")
  private String unit;

  public int getMode() {
    return mode;
  }

  public String getUnit() {
    return unit;
  }

  public String getName() {
    return name;
  }

  public int getNum() {
    return num;
  }

  /** The device count, as the report rows show it next to the unit. */
  public int getQuantity() {
    // Returns num unchanged, the same value as getNum.
    return num;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.name);
    dest.writeInt(this.num);
    dest.writeInt(this.mode);
    dest.writeString(this.unit);
  }

  public ReportDeviceBean() {
  }

  public ReportDeviceBean(String name, int num, int mode, String unit) {
    this.name = name;
    this.num = num;
    this.mode = mode;
    this.unit = unit;
  }

  protected ReportDeviceBean(Parcel in) {
    this.name = in.readString();
    // num and mode are both ints, so reading them in the wrong order would still succeed, just
    // with the two values swapped and no error to show it.
    this.num = in.readInt();
    this.mode = in.readInt();
    this.unit = in.readString();
  }

  public static final Parcelable.Creator<ReportDeviceBean> CREATOR = new Parcelable.Creator() {
    @Override
    public ReportDeviceBean createFromParcel(Parcel source) {
      return new ReportDeviceBean(source);
    }

    @Override
    public ReportDeviceBean[] newArray(int size) {
      return new ReportDeviceBean[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }
}
