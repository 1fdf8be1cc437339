/*
 * Binds the views of a risk-suggestion detail screen into the activity's fields, and routes taps
 * on two frames to its clickSolve and clickNotSolve handlers. The constructor looks up each view
 * in the source view by resource id. A missing id or a wrong type fails at bind time rather than
 * on first use. unbind undoes all of this and may run only once: the activity reference is cleared
 * first, so a second call throws.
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
import com.bradenia.killdebug.baselib.view.MNineGridLayout;

public class LastRiskSuggestDetailActivity_ViewBinding implements Unbinder {
  private LastRiskSuggestDetailActivity activity;

  /**
   * Kept only so unbind can remove the click listener that the constructor sets on it.
   */
  private View solveView;

  private View notSolveView;

  @UiThread
  public LastRiskSuggestDetailActivity_ViewBinding(final LastRiskSuggestDetailActivity activity, View source) {
    this.activity = activity;

    activity.container_root = Utils.findRequiredViewAsType(source, R.id.container_root, "field 'container_root'", ViewGroup.class);
    activity.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    activity.tv_risk_type = Utils.findRequiredViewAsType(source, R.id.tv_risk_type, "field 'tv_risk_type'", TextView.class);
    activity.tv_risk_vermin = Utils.findRequiredViewAsType(source, R.id.tv_risk_vermin, "field 'tv_risk_vermin'", TextView.class);
    activity.tv_risk_level = Utils.findRequiredViewAsType(source, R.id.tv_risk_level, "field 'tv_risk_level'", TextView.class);
    activity.tv_desc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tv_desc'", TextView.class);
    activity.gridLayout = Utils.findRequiredViewAsType(source, R.id.layout_nine_grid, "field 'gridLayout'", MNineGridLayout.class);
    activity.tv_mark = Utils.findRequiredViewAsType(source, R.id.tv_mark, "field 'tv_mark'", TextView.class);
    activity.tv_suggest = Utils.findRequiredViewAsType(source, R.id.tv_suggest, "field 'tv_suggest'", TextView.class);
    activity.tv_goal = Utils.findRequiredViewAsType(source, R.id.tv_goal, "field 'tv_goal'", TextView.class);
    View view;
    // The description string goes into ButterKnife's error message when the view is absent, and
    // names the handler that needed it.
    view = Utils.findRequiredView(source, R.id.fl_solve, "method 'clickSolve'");
    solveView = view;
    // DebouncingOnClickListener drops a repeat tap that arrives before the earlier one has been
    // handled, so a quick double tap calls clickSolve once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.clickSolve();
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_not_solve, "method 'clickNotSolve'");
    notSolveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.clickNotSolve();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LastRiskSuggestDetailActivity activity = this.activity;
    // Because the activity reference is cleared right after this check, the null test is what
    // guards against a second unbind.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.container_root = null;
    activity.tv_time = null;
    activity.tv_risk_type = null;
    activity.tv_risk_vermin = null;
    activity.tv_risk_level = null;
    activity.tv_desc = null;
    activity.gridLayout = null;
    activity.tv_mark = null;
    activity.tv_suggest = null;
    activity.tv_goal = null;

    // Detaching the listeners stops the anonymous listeners, which capture the activity, from
    // keeping it reachable through these views.
    solveView.setOnClickListener(null);
    solveView = null;
    notSolveView.setOnClickListener(null);
    notSolveView = null;
  }
}
