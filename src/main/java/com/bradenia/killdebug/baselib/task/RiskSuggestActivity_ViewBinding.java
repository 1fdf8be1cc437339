/*
 * Binds RiskSuggestActivity's annotated fields to views found in the inflated layout and wires the
 * rl_last_task row to clickLastTask. unbind undoes both and may run only once.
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

public class RiskSuggestActivity_ViewBinding implements Unbinder {
  private RiskSuggestActivity target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View lastTaskView;

  @UiThread
  public RiskSuggestActivity_ViewBinding(final RiskSuggestActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws if the id is missing from the layout, so a layout without one
    // of these views fails at bind time rather than later on a null field.
    target.container_root = Utils.findRequiredView(source, R.id.container_root, "field 'container_root'");
    target.tv_last_task_time = Utils.findRequiredViewAsType(source, R.id.tv_last_task_time, "field 'tv_last_task_time'", TextView.class);
    target.tv_risk_count = Utils.findRequiredViewAsType(source, R.id.tv_risk_count, "field 'tv_risk_count'", TextView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.rl_load_empty = Utils.findRequiredView(source, R.id.rl_load_empty, "field 'rl_load_empty'");
    target.load_empty_id_text = Utils.findRequiredViewAsType(source, R.id.load_empty_id_text, "field 'load_empty_id_text'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_last_task, "method 'clickLastTask'");
    lastTaskView = view;
    // The debouncing listener ignores rapid repeat taps, so one tap opens a single last-task
    // screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickLastTask();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RiskSuggestActivity target = this.target;
    // A second unbind throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container_root = null;
    target.tv_last_task_time = null;
    target.tv_risk_count = null;
    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.rl_load_empty = null;
    target.load_empty_id_text = null;

    // Removing the listener drops its reference to the activity held through the closure.
    lastTaskView.setOnClickListener(null);
    lastTaskView = null;
  }
}
