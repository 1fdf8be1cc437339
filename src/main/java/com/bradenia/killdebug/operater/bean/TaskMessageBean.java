/*
 * Holds one task message row from the paged task message list, filled by Gson: its id, the related
 * task id, memberName, time, serverType, serverTime and read state. isRead is the only field with
 * a setter, so the row's read state can change locally while the rest stay as parsed.
 */
package com.bradenia.killdebug.operater.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TaskMessageBean {

    /**
     * The JSON key id is stored as messageId, while taskId keeps its own key; the two ids are
     * separate values.
     */
    @Expose
    @SerializedName("id")
    private String messageId;

    @Expose
    @SerializedName("taskId")
    private String taskId;
    @Expose
    @SerializedName("memberName")
    private String memberName;
    @Expose
    @SerializedName("time")
    private String time;
    @Expose
    @SerializedName("serverType")
    private String serverType;
    @Expose
    @SerializedName("serverTime")
    private String serverTime;
    @Expose
    @SerializedName("isRead")
    private int isRead;

    public String getMessageId() {
        return messageId;
    }

    public String getMemberName() {
        return memberName;
    }

    public String getTime() {
        return time;
    }

    public String getServerType() {
        return serverType;
    }

    public String getServerTime() {
        return serverTime;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public String getTaskId() {
        return taskId;
    }
}
