/*
 * Looks up three required views in source and stores them in the activity's fields; unbind clears
 * them again.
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

public class DeviceSummarizeActivity_ViewBinding implements Unbinder {
  private DeviceSummarizeActivity target;

  @UiThread
  public DeviceSummarizeActivity_ViewBinding(DeviceSummarizeActivity target, View source) {
    this.target = target;

    // findRequiredView fails if container_root is absent from the layout; the other two views are
    // also checked against their expected classes.
    target.container_root = Utils.findRequiredView(source, R.id.container_root, "field 'container_root'");
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceSummarizeActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container_root = null;
    target.mRefreshLayout = null;
    target.mRecyclerView = null;
  }
}
