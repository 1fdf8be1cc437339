/*
 * Connects MessageAnnouncementActivity to its layout. The constructor finds the tab layout and
 * view pager by id in the root view and stores them in the activity's fields, failing if either is
 * missing or mistyped. unbind clears both fields and its own target reference, so calling it twice
 * throws IllegalStateException.
 */
package com.bradenia.killdebug.operater.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradenia.killdebug.operater.R;

public class MessageAnnouncementActivity_ViewBinding implements Unbinder {
    private MessageAnnouncementActivity target;

    @UiThread
    public MessageAnnouncementActivity_ViewBinding(MessageAnnouncementActivity target, View source) {
        this.target = target;

        target.tab_layout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tab_layout'", TabLayout.class);
        target.view_pager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'view_pager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MessageAnnouncementActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tab_layout = null;
        target.view_pager = null;
    }
}
