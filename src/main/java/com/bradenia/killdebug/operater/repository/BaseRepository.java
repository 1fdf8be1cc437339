/*
 * Base for the repositories: keeps the calling activity only through a weak reference, plus its
 * application cast to MApplication.
 */
package com.bradenia.killdebug.operater.repository;

import com.bradenia.killdebug.baselib.BaseActivityPre;
import com.bradenia.killdebug.baselib.MApplication;

import java.lang.ref.WeakReference;

public class BaseRepository {
    protected WeakReference<BaseActivityPre> activityRef;
    protected MApplication application;

    public BaseRepository(BaseActivityPre activity) {
        activityRef = new WeakReference<>(activity);
        // The activity must be non-null, and its application must be an MApplication or this cast
        // throws.
        application = (MApplication) activity.getApplication();
    }
}
