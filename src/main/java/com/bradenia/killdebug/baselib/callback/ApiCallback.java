package com.bradenia.killdebug.baselib.callback;

import android.app.Activity;

import com.bradenia.killdebug.baselib.MApplication;
import com.bradenia.killdebug.baselib.network.BaseResponseObserver;

/**
 * Response observer of the older screens. The code names it under four packages (baselib.callback,
 * baselib.http, baselib.net, baselib.network); this is the one they all point at. It is a
 * BaseResponseObserver whose failure path goes through two hooks: a reply whose code is not 1
 * calls onFailure, which by default calls onError, which by default toasts the server message. A
 * screen may override either hook (and call super to keep the toast).
 */
public abstract class ApiCallback<T> extends BaseResponseObserver<T> {

    public ApiCallback(MApplication application) {
        super(application);
    }

    public ApiCallback(Activity activity) {
        super((MApplication) activity.getApplication());
    }

    public void onFailure(String msg) {
        onError(msg);
    }

    public void onError(String msg) {
        super.showError(msg);
    }

    @Override
    public void showMessage(String message) {
        onFailure(message);
    }

    @Override
    public void showError(String message) {
        onFailure(message);
    }
}
