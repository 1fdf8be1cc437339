/*
 * Looks up the task-detail screen's views inside a source view, stores them in the activity's
 * fields, and wires four of them to click handlers on the activity; unbind() undoes both steps.
 * The constructor binds everything at once, so it must run after the layout holding these ids
 * exists. unbind() can run only once: it uses target as its "still bound" flag and throws on a
 * second call. The four clickable views are also kept in this object's own fields, so their
 * listeners can still be removed after the activity's fields have been nulled.
 */
package com.bradenia.killdebug.baselib.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradenia.killdebug.baselib.R;
import com.bradenia.killdebug.baselib.view.DragLayout;
import com.bradenia.killdebug.baselib.view.MNineGridLayout;

public class TaskInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first in unbind(); a null value means the bindings were
   * already released.
   */
  private TaskInfoActivity target;

  /**
   * Holds the same view as target.tv_middle, so unbind() can detach its listener without going
   * through the activity.
   */
  private View tvMiddleView;

  private View tvAddressView;

  private View tvMobileView;

  private View flNameView;

  @UiThread
  public TaskInfoActivity_ViewBinding(final TaskInfoActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception naming the quoted field if the id is missing from
    // source or the view is not of the given class, so binding fails at once rather than leaving a
    // null field.
    target.container_root = Utils.findRequiredViewAsType(source, R.id.container_root, "field 'container_root'", ViewGroup.class);
    target.tv_task_status = Utils.findRequiredViewAsType(source, R.id.tv_task_status, "field 'tv_task_status'", TextView.class);
    target.drag_layout = Utils.findRequiredViewAsType(source, R.id.drag_layout, "field 'drag_layout'", DragLayout.class);
    // tv_middle is both a field and a click target, so it is found once as a plain View, cast for
    // the field, and that same instance receives the listener.
    view = Utils.findRequiredView(source, R.id.tv_middle, "field 'tv_middle' and method 'clickBtnOk'");
    target.tv_middle = Utils.castView(view, R.id.tv_middle, "field 'tv_middle'", TextView.class);
    tvMiddleView = view;
    // ButterKnife's debouncing listener ignores further clicks until the main thread re-enables
    // it, so a quick double tap calls clickBtnOk() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBtnOk();
      }
    });
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_address, "field 'tv_address' and method 'clickAddress'");
    target.tv_address = Utils.castView(view, R.id.tv_address, "field 'tv_address'", TextView.class);
    tvAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickAddress();
      }
    });
    target.tv_contact = Utils.findRequiredViewAsType(source, R.id.tv_contact, "field 'tv_contact'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_mobile, "field 'tv_mobile' and method 'clickMobile'");
    target.tv_mobile = Utils.castView(view, R.id.tv_mobile, "field 'tv_mobile'", TextView.class);
    tvMobileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickMobile();
      }
    });
    target.tv_label = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'tv_label'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_device_num = Utils.findRequiredViewAsType(source, R.id.tv_device_num, "field 'tv_device_num'", TextView.class);
    target.tv_remarks = Utils.findRequiredViewAsType(source, R.id.tv_remarks, "field 'tv_remarks'", TextView.class);
    target.tv_service_people = Utils.findRequiredViewAsType(source, R.id.tv_service_people, "field 'tv_service_people'", TextView.class);
    target.tv_service_with_people = Utils.findRequiredViewAsType(source, R.id.tv_service_with_people, "field 'tv_service_with_people'", TextView.class);
    target.tv_task_label = Utils.findRequiredViewAsType(source, R.id.tv_task_label, "field 'tv_task_label'", TextView.class);
    // These two are bound as plain View with no type check, unlike the grid layouts below, which
    // must be MNineGridLayout.
    target.ll_nine_grid_first = Utils.findRequiredView(source, R.id.ll_nine_grid_first, "field 'll_nine_grid_first'");
    target.ll_nine_grid_second = Utils.findRequiredView(source, R.id.ll_nine_grid_second, "field 'll_nine_grid_second'");
    target.gridLayoutFirst = Utils.findRequiredViewAsType(source, R.id.layout_nine_grid_first, "field 'gridLayoutFirst'", MNineGridLayout.class);
    target.gridLayoutSecond = Utils.findRequiredViewAsType(source, R.id.layout_nine_grid_second, "field 'gridLayoutSecond'", MNineGridLayout.class);
    // fl_name has no field on the activity; it is bound only for its click handler, so flNameView
    // is its only reference here.
    view = Utils.findRequiredView(source, R.id.fl_name, "method 'clickToHistoryTask'");
    flNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickToHistoryTask();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskInfoActivity target = this.target;
    // A second unbind() throws here before anything is touched, rather than calling
    // setOnClickListener on the view fields that the first call already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container_root = null;
    target.tv_task_status = null;
    target.drag_layout = null;
    target.tv_middle = null;
    target.tv_name = null;
    target.tv_address = null;
    target.tv_contact = null;
    target.tv_mobile = null;
    target.tv_label = null;
    target.tv_time = null;
    target.tv_device_num = null;
    target.tv_remarks = null;
    target.tv_service_people = null;
    target.tv_service_with_people = null;
    target.tv_task_label = null;
    target.ll_nine_grid_first = null;
    target.ll_nine_grid_second = null;
    target.gridLayoutFirst = null;
    target.gridLayoutSecond = null;

    // Removing the listeners matters because each anonymous listener captured target and would
    // otherwise keep calling into the activity after unbinding.
    tvMiddleView.setOnClickListener(null);
    tvMiddleView = null;
    tvAddressView.setOnClickListener(null);
    tvAddressView = null;
    tvMobileView.setOnClickListener(null);
    tvMobileView = null;
    flNameView.setOnClickListener(null);
    flNameView = null;
  }
}
