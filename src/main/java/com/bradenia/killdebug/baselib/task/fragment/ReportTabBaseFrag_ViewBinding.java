/*
 * Connects ReportTabBaseFrag's view fields to the inflated layout: the constructor looks up the
 * refresh layout, the device container and the nine value TextViews by id and assigns them, and
 * unbind sets the same fields back to null. Binding must happen before the fragment touches any of
 * these fields, and after unbind they are null again.
 */
package com.bradenia.killdebug.baselib.task.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.bradenia.killdebug.baselib.R;

public class ReportTabBaseFrag_ViewBinding implements Unbinder {
  /**
   * Holds the fragment only between construction and unbind; null marks the bindings as cleared.
   */
  private ReportTabBaseFrag target;

  @UiThread
  public ReportTabBaseFrag_ViewBinding(ReportTabBaseFrag target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when a view with this id is missing or of another type, and the
    // quoted field name goes into that error.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.container_root = Utils.findRequiredViewAsType(source, R.id.container_root, "field 'container_root'", LinearLayout.class);
    target.tv_value1 = Utils.findRequiredViewAsType(source, R.id.tv_value1, "field 'tv_value1'", TextView.class);
    target.tv_value2 = Utils.findRequiredViewAsType(source, R.id.tv_value2, "field 'tv_value2'", TextView.class);
    target.tv_value3 = Utils.findRequiredViewAsType(source, R.id.tv_value3, "field 'tv_value3'", TextView.class);
    target.tv_value4 = Utils.findRequiredViewAsType(source, R.id.tv_value4, "field 'tv_value4'", TextView.class);
    target.tv_value5 = Utils.findRequiredViewAsType(source, R.id.tv_value5, "field 'tv_value5'", TextView.class);
    target.tv_value6 = Utils.findRequiredViewAsType(source, R.id.tv_value6, "field 'tv_value6'", TextView.class);
    target.tv_value7 = Utils.findRequiredViewAsType(source, R.id.tv_value7, "field 'tv_value7'", TextView.class);
    target.tv_value8 = Utils.findRequiredViewAsType(source, R.id.tv_value8, "field 'tv_value8'", TextView.class);
    target.tv_value9 = Utils.findRequiredViewAsType(source, R.id.tv_value9, "field 'tv_value9'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportTabBaseFrag target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.container_root = null;
    target.tv_value1 = null;
    target.tv_value2 = null;
    target.tv_value3 = null;
    target.tv_value4 = null;
    target.tv_value5 = null;
    target.tv_value6 = null;
    target.tv_value7 = null;
    target.tv_value8 = null;
    target.tv_value9 = null;
  }
}
