/*
 * Assigns the refresh layout and recycler view of TaskAssistantActivity from the inflated view
 * into its fields, and nulls them again on unbind.
 */
package com.bradenia.killdebug.operater.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.bradenia.killdebug.operater.R;

public class TaskAssistantActivity_ViewBinding implements Unbinder {
  private TaskAssistantActivity target;

  @UiThread
  public TaskAssistantActivity_ViewBinding(TaskAssistantActivity target, View source) {
    this.target = target;

    // Both lookups throw, naming the field, if the id is missing or the view has another type, so
    // the layout must contain both.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskAssistantActivity target = this.target;
    // A second unbind throws, because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerView = null;
  }
}
