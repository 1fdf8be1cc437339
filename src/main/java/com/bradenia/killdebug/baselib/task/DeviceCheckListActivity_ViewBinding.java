/*
 * Connects the search text view, refresh layout and recycler view of DeviceCheckListActivity by
 * resource id. Clicks on the search view are debounced and then call clickSearch. The search view
 * is also kept here so unbind can detach its listener after nulling the activity's fields.
 */
package com.bradenia.killdebug.baselib.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.bradenia.killdebug.baselib.R;

public class DeviceCheckListActivity_ViewBinding implements Unbinder {
  private DeviceCheckListActivity target;

  private View searchView;

  @UiThread
  public DeviceCheckListActivity_ViewBinding(DeviceCheckListActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_search, "field 'tv_search' and method 'clickSearch'");
    target.tv_search = Utils.castView(view, R.id.tv_search, "field 'tv_search'", TextView.class);
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSearch();
      }
    });
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceCheckListActivity target = this.target;
    // A second unbind finds the target already nulled and throws, so the cleanup runs only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_search = null;
    target.mRefreshLayout = null;
    target.mRecyclerView = null;

    searchView.setOnClickListener(null);
    searchView = null;
  }
}
