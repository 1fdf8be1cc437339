/*
 * Binds the root container, tab layout, pager and bottom view into the activity's fields, failing
 * on any missing id or wrong type. Taps on the bottom view are routed to clickBottom through a
 * debouncing listener. unbind nulls the fields and detaches that listener.
 */
package com.bradenia.killdebug.baselib.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradenia.killdebug.baselib.R;

public class PreviewReportTabActivity_ViewBinding implements Unbinder {
    private PreviewReportTabActivity target;

    /**
     * Kept so unbind can still reach the bottom view and remove its listener after the activity's
     * field has been nulled.
     */
    private View bottomView;

    @UiThread
    public PreviewReportTabActivity_ViewBinding(final PreviewReportTabActivity target, View source) {
        this.target = target;

        target.container_root = Utils.findRequiredViewAsType(source, R.id.container_root, "field 'container_root'", ViewGroup.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        bottomView = Utils.findRequiredView(source, R.id.fl_bottom, "field 'fl_bottom' and method 'clickBottom'");
        target.fl_bottom = bottomView;
        // The debouncing listener filters rapid repeat taps, so a quick double tap does not call
        // clickBottom twice.
        bottomView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickBottom();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PreviewReportTabActivity target = this.target;
        // Because target is cleared on the first call, a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.container_root = null;
        target.tabLayout = null;
        target.viewPager = null;
        target.fl_bottom = null;

        // The listener captures target, so removing it stops the view from keeping the activity
        // reachable after unbinding.
        bottomView.setOnClickListener(null);
        bottomView = null;
    }
}
