/*
 * Groups the parts of a sign record read from one JSON object: sign-in info, the staff signature,
 * the customer signature and a comment. Each part is a nested bean that stays null when its key is
 * missing, so callers check each one before use.
 */
package com.bradenia.killdebug.baselib.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SignDetailBean {

    @Expose
    @SerializedName("signIn")
    private SignInBean signIn;//签到信息
    @Expose
    @SerializedName("staffAutograph")
    private StaffAutographBean staffAutograph;//员工签名
    @Expose
    @SerializedName("customerAutograph")
    private SignImageListBean customerAutograph;//客户签名
    @Expose
    @SerializedName("comment")
    private CommentBean comment;

    public SignInBean getSignIn() {
        return signIn;
    }

    public StaffAutographBean getStaffAutograph() {
        return staffAutograph;
    }

    public SignImageListBean getCustomerAutograph() {
        return customerAutograph;
    }

    public CommentBean getComment() {
        return comment;
    }
}
