/*
 * Connects EnterpriseAnnouncementActivity to its layout. The constructor looks up the refresh
 * layout and recycler view by id in the given root view and assigns them to the activity's fields,
 * failing if either is absent or of the wrong type. unbind nulls those fields and its own target
 * reference, so a second call throws IllegalStateException.
 */
package com.bradenia.killdebug.operater.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.bradenia.killdebug.operater.R;

public class EnterpriseAnnouncementActivity_ViewBinding implements Unbinder {
    private EnterpriseAnnouncementActivity target;

    @UiThread
    public EnterpriseAnnouncementActivity_ViewBinding(EnterpriseAnnouncementActivity target, View source) {
        this.target = target;

        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EnterpriseAnnouncementActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRefreshLayout = null;
        target.mRecyclerView = null;
    }
}
