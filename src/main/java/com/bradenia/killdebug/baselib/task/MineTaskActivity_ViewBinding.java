/*
 * Connects MineTaskActivity to its layout. The constructor fills the refresh-layout and recycler
 * fields from the source view, then routes taps on iv_state through a debouncing listener to
 * clickExpand. unbind undoes this by clearing the fields and the listener, and it can run only
 * once.
 */
package com.bradenia.killdebug.baselib.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.bradenia.killdebug.baselib.R;

public class MineTaskActivity_ViewBinding implements Unbinder {

    private MineTaskActivity target;

    /**
     * Kept so that unbind can remove the click listener it set.
     */
    private View stateView;

    @UiThread
    public MineTaskActivity_ViewBinding(MineTaskActivity target, View source) {
        this.target = target;

        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);

        stateView = Utils.findRequiredView(source, R.id.iv_state, "method 'clickExpand'");
        stateView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickExpand();
            }
        });

    }

    @Override
    @CallSuper
    public void unbind() {
        MineTaskActivity target = this.target;
        // A second unbind call finds target already null and throws, because this method clears
        // target on its first run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRefreshLayout = null;
        target.mRecyclerView = null;

        stateView.setOnClickListener(null);
        stateView = null;

    }


}
