/*
 * Connects MaterielUseEditorActivity's fields and click handlers to its layout. The constructor
 * looks up each view by id and stores it in the matching activity field, then attaches click
 * listeners that call clickDrugName, clickUseAddress, clickRemark and clickOk. The four clickable
 * views are kept here so that unbind can detach their listeners and drop every reference, after
 * which the binding can't be used again.
 */
package com.bradenia.killdebug.baselib.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradenia.killdebug.baselib.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class MaterielUseEditorActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and that null marks the binding as already released.
   */
  private MaterielUseEditorActivity target;

  /**
   * These four views are kept only so that unbind can remove the listeners attached in the
   * constructor.
   */
  private View rlDrugNameView;

  private View ivDrugUseAddressView;

  private View ivMarkView;

  private View btnOkView;

  @UiThread
  public MaterielUseEditorActivity_ViewBinding(final MaterielUseEditorActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from the layout or the view has another
    // type, naming the field in the message. A layout change therefore fails at bind time rather
    // than at first use.
    target.container_root = Utils.findRequiredViewAsType(source, R.id.container_root, "field 'container_root'", ViewGroup.class);
    // rl_drug_name is both a field and a click target, so it is found once and then cast to
    // LinearLayout.
    view = Utils.findRequiredView(source, R.id.rl_drug_name, "field 'rl_drug_name' and method 'clickDrugName'");
    target.rl_drug_name = Utils.castView(view, R.id.rl_drug_name, "field 'rl_drug_name'", LinearLayout.class);
    rlDrugNameView = view;
    // ButterKnife's debouncing listener ignores a click that arrives while an earlier one is still
    // being handled, so a quick double tap opens only one popup.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickDrugName();
      }
    });
    target.tv_drug_name = Utils.findRequiredViewAsType(source, R.id.tv_drug_name, "field 'tv_drug_name'", TextView.class);
    target.tv_drug_pi_hao = Utils.findRequiredViewAsType(source, R.id.tv_drug_pi_hao, "field 'tv_drug_pi_hao'", TextView.class);
    target.tv_drug_component = Utils.findRequiredViewAsType(source, R.id.tv_drug_component, "field 'tv_drug_component'", TextView.class);
    target.tv_drug_mix_ratio = Utils.findRequiredViewAsType(source, R.id.tv_drug_mix_ratio, "field 'tv_drug_mix_ratio'", EditText.class);
    target.et_drug_count = Utils.findRequiredViewAsType(source, R.id.et_drug_count, "field 'et_drug_count'", EditText.class);
    target.tv_unit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tv_unit'", TextView.class);
    target.rl_use_way = Utils.findRequiredViewAsType(source, R.id.rl_use_way, "field 'rl_use_way'", LinearLayout.class);
    target.rl_goal_vermin = Utils.findRequiredViewAsType(source, R.id.rl_goal_vermin, "field 'rl_goal_vermin'", LinearLayout.class);
    target.mFirstFl = Utils.findRequiredViewAsType(source, R.id.flow_layout_first, "field 'mFirstFl'", TagFlowLayout.class);
    target.mSecondFl = Utils.findRequiredViewAsType(source, R.id.flow_layout_second, "field 'mSecondFl'", TagFlowLayout.class);
    target.et_drug_use_address = Utils.findRequiredViewAsType(source, R.id.et_drug_use_address, "field 'et_drug_use_address'", EditText.class);
    target.et_use_square = Utils.findRequiredViewAsType(source, R.id.et_use_square, "field 'et_use_square'", EditText.class);
    target.et_mark = Utils.findRequiredViewAsType(source, R.id.et_mark, "field 'et_mark'", EditText.class);
    // The address icon is only a click target and is not stored in the activity.
    view = Utils.findRequiredView(source, R.id.iv_drug_use_address, "method 'clickUseAddress'");
    ivDrugUseAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickUseAddress();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_mark, "method 'clickRemark'");
    ivMarkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickRemark();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ok, "method 'clickOk'");
    btnOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickOk();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MaterielUseEditorActivity target = this.target;
    // A second call to unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields removes the activity's references to the views.
    target.container_root = null;
    target.rl_drug_name = null;
    target.tv_drug_name = null;
    target.tv_drug_pi_hao = null;
    target.tv_drug_component = null;
    target.tv_drug_mix_ratio = null;
    target.et_drug_count = null;
    target.tv_unit = null;
    target.rl_use_way = null;
    target.rl_goal_vermin = null;
    target.mFirstFl = null;
    target.mSecondFl = null;
    target.et_drug_use_address = null;
    target.et_use_square = null;
    target.et_mark = null;

    // The listeners are removed so that a late click cannot reach the activity after unbinding.
    rlDrugNameView.setOnClickListener(null);
    rlDrugNameView = null;
    ivDrugUseAddressView.setOnClickListener(null);
    ivDrugUseAddressView = null;
    ivMarkView.setOnClickListener(null);
    ivMarkView = null;
    btnOkView.setOnClickListener(null);
    btnOkView = null;
  }
}
