/*
 * Finds HistoryTaskActivity's views in source, assigns ten of them to its fields, and attaches
 * debouncing click listeners that call chooseCustomer, chooseStartTime and chooseEndTime. The
 * three clickable views are kept in private fields so that unbind can detach their listeners after
 * it nulls the activity's view fields. Lookups of required views fail when an id is missing from
 * the layout, and the typed ones also check the view class.
 */
package com.bradenia.killdebug.baselib.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.bradenia.killdebug.baselib.R;

public class HistoryTaskActivity_ViewBinding implements Unbinder {
  private HistoryTaskActivity target;

  /**
   * Kept only so unbind can remove the click listeners; fl_start_time and fl_end_time are click
   * targets but not activity fields.
   */
  private View customerView;
  private View startTimeView;
  private View endTimeView;

  @UiThread
  public HistoryTaskActivity_ViewBinding(final HistoryTaskActivity target, View source) {
    this.target = target;

    View view;
    target.container_root = Utils.findRequiredView(source, R.id.container_root, "field 'container_root'");
    target.tv_start_time = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tv_start_time'", TextView.class);
    target.iv_start_time = Utils.findRequiredViewAsType(source, R.id.iv_start_time, "field 'iv_start_time'", ImageView.class);
    target.tv_end_time = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tv_end_time'", TextView.class);
    target.iv_end_time = Utils.findRequiredViewAsType(source, R.id.iv_end_time, "field 'iv_end_time'", ImageView.class);
    // fl_choose_customer is both a bound field and a click target, so one lookup serves both.
    view = Utils.findRequiredView(source, R.id.fl_choose_customer, "field 'fl_choose_customer' and method 'chooseCustomer'");
    target.fl_choose_customer = view;
    customerView = view;
    // DebouncingOnClickListener passes a click to doClick, which calls the method on the final
    // target captured here.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseCustomer();
      }
    });
    target.tv_choose_customer = Utils.findRequiredViewAsType(source, R.id.tv_choose_customer, "field 'tv_choose_customer'", TextView.class);
    target.iv_choose_customer = Utils.findRequiredViewAsType(source, R.id.iv_choose_customer, "field 'iv_choose_customer'", ImageView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.fl_start_time, "method 'chooseStartTime'");
    startTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseStartTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_end_time, "method 'chooseEndTime'");
    endTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseEndTime();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryTaskActivity target = this.target;
    // Calling unbind a second time throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container_root = null;
    target.tv_start_time = null;
    target.iv_start_time = null;
    target.tv_end_time = null;
    target.iv_end_time = null;
    target.fl_choose_customer = null;
    target.tv_choose_customer = null;
    target.iv_choose_customer = null;
    target.mRefreshLayout = null;
    target.mRecyclerView = null;

    // Removing the listeners drops their captured reference to the activity; each clickable view
    // is then released.
    customerView.setOnClickListener(null);
    customerView = null;
    startTimeView.setOnClickListener(null);
    startTimeView = null;
    endTimeView.setOnClickListener(null);
    endTimeView = null;
  }
}
