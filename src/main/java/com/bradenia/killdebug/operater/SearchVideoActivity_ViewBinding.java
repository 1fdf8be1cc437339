/*
 * Binds the SearchVideoActivity layout. It puts seven views into the activity's fields and makes
 * three views forward clicks to clickClearIv, clearSearchHistory and clickSearch. The constructor
 * must run on the UI thread with the inflated root view. unbind runs once, clearing the fields and
 * detaching the listeners, and throws if called again.
 */
package com.bradenia.killdebug.operater;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

public class SearchVideoActivity_ViewBinding implements Unbinder {
  private SearchVideoActivity activity;

  /**
   * clearView, deleteView and filterView are kept only so that unbind can detach their listeners.
   */
  private View clearView;

  private View deleteView;

  private View filterView;

  @UiThread
  public SearchVideoActivity_ViewBinding(final SearchVideoActivity activity, View view) {
    this.activity = activity;

    activity.container_root = Utils.findRequiredView(view, R.id.container_root, "field 'container_root'");
    activity.keyET = Utils.findRequiredViewAsType(view, R.id.et_task_query_key, "field 'keyET'", EditText.class);
    // One lookup serves both the clearIV field and its click handler. The description string names
    // both, for the failure message.
    View clear = Utils.findRequiredView(view, R.id.iv_task_clear, "field 'clearIV' and method 'clickClearIv'");
    activity.clearIV = Utils.castView(clear, R.id.iv_task_clear, "field 'clearIV'", ImageView.class);
    clearView = clear;
    clear.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.clickClearIv();
      }
    });
    activity.ll_search = Utils.findRequiredView(view, R.id.ll_search, "field 'll_search'");
    activity.flow_layout = Utils.findRequiredViewAsType(view, R.id.flow_layout, "field 'flow_layout'", TagFlowLayout.class);
    activity.mRefreshLayout = Utils.findRequiredViewAsType(view, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    activity.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    // iv_delete and tv_task_filter_btn have no fields in the activity. Only their clicks are
    // bound.
    View delete = Utils.findRequiredView(view, R.id.iv_delete, "method 'clearSearchHistory'");
    deleteView = delete;
    delete.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.clearSearchHistory();
      }
    });
    View filter = Utils.findRequiredView(view, R.id.tv_task_filter_btn, "method 'clickSearch'");
    filterView = filter;
    filter.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.clickSearch();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchVideoActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Nulling this reference first makes any later unbind call fail the null check and throw.
    this.activity = null;

    activity.container_root = null;
    activity.keyET = null;
    activity.clearIV = null;
    activity.ll_search = null;
    activity.flow_layout = null;
    activity.mRefreshLayout = null;
    activity.mRecyclerView = null;

    // Removing the listeners drops each view's reference to the activity, which the anonymous
    // listener classes hold.
    clearView.setOnClickListener(null);
    clearView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    filterView.setOnClickListener(null);
    filterView = null;
  }
}
