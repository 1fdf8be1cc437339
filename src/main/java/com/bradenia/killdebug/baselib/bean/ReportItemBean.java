/*
 * Holds one row of a report: title, subtitle, remark and detail text, an int type, a checked flag,
 * and nested materiel, risk, device and comment beans that may be null. It also holds a task id, a
 * name/value pair, a read-only flag and a signature. It has no Gson annotations, unlike the nested
 * beans, and is filled through setters. It crosses components as a Parcelable, and ReportGroupBean
 * lists these items under a group title.
 */
package com.bradenia.killdebug.baselib.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ReportItemBean implements Parcelable {

  private String title;

  private String subtitle;

  /**
   * Has no initializer, so it defaults to 0, unlike the comment bean's type, which starts at -1.
   */
  private int type;

  private String remark;

  private boolean checked;

  private ReportMaterielBean materiel;

  private ReportRiskBean risk;

  private String detail;

  private ReportDeviceBean device;

  private ReportCommentBean comment;

  private String taskId;

  private String name;

  private String value;

  private boolean readOnly;

  private String signature;

  public String getTaskId() {
    return taskId;
  }

  public void setTaskId(String taskId) {
    this.taskId = taskId;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getValue() {
    return value;
  }

  public void setValue(String value) {
    this.value = value;
  }

  public boolean isReadOnly() {
    return readOnly;
  }

  public void setReadOnly(boolean readOnly) {
    this.readOnly = readOnly;
  }

  public String getSignature() {
    return signature;
  }

  public void setSignature(String signature) {
    this.signature = signature;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getSubtitle() {
    return subtitle;
  }

  public void setSubtitle(String subtitle) {
    this.subtitle = subtitle;
  }

  public String getRemark() {
    return remark;
  }

  public void setRemark(String remark) {
    this.remark = remark;
  }

  public boolean isChecked() {
    return checked;
  }

  public void setChecked(boolean checked) {
    this.checked = checked;
  }

  public ReportMaterielBean getMateriel() {
    return materiel;
  }

  public void setMateriel(ReportMaterielBean materiel) {
    this.materiel = materiel;
  }

  public ReportRiskBean getRisk() {
    return risk;
  }

  public void setRisk(ReportRiskBean risk) {
    this.risk = risk;
  }

  public String getDetail() {
    return detail;
  }

  public void setDetail(String detail) {
    this.detail = detail;
  }

  public ReportDeviceBean getDevice() {
    return device;
  }

  public void setDevice(ReportDeviceBean device) {
    this.device = device;
  }

  public ReportCommentBean getComment() {
    return comment;
  }

  public void setComment(ReportCommentBean comment) {
    this.comment = comment;
  }

  public int getType() {
    return type;
  }

  public void setType(int type) {
    this.type = type;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Writes the fields in a different order from their declaration: remark comes before type, and
   * detail sits between risk and device. The Parcel constructor must follow exactly this order,
   * because a Parcel carries no field names.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.title);
    dest.writeString(this.subtitle);
    dest.writeString(this.remark);
    dest.writeInt(this.type);
    // The boolean is stored as one byte, 1 or 0, and the constructor treats any non-zero byte as
    // true.
    dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
    // writeParcelable records the bean's class name before its data, so a null nested bean is
    // written as a null marker and read back as null.
    dest.writeParcelable(this.materiel, flags);
    dest.writeParcelable(this.risk, flags);
    dest.writeString(this.detail);
    dest.writeParcelable(this.device, flags);
    dest.writeParcelable(this.comment, flags);
    dest.writeString(this.taskId);
    dest.writeString(this.name);
    dest.writeString(this.value);
    dest.writeByte(this.readOnly ? (byte) 1 : (byte) 0);
    dest.writeString(this.signature);
  }

  public ReportItemBean() {
  }

  protected ReportItemBean(Parcel in) {
    this.title = in.readString();
    this.subtitle = in.readString();
    this.remark = in.readString();
    this.type = in.readInt();
    this.checked = in.readByte() != 0;
    // Each nested bean is read with its own class's loader, so its CREATOR can be found when the
    // Parcel is unpacked in another component.
    this.materiel = in.readParcelable(ReportMaterielBean.class.getClassLoader());
    this.risk = in.readParcelable(ReportRiskBean.class.getClassLoader());
    this.detail = in.readString();
    this.device = in.readParcelable(ReportDeviceBean.class.getClassLoader());
    this.comment = in.readParcelable(ReportCommentBean.class.getClassLoader());
    this.taskId = in.readString();
    this.name = in.readString();
    this.value = in.readString();
    // Uses the same byte encoding as checked, where any non-zero byte reads as true.
    this.readOnly = in.readByte() != 0;
    this.signature = in.readString();
  }

  /**
   * createFromParcel rebuilds an item through the Parcel constructor, and newArray lets the
   * platform allocate typed arrays when a list of items is unparcelled.
   */
  public static final Creator<ReportItemBean> CREATOR = new Creator() {
    @Override
    public ReportItemBean createFromParcel(Parcel source) {
      return new ReportItemBean(source);
    }

    @Override
    public ReportItemBean[] newArray(int size) {
      return new ReportItemBean[size];
    }
  };
}
