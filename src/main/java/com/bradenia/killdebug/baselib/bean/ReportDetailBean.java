package com.bradenia.killdebug.baselib.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The older one-page report: every section of the task, the signature and the comment.
 */
public class ReportDetailBean {

    @Expose
    @SerializedName("checkItems")
    private List<ReportCheckItemBean> checkItems;

    @Expose
    @SerializedName("remarks")
    private List<ReportRemarkBean> remarks;

    @Expose
    @SerializedName("materiels")
    private List<ReportMaterielBean> materiels;

    @Expose
    @SerializedName("risks")
    private List<ReportRiskBean> risks;

    @Expose
    @SerializedName("devices")
    private List<ReportDeviceBean> devices;

    @Expose
    @SerializedName("signature")
    private String signature;

    @Expose
    @SerializedName("comment")
    private ReportCommentBean comment;

    @Expose
    @SerializedName("actionEnabled")
    private boolean actionEnabled;

    public List<ReportCheckItemBean> getCheckItems() {
        return checkItems;
    }

    public List<ReportRemarkBean> getRemarks() {
        return remarks;
    }

    public List<ReportMaterielBean> getMateriels() {
        return materiels;
    }

    public List<ReportRiskBean> getRisks() {
        return risks;
    }

    public List<ReportDeviceBean> getDevices() {
        return devices;
    }

    public String getSignature() {
        return signature;
    }

    public ReportCommentBean getComment() {
        return comment;
    }

    public boolean isActionEnabled() {
        return actionEnabled;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setComment(ReportCommentBean comment) {
        this.comment = comment;
    }
}
