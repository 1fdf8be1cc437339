/*
 * Binds LastRiskSuggestActivity's refresh layout and RecyclerView fields from the inflated view;
 * unbind clears both.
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

public class LastRiskSuggestActivity_ViewBinding implements Unbinder {
  private LastRiskSuggestActivity target;

  @UiThread
  public LastRiskSuggestActivity_ViewBinding(LastRiskSuggestActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if its id is missing from the layout or has another
    // view type.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LastRiskSuggestActivity target = this.target;
    // Calling unbind twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerView = null;
  }
}
