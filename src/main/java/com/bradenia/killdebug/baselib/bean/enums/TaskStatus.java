/*
 * Orders task progress from 0, waiting to be accepted, to 5, archived, pairing each code with a
 * Chinese label; each code equals the constant's ordinal().
 */
package com.bradenia.killdebug.baselib.bean.enums;

/**
 * 任务进度状态
 */
public enum TaskStatus {

    WAIT_ACCEPT(0, "待接受"),
    ACCEPTED(1, "已接受"),
    SERVING(2, "进行中 "),
    REPORT_SUBMITTED(3, "已提交"),
    FINISHED(4, "已完成"),
    ARCHIVED(5, "已归档");

    int code;
    String label;

    TaskStatus(int code, String label) {
        this.code = code;
        this.label = label;
    }

    public int getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }
}
