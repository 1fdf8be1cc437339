/*
 * Binds the views of a DeviceCheckActivity layout to the activity's fields, sends clicks on four
 * views to its handler methods, and undoes both in unbind. The constructor looks up each view by
 * id inside the given root view, casting it where the field needs a specific type. It keeps the
 * four clickable views in its own fields so that unbind can later remove their listeners. unbind
 * may run only once after construction, because a second call finds target already cleared and
 * throws.
 */
package com.bradenia.killdebug.baselib.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.bradenia.killdebug.baselib.R;

public class DeviceCheckActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first in unbind, so a null value marks the binding as
   * already released.
   */
  private DeviceCheckActivity target;

  /**
   * The clickable views are kept here only so unbind can detach their listeners, since the
   * activity has no fields for them.
   */
  private View viewTvOk;

  private View viewTvCancel;

  private View viewFlArea;

  private View viewFlDeviceType;

  @UiThread
  public DeviceCheckActivity_ViewBinding(final DeviceCheckActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws with the quoted field or method name if the id is missing from source, so
    // the layout must contain every id used below.
    target.container_root = Utils.findRequiredView(source, R.id.container_root, "field 'container_root'");
    target.rl_load_empty = Utils.findRequiredView(source, R.id.rl_load_empty, "field 'rl_load_empty'");
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.ll_top = Utils.findRequiredView(source, R.id.ll_top, "field 'll_top'");
    target.tv_area = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'tv_area'", TextView.class);
    target.iv_area_arrow = Utils.findRequiredView(source, R.id.iv_area_arrow, "field 'iv_area_arrow'");
    target.iv_device_type_arrow = Utils.findRequiredView(source, R.id.iv_device_type_arrow, "field 'iv_device_type_arrow'");
    target.tv_device_type = Utils.findRequiredViewAsType(source, R.id.tv_device_type, "field 'tv_device_type'", TextView.class);
    target.tv_choose_tip = Utils.findRequiredView(source, R.id.tv_choose_tip, "field 'tv_choose_tip'");
    target.rl_choose = Utils.findRequiredView(source, R.id.rl_choose, "field 'rl_choose'");
    target.cb_choose_all = Utils.findRequiredViewAsType(source, R.id.cb_choose_all, "field 'cb_choose_all'", CheckBox.class);
    target.tv_choose_count = Utils.findRequiredViewAsType(source, R.id.tv_choose_count, "field 'tv_choose_count'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_ok, "method 'chooseDeviceOk'");
    viewTvOk = view;
    // The debouncing listener drops a second tap that arrives while the first click is still being
    // handled, so a double tap does not run chooseDeviceOk twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseDeviceOk();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'chooseDeviceCancel'");
    viewTvCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseDeviceCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_area, "method 'chooseArea'");
    viewFlArea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseArea();
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_device_type, "method 'chooseDeviceType'");
    viewFlDeviceType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseDeviceType();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local before this.target is nulled, so the fields below can still be cleared
    // after the binding is marked released.
    DeviceCheckActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container_root = null;
    target.rl_load_empty = null;
    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.ll_top = null;
    target.tv_area = null;
    target.iv_area_arrow = null;
    target.iv_device_type_arrow = null;
    target.tv_device_type = null;
    target.tv_choose_tip = null;
    target.rl_choose = null;
    target.cb_choose_all = null;
    target.tv_choose_count = null;

    // Removing the listeners drops the views' references to the anonymous listener classes, which
    // themselves hold the activity.
    viewTvOk.setOnClickListener(null);
    viewTvOk = null;
    viewTvCancel.setOnClickListener(null);
    viewTvCancel = null;
    viewFlArea.setOnClickListener(null);
    viewFlArea = null;
    viewFlDeviceType.setOnClickListener(null);
    viewFlDeviceType = null;
  }
}
