package com.bradenia.killdebug.baselib.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 数据响应基类。
 */

public class BaseResponse<T> {

    @Expose
    @SerializedName("code")
    private int code;
    @Expose
    @SerializedName("msg")
    private String msg;
    /**
     * Its type comes from the caller's Gson type token; without one, Gson builds maps instead of
     * beans.
     */
    @Expose
    @SerializedName("data")
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    /**
     * A reply with this reply's code and message carrying the given data, for a result put
     * together from several replies.
     */
    public <R> BaseResponse<R> withData(R data) {
        BaseResponse<R> response = new BaseResponse<>();
        response.code = code;
        response.msg = msg;
        response.data = data;
        return response;
    }
}
