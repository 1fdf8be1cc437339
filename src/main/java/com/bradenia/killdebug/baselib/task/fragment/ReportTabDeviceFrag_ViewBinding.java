/*
 * Assigns ReportTabDeviceFrag's refresh layout, recycler view and empty-state view from the
 * inflated layout by id, and nulls them again in unbind, which throws IllegalStateException if
 * called twice.
 */
package com.bradenia.killdebug.baselib.task.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.bradenia.killdebug.baselib.R;

public class ReportTabDeviceFrag_ViewBinding implements Unbinder {
  private ReportTabDeviceFrag target;

  @UiThread
  public ReportTabDeviceFrag_ViewBinding(ReportTabDeviceFrag target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    // The empty-state view is looked up as a plain View, so any view type with this id is
    // accepted, but it must exist.
    target.rl_load_empty = Utils.findRequiredView(source, R.id.rl_load_empty, "field 'rl_load_empty'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportTabDeviceFrag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.rl_load_empty = null;
  }
}
