/*
 * Binds and releases the fragment's view fields for ButterKnife. The constructor looks up each
 * required view by id and type and stores it on the target. unbind then nulls those same fields so
 * the fragment no longer holds its views. A second unbind throws, because the target reference is
 * cleared on the first call.
 */
package com.bradenia.killdebug.baselib.task.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.bradenia.killdebug.baselib.R;
import com.bradenia.killdebug.baselib.view.MNineGridLayout;

public class ReportTabVerminEvaFrag_ViewBinding implements Unbinder {
  private ReportTabVerminEvaFrag target;

  @UiThread
  public ReportTabVerminEvaFrag_ViewBinding(ReportTabVerminEvaFrag target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the view is absent or of another type, naming the field in
    // the message.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_vermin, "field 'mRecyclerView'", RecyclerView.class);
    target.gridLayout = Utils.findRequiredViewAsType(source, R.id.layout_nine_grid, "field 'gridLayout'", MNineGridLayout.class);
    target.et_desc = Utils.findRequiredViewAsType(source, R.id.et_desc, "field 'et_desc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportTabVerminEvaFrag target = this.target;
    // The target is cleared before the fields, so any repeated call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.gridLayout = null;
    target.et_desc = null;
  }
}
