/*
 * Fills the activity's refresh layout and recycler view fields by looking them up by id in the
 * given root view, and clears them again on unbind.
 */
package com.bradenia.killdebug.operater;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CustomerFeedBackActivity_ViewBinding implements Unbinder {
  private CustomerFeedBackActivity target;

  @UiThread
  public CustomerFeedBackActivity_ViewBinding(CustomerFeedBackActivity target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomerFeedBackActivity target = this.target;
    // A second unbind throws, because the first one nulled target; the view fields are then
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerView = null;
  }
}
