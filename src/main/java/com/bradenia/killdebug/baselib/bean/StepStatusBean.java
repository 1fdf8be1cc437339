/*
 * Holds the current step state parsed from JSON: the current step number, leave and ownership
 * flags, three integers gating staff and customer signing, the list of steps and a base info
 * object. Two transient fields hold in-memory UI state that Gson skips by default. status and
 * isLeave have setters, so local state can change after parsing without a new fetch.
 */
package com.bradenia.killdebug.baselib.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StepStatusBean {
    @Expose
    @SerializedName("status")
    private int status;//当前步骤
    @Expose
    @SerializedName("isLeave")
    private int isLeave;//是否暂时离开，1暂时离开
    @Expose
    @SerializedName("isMine")
    private int isMine;
    /**
     * Although the notes speak of true and false, these fields are ints, so the JSON must send
     * numbers; a JSON true or false here makes Gson fail to parse.
     */
    @Expose
    @SerializedName("staffSign")
    private int staffSign;//是否可员工签名 true 可 false 不可
    @Expose
    @SerializedName("isAutograph")
    private int isAutograph;//是否可录入员工签名 true 可 false 不可
    @Expose
    @SerializedName("customerSign")
    private int customerSign;//是否可客户签名 true 可 false 不可
    @Expose
    @SerializedName("steps")
    private List<StepBean> steps;
    @Expose
    @SerializedName("base")
    private ReportTabBaseInfoBean base;

    //本地辅助字段，不参与Json解析
    private transient boolean selected;
    private transient boolean expanded;

    public int getIsAutograph() {
        return isAutograph;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIsLeave() {
        return isLeave;
    }

    public void setIsLeave(int isLeave) {
        this.isLeave = isLeave;
    }

    public int getIsMine() {
        return isMine;
    }

    public int getStaffSign() {
        return staffSign;
    }

    public int getCustomerSign() {
        return customerSign;
    }

    public List<StepBean> getSteps() {
        return steps;
    }

    public ReportTabBaseInfoBean getBase() {
        return base;
    }

}
