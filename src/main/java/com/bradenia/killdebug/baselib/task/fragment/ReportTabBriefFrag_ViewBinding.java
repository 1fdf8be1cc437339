/*
 * Assigns ReportTabBriefFrag's refresh layout and recycler view from the inflated layout by id,
 * failing if either is missing or of the wrong type; unbind nulls both fields and clears the
 * target.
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

public class ReportTabBriefFrag_ViewBinding implements Unbinder {
  private ReportTabBriefFrag target;

  @UiThread
  public ReportTabBriefFrag_ViewBinding(ReportTabBriefFrag target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportTabBriefFrag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes a second unbind throw IllegalStateException.
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerView = null;
  }
}
