/*
 * Binds the device number, area and service-content text views and the image grid of
 * DeviceDetailTypeBaseActivity to its fields by id, and clears them again in unbind. A missing id
 * makes the constructor throw. unbind may run only once; after it, target is null and a second
 * call throws.
 */
package com.bradenia.killdebug.baselib.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradenia.killdebug.baselib.R;
import com.bradenia.killdebug.baselib.view.MNineGridLayout;

public class DeviceDetailTypeBaseActivity_ViewBinding implements Unbinder {
  private DeviceDetailTypeBaseActivity target;

  @UiThread
  public DeviceDetailTypeBaseActivity_ViewBinding(DeviceDetailTypeBaseActivity target,
      View source) {
    this.target = target;

    target.tv_device_num = Utils.findRequiredViewAsType(source, R.id.tv_device_num, "field 'tv_device_num'", TextView.class);
    target.tv_device_area = Utils.findRequiredViewAsType(source, R.id.tv_device_area, "field 'tv_device_area'", TextView.class);
    target.tv_service_content = Utils.findRequiredViewAsType(source, R.id.tv_service_content, "field 'tv_service_content'", TextView.class);
    // The grid field is bound from layout_nine_grid, whose id name differs from the field name.
    target.gridLayout = Utils.findRequiredViewAsType(source, R.id.layout_nine_grid, "field 'gridLayout'", MNineGridLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceDetailTypeBaseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_device_num = null;
    target.tv_device_area = null;
    target.tv_service_content = null;
    target.gridLayout = null;
  }
}
