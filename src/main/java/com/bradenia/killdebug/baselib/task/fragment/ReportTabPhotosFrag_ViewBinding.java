/*
 * Connects a ReportTabPhotosFrag to the views of its inflated layout, and later detaches it. The
 * constructor finds the refresh layout, the recycler view and the empty placeholder in source by
 * id and assigns them to the fragment's fields. unbind nulls those fields and the stored target.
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

public class ReportTabPhotosFrag_ViewBinding implements Unbinder {
  private ReportTabPhotosFrag target;

  @UiThread
  public ReportTabPhotosFrag_ViewBinding(ReportTabPhotosFrag target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.rl_load_empty = Utils.findRequiredView(source, R.id.rl_load_empty, "field 'rl_load_empty'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportTabPhotosFrag target = this.target;
    // A repeated unbind finds target already null and throws, so each binding may be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.rl_load_empty = null;
  }
}
