/*
 * Fills four view fields of a BossPreviewReportTabActivity from a layout root and clears them
 * again in unbind(). No listeners are installed, so unbinding only drops references.
 */
package com.bradenia.killdebug.baselib.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradenia.killdebug.baselib.R;

public class BossPreviewReportTabActivity_ViewBinding implements Unbinder {
  private BossPreviewReportTabActivity target;

  /**
   * Must run on the UI thread; each lookup throws if its id is not under source or the view has
   * the wrong type.
   */
  @UiThread
  public BossPreviewReportTabActivity_ViewBinding(BossPreviewReportTabActivity target,
      View source) {
    this.target = target;

    target.container_root = Utils.findRequiredViewAsType(source, R.id.container_root, "field 'container_root'", ViewGroup.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.fl_bottom = Utils.findRequiredView(source, R.id.fl_bottom, "field 'fl_bottom'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind() throws, because the first one clears target before nulling the fields.
    BossPreviewReportTabActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container_root = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.fl_bottom = null;
  }
}
