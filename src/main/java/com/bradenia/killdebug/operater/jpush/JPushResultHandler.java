package com.bradenia.killdebug.operater.jpush;

import android.content.Context;

import com.bradenia.killdebug.baselib.util.Logger;

import cn.jpush.android.api.JPushMessage;

/**
 * 处理极光推送 tag / alias / 手机号操作的回调结果
 * MyJPushMessageReceiver 把每个结果先交给这里，这里只记录结果，供排查推送问题使用。
 */
public class JPushResultHandler {
    private static final String TAG = "JIGUANG-Operater";

    private static volatile JPushResultHandler instance;

    private JPushResultHandler() {
    }

    public static JPushResultHandler getInstance() {
        if (instance == null) {
            synchronized (JPushResultHandler.class) {
                if (instance == null) {
                    instance = new JPushResultHandler();
                }
            }
        }
        return instance;
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        Logger.d(TAG, "[JPushResultHandler] tag operator result: " + jPushMessage);
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        Logger.d(TAG, "[JPushResultHandler] check tag operator result: " + jPushMessage);
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        Logger.d(TAG, "[JPushResultHandler] alias operator result: " + jPushMessage);
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        Logger.d(TAG, "[JPushResultHandler] mobile number operator result: " + jPushMessage);
    }
}
