/*
 * Keeps the application, cast to MApplication, and a weak reference to a BaseActivityPre, so
 * subclasses can reach both without keeping the activity from being collected.
 */
package com.bradenia.killdebug.baselib.location;

import com.bradenia.killdebug.baselib.BaseActivityPre;
import com.bradenia.killdebug.baselib.MApplication;

import java.lang.ref.WeakReference;

public class BaseActivityHolder {
    protected MApplication application;
    protected WeakReference<BaseActivityPre> activityRef;

    public BaseActivityHolder(BaseActivityPre ac){
        activityRef = new WeakReference<>(ac);
        application = (MApplication)ac.getApplication();
    }
}
