/*
 * Looks up the activity window's content container, the view with id android.R.id.content under
 * the decor view, and keeps it for package code.
 */
package com.bradenia.killdebug.baselib.location;

import android.view.ViewGroup;

import com.bradenia.killdebug.baselib.BaseActivityPre;

public class ContentFramePresenter extends BaseActivityHolder {
    ViewGroup contentView;

    public ContentFramePresenter(BaseActivityPre activity) {
        super(activity);
        contentView = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
    }
}
