/*
 * Binds PictureDetailActivity's four view fields from a source view. It wires the counter and
 * delete views to clickBack and clickDelete through debouncing click listeners. The two clickable
 * views are kept so unbind() can detach their listeners. unbind() then nulls the target's fields
 * and can succeed only once.
 */
package com.bradenia.killdebug.baselib;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PictureDetailActivity_ViewBinding implements Unbinder {
    private PictureDetailActivity target;

    private View view2131493511;

    private View view2131493521;

    @UiThread
    public PictureDetailActivity_ViewBinding(final PictureDetailActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the view is missing or of the wrong type; the message names the field and
        // method that needed it.
        target.view_pager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'view_pager'",
                ViewPager.class);
        target.fl_top = Utils.findRequiredViewAsType(source, R.id.fl_top, "field 'fl_top'",
                FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_count, "field 'tv_count' and method 'clickBack'");
        target.tv_count = Utils.castView(view, R.id.tv_count, "field 'tv_count'", TextView.class);
        view2131493511 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tv_delete' and method 'clickDelete'");
        target.tv_delete = Utils.castView(view, R.id.tv_delete, "field 'tv_delete'", TextView.class);
        view2131493521 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickDelete();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PictureDetailActivity target = this.target;
        // A second call finds target already nulled and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling these fields is why the activity's animation callback checks fl_top for null.
        target.view_pager = null;
        target.fl_top = null;
        target.tv_count = null;
        target.tv_delete = null;

        view2131493511.setOnClickListener(null);
        view2131493511 = null;
        view2131493521.setOnClickListener(null);
        view2131493521 = null;
    }
}
