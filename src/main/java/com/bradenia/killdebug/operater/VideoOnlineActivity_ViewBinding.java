/*
 * Assigns VideoOnlineActivity's root, banner, tab layout and pager fields from their ids under the
 * given root, and sets them back to null in unbind.
 */
package com.bradenia.killdebug.operater;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.youth.banner.Banner;

public class VideoOnlineActivity_ViewBinding implements Unbinder {
  private VideoOnlineActivity target;

  @UiThread
  public VideoOnlineActivity_ViewBinding(VideoOnlineActivity target, View source) {
    this.target = target;

    // container_root is checked only for presence; the other three lookups also check the view's
    // class.
    target.container_root = Utils.findRequiredView(source, R.id.container_root, "field 'container_root'");
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.slide_tab_layout = Utils.findRequiredViewAsType(source, R.id.slide_tab_layout, "field 'slide_tab_layout'", SlidingTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoOnlineActivity target = this.target;
    // The check runs before target is nulled, so unbinding twice throws instead of clearing fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container_root = null;
    target.banner = null;
    target.slide_tab_layout = null;
    target.viewPager = null;
  }
}
