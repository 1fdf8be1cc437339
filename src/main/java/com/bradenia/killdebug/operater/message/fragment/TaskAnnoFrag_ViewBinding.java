/*
 * Connects the two view fields of TaskAnnoFrag to views in its inflated layout and later clears
 * them. The constructor looks up each view by id in source and assigns it to the target. unbind
 * nulls the same fields and drops the target, so calling it twice throws IllegalStateException.
 */
package com.bradenia.killdebug.operater.message.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.bradenia.killdebug.operater.R;

public class TaskAnnoFrag_ViewBinding implements Unbinder {
  private TaskAnnoFrag target;

  @UiThread
  public TaskAnnoFrag_ViewBinding(TaskAnnoFrag target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing from source or the view has another type.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskAnnoFrag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerView = null;
  }
}
