/*
 * Connects MaterielUseDetailActivity to its layout by looking up its ten text views by id in the
 * given root and assigning them to the activity's fields. Each lookup fails if the view is absent
 * or not a TextView. unbind nulls those same fields and drops the target, and calling it twice
 * throws IllegalStateException.
 */
package com.bradenia.killdebug.baselib.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradenia.killdebug.baselib.R;

public class MaterielUseDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null here is how unbind detects a repeated
   * call.
   */
  private MaterielUseDetailActivity target;

  @UiThread
  public MaterielUseDetailActivity_ViewBinding(MaterielUseDetailActivity target, View source) {
    this.target = target;

    // Lookups run in sequence, so the first missing view stops binding before any later field is
    // set.
    target.tv_drug_name = Utils.findRequiredViewAsType(source, R.id.tv_drug_name, "field 'tv_drug_name'", TextView.class);
    target.tv_drug_component = Utils.findRequiredViewAsType(source, R.id.tv_drug_component, "field 'tv_drug_component'", TextView.class);
    target.tv_drug_pi_hao = Utils.findRequiredViewAsType(source, R.id.tv_drug_pi_hao, "field 'tv_drug_pi_hao'", TextView.class);
    target.tv_drug_mix_ratio = Utils.findRequiredViewAsType(source, R.id.tv_drug_mix_ratio, "field 'tv_drug_mix_ratio'", TextView.class);
    target.tv_drug_count = Utils.findRequiredViewAsType(source, R.id.tv_drug_count, "field 'tv_drug_count'", TextView.class);
    target.tv_use_way = Utils.findRequiredViewAsType(source, R.id.tv_use_way, "field 'tv_use_way'", TextView.class);
    target.tv_goal_vermin = Utils.findRequiredViewAsType(source, R.id.tv_goal_vermin, "field 'tv_goal_vermin'", TextView.class);
    target.tv_drug_use_address = Utils.findRequiredViewAsType(source, R.id.tv_drug_use_address, "field 'tv_drug_use_address'", TextView.class);
    target.tv_remarks = Utils.findRequiredViewAsType(source, R.id.tv_remarks, "field 'tv_remarks'", TextView.class);
    target.tv_use_square = Utils.findRequiredViewAsType(source, R.id.tv_use_square, "field 'tv_use_square'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MaterielUseDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each of the ten fields set in the constructor is cleared here, so the activity keeps no view
    // references after unbinding.
    target.tv_drug_name = null;
    target.tv_drug_component = null;
    target.tv_drug_pi_hao = null;
    target.tv_drug_mix_ratio = null;
    target.tv_drug_count = null;
    target.tv_use_way = null;
    target.tv_goal_vermin = null;
    target.tv_drug_use_address = null;
    target.tv_remarks = null;
    target.tv_use_square = null;
  }
}
