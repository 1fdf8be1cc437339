/*
 * Binds the views of the MineTaskActivity layout into the activity's fields and sends clicks on
 * four views to the activity's handler methods. The constructor must run on the UI thread with the
 * inflated root view. It looks up each required view under that root, casts it where a typed field
 * needs it, and keeps the clickable views in its own fields. unbind undoes this once: it clears
 * the activity's fields and detaches the click listeners, and a second call throws.
 */
package com.bradenia.killdebug.operater;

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

public class MineTaskActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. It becomes null after unbind, which is how a repeated unbind is detected.
   */
  private MineTaskActivity activity;

  /**
   * menuView, plusView, todayView and stateView are held only so that unbind can remove their
   * click listeners.
   */
  private View menuView;

  private View plusView;

  private View todayView;

  private View stateView;

  @UiThread
  public MineTaskActivity_ViewBinding(final MineTaskActivity activity, View view) {
    this.activity = activity;

    activity.container_root = Utils.findRequiredView(view, R.id.container_root, "field 'container_root'");
    activity.rl_top = Utils.findRequiredView(view, R.id.rl_top, "field 'rl_top'");
    // One lookup serves both the iv_menu field and the clickMenu handler. The description string
    // names both, so a missing view reports both in its failure message.
    View menu = Utils.findRequiredView(view, R.id.iv_menu, "field 'iv_menu' and method 'clickMenu'");
    activity.iv_menu = Utils.castView(menu, R.id.iv_menu, "field 'iv_menu'", ImageView.class);
    menuView = menu;
    // The debouncing listener ignores further clicks that arrive before the current one has been
    // handled, so one tap does not run clickMenu twice.
    menu.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.clickMenu();
      }
    });
    activity.iv_record = Utils.findRequiredViewAsType(view, R.id.iv_record, "field 'iv_record'", ImageView.class);
    View plus = Utils.findRequiredView(view, R.id.iv_plus, "field 'iv_plus' and method 'clickPlus'");
    activity.iv_plus = Utils.castView(plus, R.id.iv_plus, "field 'iv_plus'", ImageView.class);
    plusView = plus;
    plus.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.clickPlus();
      }
    });
    View today = Utils.findRequiredView(view, R.id.tv_today, "field 'tv_today' and method 'clickToday'");
    activity.tv_today = Utils.castView(today, R.id.tv_today, "field 'tv_today'", TextView.class);
    todayView = today;
    today.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.clickToday();
      }
    });
    activity.tv_choose_date = Utils.findRequiredViewAsType(view, R.id.tv_choose_date, "field 'tv_choose_date'", TextView.class);
    activity.tv_weather = Utils.findRequiredViewAsType(view, R.id.tv_weather, "field 'tv_weather'", TextView.class);
    activity.mRefreshLayout = Utils.findRequiredViewAsType(view, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    activity.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    activity.rl_load_empty = Utils.findRequiredView(view, R.id.rl_load_empty, "field 'rl_load_empty'");
    activity.load_empty_id_text = Utils.findRequiredViewAsType(view, R.id.load_empty_id_text, "field 'load_empty_id_text'", TextView.class);
    // iv_state has no field in the activity. Only its click is bound, so the view is kept in
    // stateView alone.
    View state = Utils.findRequiredView(view, R.id.iv_state, "method 'clickExpand'");
    stateView = state;
    state.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.clickExpand();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MineTaskActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The reference is cleared before the fields are nulled, so any later call fails the null
    // check above instead of repeating the work.
    this.activity = null;

    activity.container_root = null;
    activity.rl_top = null;
    activity.iv_menu = null;
    activity.iv_record = null;
    activity.iv_plus = null;
    activity.tv_today = null;
    activity.tv_choose_date = null;
    activity.tv_weather = null;
    activity.mRefreshLayout = null;
    activity.mRecyclerView = null;
    activity.rl_load_empty = null;
    activity.load_empty_id_text = null;

    // Each listener is removed before the reference is dropped. After that the view no longer
    // holds the anonymous listener, which in turn holds the activity.
    menuView.setOnClickListener(null);
    menuView = null;
    plusView.setOnClickListener(null);
    plusView = null;
    todayView.setOnClickListener(null);
    todayView = null;
    stateView.setOnClickListener(null);
    stateView = null;
  }
}
