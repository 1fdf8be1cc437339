/*
 * Looks up the fragment's refresh layout, recycler view and empty-state view by id in the source
 * view and assigns them to its fields, failing if a required view is missing or has the wrong
 * type. unbind sets those fields back to null. It may run only once; a second call throws
 * IllegalStateException.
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

public class ReportTabRiskFrag_ViewBinding implements Unbinder {
  private ReportTabRiskFrag target;

  @UiThread
  public ReportTabRiskFrag_ViewBinding(ReportTabRiskFrag target, View source) {
    // Keeping the target lets unbind reach the fragment later and detect a repeated call.
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.rl_load_empty = Utils.findRequiredView(source, R.id.rl_load_empty, "field 'rl_load_empty'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportTabRiskFrag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.rl_load_empty = null;
  }
}
