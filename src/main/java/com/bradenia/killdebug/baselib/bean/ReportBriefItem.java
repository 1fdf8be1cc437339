package com.bradenia.killdebug.baselib.bean;

/**
 * One row of the brief tab of the report: a heading and its text.
 */
public class ReportBriefItem {

    private String upText;

    private String downText;

    public ReportBriefItem(String upText, String downText) {
        this.upText = upText;
        this.downText = downText;
    }

    public String getUpText() {
        return upText;
    }

    public String getDownText() {
        return downText;
    }
}
