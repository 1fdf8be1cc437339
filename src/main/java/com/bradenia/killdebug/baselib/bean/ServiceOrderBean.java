/*
 * Describes a service order as parsed from JSON. It holds pause, out and mine flags as integers,
 * the start time, the service number and name, the contact and phone, the address, the agreed and
 * executed visit counts, the assigned staff as one string, and a list of step items. isStop and
 * isOut have setters, so their values can change locally after parsing while the rest stay
 * read-only.
 */
package com.bradenia.killdebug.baselib.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ServiceOrderBean {
    /**
     * Per its note, 1 means paused and 0 means not paused; any other number is kept as is, since
     * nothing here checks the range.
     */
    @Expose
    @SerializedName("isStop")
    private int isStop;//1：已暂停 0 没暂停
    @Expose
    @SerializedName("isOut")
    private int isOut;//是否可转社外
    @Expose
    @SerializedName("isMine")
    private int isMine;//是否转社内
    @Expose
    @SerializedName("startTime")
    private String startTime;
    @Expose
    @SerializedName("memberId")
    private String memberId;//服务编号
    @Expose
    @SerializedName("name")
    private String name;//服务名称
    @Expose
    @SerializedName("contact")
    private String contact;//联系人
    @Expose
    @SerializedName("mobile")
    private String mobile;//联系电话
    @Expose
    @SerializedName("address")
    private String address;//服务地点
    /**
     * allTimes and historyTimes are separate ints, so the visits left follow from their
     * difference; for example, 12 agreed minus 5 executed leaves 7. Nothing here keeps
     * historyTimes at or below allTimes.
     */
    @Expose
    @SerializedName("allTimes")
    private int allTimes;//约定次数
    @Expose
    @SerializedName("historyTimes")
    private int historyTimes;//已执行次数
    /**
     * staffs is a single string, not a list, so several staff arrive in whatever text form the
     * server joins them.
     */
    @Expose
    @SerializedName("staffs")
    private String staffs;//服务人员
    @Expose
    @SerializedName("steps")
    private List<StepItemBean> steps;//检查列表

    public int getIsStop() {
        return isStop;
    }

    public void setIsStop(int isStop) {
        this.isStop = isStop;
    }

    public int getIsOut() {
        return isOut;
    }

    public void setIsOut(int isOut) {
        this.isOut = isOut;
    }

    public int getIsMine() {
        return isMine;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getName() {
        return name;
    }

    public String getContact() {
        return contact;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAddress() {
        return address;
    }

    public int getAllTimes() {
        return allTimes;
    }

    public int getHistoryTimes() {
        return historyTimes;
    }

    public String getStaffs() {
        return staffs;
    }

    public List<StepItemBean> getSteps() {
        return steps;
    }
}
