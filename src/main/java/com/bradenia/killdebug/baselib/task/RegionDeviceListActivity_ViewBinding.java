/*
 * Binds the refresh layout and the recycler view of a RegionDeviceListActivity to its fields,
 * looking them up by id under the given root view, and sets those fields back to null on unbind.
 * The constructor must run before unbind, and a second unbind call throws IllegalStateException
 * because the stored target is already null.
 */
package com.bradenia.killdebug.baselib.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.bradenia.killdebug.baselib.R;

public class RegionDeviceListActivity_ViewBinding implements Unbinder {
    private RegionDeviceListActivity target;

    @UiThread
    public RegionDeviceListActivity_ViewBinding(RegionDeviceListActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing under source or the view is not of
        // the given class, so a layout mismatch fails at binding time.
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RegionDeviceListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRefreshLayout = null;
        target.mRecyclerView = null;
    }
}
