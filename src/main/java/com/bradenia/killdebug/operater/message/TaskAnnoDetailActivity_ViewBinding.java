/*
 * Binds the task detail screen's views into TaskAnnoDetailActivity's fields and routes taps on
 * four views to its handler methods. The constructor looks up each view by id, casts it where the
 * field needs a specific type, and keeps a private reference to every clickable view. unbind nulls
 * the activity's fields and then uses those references to detach the click listeners, so it relies
 * on the constructor having completed.
 */
package com.bradenia.killdebug.operater.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradenia.killdebug.baselib.view.DragLayout;
import com.bradenia.killdebug.baselib.view.MNineGridLayout;
import com.bradenia.killdebug.operater.R;

public class TaskAnnoDetailActivity_ViewBinding implements Unbinder {
  private TaskAnnoDetailActivity target;

  /**
   * Clickable views are kept here, apart from the activity fields, because unbind must still reach
   * them to remove their listeners after those fields are nulled.
   */
  private View tvMiddleView;

  private View tvAddressView;

  private View tvMobileView;

  /**
   * fl_name has no activity field at all, so this reference is the only handle on it.
   */
  private View flNameView;

  @UiThread
  public TaskAnnoDetailActivity_ViewBinding(TaskAnnoDetailActivity target, View source) {
    this.target = target;

    target.container_root = Utils.findRequiredViewAsType(source, R.id.container_root, "field 'container_root'", ViewGroup.class);
    target.tv_task_status = Utils.findRequiredViewAsType(source, R.id.tv_task_status, "field 'tv_task_status'", TextView.class);
    target.drag_layout = Utils.findRequiredViewAsType(source, R.id.drag_layout, "field 'drag_layout'", DragLayout.class);
    // Reused for each clickable lookup: the view is found once as a plain View, cast for the
    // field, saved, and then given a listener.
    View view;
    view = Utils.findRequiredView(source, R.id.tv_middle, "field 'tv_middle' and method 'clickBtnOk'");
    target.tv_middle = Utils.castView(view, R.id.tv_middle, "field 'tv_middle'", TextView.class);
    tvMiddleView = view;
    // DebouncingOnClickListener ignores further taps until the main thread has run the re-enable
    // posted by the first one, so a rapid double tap reaches clickBtnOk once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // target here is the constructor parameter captured by the listener, not this.target, so
        // only removing the listener stops these calls after unbind.
        target.clickBtnOk();
      }
    });
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_address, "field 'tv_address' and method 'clickAddress'");
    target.tv_address = Utils.castView(view, R.id.tv_address, "field 'tv_address'", TextView.class);
    tvAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAddress();
      }
    });
    target.tv_contact = Utils.findRequiredViewAsType(source, R.id.tv_contact, "field 'tv_contact'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_mobile, "field 'tv_mobile' and method 'clickMobile'");
    target.tv_mobile = Utils.castView(view, R.id.tv_mobile, "field 'tv_mobile'", TextView.class);
    tvMobileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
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
    target.scroll_view = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scroll_view'", ScrollView.class);
    // The two nine-grid containers are stored as plain Views, while their inner grid layouts are
    // cast to MNineGridLayout.
    target.ll_nine_grid_first = Utils.findRequiredView(source, R.id.ll_nine_grid_first, "field 'll_nine_grid_first'");
    target.ll_nine_grid_second = Utils.findRequiredView(source, R.id.ll_nine_grid_second, "field 'll_nine_grid_second'");
    target.gridLayoutFirst = Utils.findRequiredViewAsType(source, R.id.layout_nine_grid_first, "field 'gridLayoutFirst'", MNineGridLayout.class);
    target.gridLayoutSecond = Utils.findRequiredViewAsType(source, R.id.layout_nine_grid_second, "field 'gridLayoutSecond'", MNineGridLayout.class);
    // The description names only the method because fl_name is bound for clicks and never stored
    // in an activity field.
    view = Utils.findRequiredView(source, R.id.fl_name, "method 'clickToHistoryTask'");
    flNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickToHistoryTask();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskAnnoDetailActivity target = this.target;
    // this.target is nulled before anything else, so a second unbind throws here instead of
    // calling setOnClickListener on the already-nulled view references.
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
    target.scroll_view = null;
    target.ll_nine_grid_first = null;
    target.ll_nine_grid_second = null;
    target.gridLayoutFirst = null;
    target.gridLayoutSecond = null;

    // Detaching the listeners drops the objects that capture the activity, so these views no
    // longer keep it reachable after unbind.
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
