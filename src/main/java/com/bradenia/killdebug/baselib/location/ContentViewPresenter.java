/*
 * Finds the view with id android.R.id.content in the activity window's decor view and holds it as
 * a ViewGroup for code in this package.
 */
package com.bradenia.killdebug.baselib.location;

import android.view.ViewGroup;

import com.bradenia.killdebug.baselib.BaseActivityPre;

public class ContentViewPresenter extends BaseActivityHolder {
    ViewGroup contentView;

    public ContentViewPresenter(BaseActivityPre activity) {
        super(activity);
        contentView = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
    }
}
