/*
 * Assigns each annotated field of RiskSuggestDetailActivity the matching view from the inflated
 * layout, and clears them again in unbind, which may run only once.
 */
package com.bradenia.killdebug.baselib.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradenia.killdebug.baselib.R;
import com.bradenia.killdebug.baselib.view.MNineGridLayout;

public class RiskSuggestDetailActivity_ViewBinding implements Unbinder {
  private RiskSuggestDetailActivity target;

  @UiThread
  public RiskSuggestDetailActivity_ViewBinding(RiskSuggestDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not of the field's type,
    // so a mismatched layout fails while the screen is being built rather than on first use.
    target.container_root = Utils.findRequiredViewAsType(source, R.id.container_root, "field 'container_root'", ViewGroup.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_risk_type = Utils.findRequiredViewAsType(source, R.id.tv_risk_type, "field 'tv_risk_type'", TextView.class);
    target.tv_risk_vermin = Utils.findRequiredViewAsType(source, R.id.tv_risk_vermin, "field 'tv_risk_vermin'", TextView.class);
    target.tv_risk_level = Utils.findRequiredViewAsType(source, R.id.tv_risk_level, "field 'tv_risk_level'", TextView.class);
    target.tv_desc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tv_desc'", TextView.class);
    target.tv_mark = Utils.findRequiredViewAsType(source, R.id.tv_mark, "field 'tv_mark'", TextView.class);
    target.tv_suggest = Utils.findRequiredViewAsType(source, R.id.tv_suggest, "field 'tv_suggest'", TextView.class);
    target.tv_goal = Utils.findRequiredViewAsType(source, R.id.tv_goal, "field 'tv_goal'", TextView.class);
    target.gridLayout = Utils.findRequiredViewAsType(source, R.id.layout_nine_grid, "field 'gridLayout'", MNineGridLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RiskSuggestDetailActivity target = this.target;
    // A second unbind throws, because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to views of the discarded layout.
    target.container_root = null;
    target.tv_time = null;
    target.tv_risk_type = null;
    target.tv_risk_vermin = null;
    target.tv_risk_level = null;
    target.tv_desc = null;
    target.tv_mark = null;
    target.tv_suggest = null;
    target.tv_goal = null;
    target.gridLayout = null;
  }
}
