/*
 * Carries comment details parsed by Gson: a title, staff name and head, comment time, content and
 * label, plus company name, phone and address. Each field maps to the JSON key of the same name
 * and is reachable only through a getter, so the object is read-only once parsed.
 */
package com.bradenia.killdebug.baselib.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CommentDetailBean {

    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("staffName")
    private String staffName;
    @Expose
    @SerializedName("staffHead")
    private String staffHead;
    @Expose
    @SerializedName("commentTime")
    private String commentTime;
    /**
     * Declared as Object, so Gson fills it with whatever JSON shape arrives, such as a map, list,
     * string or number (numbers come back as Double), and callers must check its type before use.
     */
    @Expose
    @SerializedName("commentCompany")
    private Object commentCompany;
    @Expose
    @SerializedName("commentContent")
    private String commentContent;
    @Expose
    @SerializedName("commentLabel")
    private String commentLabel;
    @Expose
    @SerializedName("companyName")
    private String companyName;
    @Expose
    @SerializedName("companyPhone")
    private String companyPhone;
    @Expose
    @SerializedName("companyAddress")
    private String companyAddress;

    public String getTitle() {
        return title;
    }

    public String getStaffName() {
        return staffName;
    }

    public String getStaffHead() {
        return staffHead;
    }

    public String getCommentTime() {
        return commentTime;
    }

    public Object getCommentCompany() {
        return commentCompany;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public String getCommentLabel() {
        return commentLabel;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCompanyPhone() {
        return companyPhone;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }
}
