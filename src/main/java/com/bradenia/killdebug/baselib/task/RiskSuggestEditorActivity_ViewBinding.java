/*
 * Wires a RiskSuggestEditorActivity to its inflated layout. The constructor looks up each required
 * view under source and stores it in the activity's fields. It also attaches debounced click
 * listeners that forward to the activity's click methods, and unbind undoes all of this. The four
 * View fields hold only the clickable views, so their listeners can be removed later. unbind works
 * once per binding; a second call throws.
 */
package com.bradenia.killdebug.baselib.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradenia.killdebug.baselib.R;
import com.bradenia.killdebug.baselib.view.MNineGridLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

public class RiskSuggestEditorActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private RiskSuggestEditorActivity target;

  private View viewRiskVermin;

  private View viewDesc;

  private View viewSuggest;

  private View viewGoal;

  @UiThread
  public RiskSuggestEditorActivity_ViewBinding(final RiskSuggestEditorActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent from source or the view has another type, and the
    // quoted text names the field in the message.
    target.container_root = Utils.findRequiredViewAsType(source, R.id.container_root, "field 'container_root'", ViewGroup.class);
    target.gridLayout = Utils.findRequiredViewAsType(source, R.id.layout_nine_grid, "field 'gridLayout'", MNineGridLayout.class);
    target.mFirstFl = Utils.findRequiredViewAsType(source, R.id.flow_layout_first, "field 'mFirstFl'", TagFlowLayout.class);
    // tv_risk_vermin is both a field and a click target, so it is found once, cast for the field
    // and kept in viewRiskVermin for its listener.
    view = Utils.findRequiredView(source, R.id.tv_risk_vermin, "field 'tv_risk_vermin' and method 'clickRiskVermin'");
    target.tv_risk_vermin = Utils.castView(view, R.id.tv_risk_vermin, "field 'tv_risk_vermin'", TextView.class);
    viewRiskVermin = view;
    // The debouncing listener drops taps that arrive before it re-enables, so a quick double tap
    // calls clickRiskVermin once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRiskVermin();
      }
    });
    target.mSecondFl = Utils.findRequiredViewAsType(source, R.id.flow_layout_second, "field 'mSecondFl'", TagFlowLayout.class);
    target.mThirdFl = Utils.findRequiredViewAsType(source, R.id.flow_layout_third, "field 'mThirdFl'", TagFlowLayout.class);
    target.et_desc = Utils.findRequiredViewAsType(source, R.id.et_desc, "field 'et_desc'", EditText.class);
    target.et_suggest = Utils.findRequiredViewAsType(source, R.id.et_suggest, "field 'et_suggest'", EditText.class);
    target.et_goal = Utils.findRequiredViewAsType(source, R.id.et_goal, "field 'et_goal'", EditText.class);
    // The iv_ images only trigger methods, so they are kept as plain View and never assigned to
    // any activity field.
    view = Utils.findRequiredView(source, R.id.iv_desc, "method 'clickDesc'");
    viewDesc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDesc();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_suggest, "method 'clickSuggest'");
    viewSuggest = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSuggest();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_goal, "method 'clickGoal'");
    viewGoal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickGoal();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local before this.target is cleared, so the activity's view fields can still be
    // nulled below.
    RiskSuggestEditorActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container_root = null;
    target.gridLayout = null;
    target.mFirstFl = null;
    target.tv_risk_vermin = null;
    target.mSecondFl = null;
    target.mThirdFl = null;
    target.et_desc = null;
    target.et_suggest = null;
    target.et_goal = null;

    // Listeners are removed through the saved views because the activity has no fields for the
    // image views, and each listener captures target.
    viewRiskVermin.setOnClickListener(null);
    viewRiskVermin = null;
    viewDesc.setOnClickListener(null);
    viewDesc = null;
    viewSuggest.setOnClickListener(null);
    viewSuggest = null;
    viewGoal.setOnClickListener(null);
    viewGoal = null;
  }
}
