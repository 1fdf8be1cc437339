/*
 * Turns an RxJava Consumer into a handler for BaseResponse envelopes: accept casts each item, and
 * handleResponse branches on its status code. Code 1 passes the whole response to the subclass's
 * onSuccess, and any other code shows the message as a toast and logs it. The type fits as the
 * success callback when subscribing to the Observables TaskApi returns. When the application given
 * at construction is null, messages are logged but not shown.
 */
package com.bradenia.killdebug.baselib.network;

import io.reactivex.functions.Consumer;

import com.bradenia.killdebug.baselib.MApplication;
import com.bradenia.killdebug.baselib.bean.BaseResponse;
import com.bradenia.killdebug.baselib.util.Logger;
import com.bradenia.killdebug.baselib.util.ToastUtil;

/**
 * @Description 自定义的基础的观察者类
 */

public abstract class BaseResponseObserver<T> implements Consumer {

    private final static String TAG = "b";

    /**
     * 成功状态码
     */
    private final int successCode = 1;
    /**
     * 失败状态码
     */
    private final int failCode = 5;

    private MApplication application;

    public BaseResponseObserver(MApplication application) {
        this.application = application;
    }


    /**
     * 显示消息
     * @param message 需要显示的消息
     */
    public void showMessage(String message) {
        if (application == null){
            return;
        }
        ToastUtil.showToast(application,message);
    }

    /**
     * 显示错误信息
     * @param message 错误信息
     */
    public void showError(String message) {
        if (application == null){
            return;
        }
        ToastUtil.showToast(application,message);
    }

    /**
     * 处理返回的结果数据
     *
     * @param response 结果数据
     */
    public void handleResponse(BaseResponse<T> response) throws Exception {

        // A null response throws NullPointerException here, before any branch.
        int resultCode = response.getCode();
        String msg = response.getMsg();

        // Only 1 reaches onSuccess, e.g. code 0 takes the final branch and code 5 the middle one;
        // both of those branches toast and log the same way.
        if (resultCode == successCode) { // 成功
            // 加载详细的结果数据
            onSuccess(response);
        } else if (resultCode == failCode) {
            showMessage(msg);
            Logger.debug(TAG,msg);
        } else {
            showError(msg);
            Logger.debug(TAG,msg);
        }
    }

    public abstract void onSuccess(BaseResponse<T> response);

    @Override
    public void accept(Object o) throws Exception {
        // This is a raw cast, so an item that is not a BaseResponse throws ClassCastException out
        // of accept.
        handleResponse((BaseResponse) o);
    }
}
