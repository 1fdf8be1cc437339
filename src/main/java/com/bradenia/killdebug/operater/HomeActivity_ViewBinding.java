/*
 * Connects HomeActivity's two TextView fields and its fourteen click methods to views in the given
 * source view, and removes those links again in unbind. tv_baoxiao and tv_work_report are found,
 * cast and given a listener. The other twelve ids are only found and given a listener, since the
 * activity has no field for them. Every clickable view is also kept in a private field of this
 * class. This lets unbind detach all fourteen listeners after it has cleared the activity's
 * fields. Each listener is ButterKnife's debouncing type, so repeat taps that arrive too quickly
 * are dropped before they reach the activity. A second unbind call throws because target is
 * cleared on the first.
 */
package com.bradenia.killdebug.operater;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class HomeActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared at the start of unbind, which is how a repeated unbind is
   * detected.
   */
  private HomeActivity target;

  /**
   * Fourteen view fields, one per click method. The first two are the same objects as
   * target.tv_baoxiao and target.tv_work_report, stored again because unbind nulls those fields
   * before it removes the listeners.
   */
  private View baoXiaoView;
  private View workReportView;
  private View taskView;
  private View dutyView;
  private View serviceView;
  private View customerView;
  private View taskAnnouncementView;
  private View companyAnnouncementView;
  private View pwdUpdateView;
  private View appUpdateView;
  private View feedbackView;
  private View mineAccountView;
  private View videoOnlineView;
  private View userHelpView;

  @UiThread
  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
      this.target = target;

      View view;
      // Only these two ids are both a field and a method in the activity, so they alone are cast
      // to TextView after lookup. A missing id makes the library throw with this description in
      // the message.
      view = Utils.findRequiredView(source, R.id.tv_baoxiao, "field 'tv_baoxiao' and method 'clickBaoXiao'");
      target.tv_baoxiao = Utils.castView(view, R.id.tv_baoxiao, "field 'tv_baoxiao'", TextView.class);
      baoXiaoView = view;
      // The debouncing listener ignores a second click that arrives before it re-enables itself,
      // so clickBaoXiao runs once per quick double tap.
      view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
              target.clickBaoXiao();
          }
      });
      view = Utils.findRequiredView(source, R.id.tv_work_report, "field 'tv_work_report' and method 'clickWorkReport'");
      target.tv_work_report = Utils.castView(view, R.id.tv_work_report, "field 'tv_work_report'", TextView.class);
      workReportView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
              target.clickWorkReport();
          }
      });
      // From here on each id is method-only. The view is found as a plain View, stored for unbind
      // and given a listener, and no cast is needed.
      view = Utils.findRequiredView(source, R.id.tv_task, "method 'clickTask'");
      taskView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
              target.clickTask();
          }
      });
      view = Utils.findRequiredView(source, R.id.tv_duty, "method 'clickDuty'");
      dutyView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
              target.clickDuty();
          }
      });
      view = Utils.findRequiredView(source, R.id.tv_service, "method 'clickService'");
      serviceView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
              target.clickService();
          }
      });
      view = Utils.findRequiredView(source, R.id.tv_customer, "method 'clickCustomer'");
      customerView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
              target.clickCustomer();
          }
      });
      view = Utils.findRequiredView(source, R.id.tv_task_announcement, "method 'clickTaskAnno'");
      taskAnnouncementView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
              target.clickTaskAnno();
          }
      });
      view = Utils.findRequiredView(source, R.id.tv_company_announcement, "method 'clickCompanyAnno'");
      companyAnnouncementView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
              target.clickCompanyAnno();
          }
      });
      view = Utils.findRequiredView(source, R.id.tv_pwd_update, "method 'clickUpdatePwd'");
      pwdUpdateView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
              target.clickUpdatePwd();
          }
      });
      view = Utils.findRequiredView(source, R.id.tv_app_update, "method 'clickAppUpdate'");
      appUpdateView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
              target.clickAppUpdate();
          }
      });
      view = Utils.findRequiredView(source, R.id.tv_feedback, "method 'clickFeedback'");
      feedbackView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
              target.clickFeedback();
          }
      });
      view = Utils.findRequiredView(source, R.id.tv_mine_account, "method 'clickMineAccount'");
      mineAccountView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
              target.clickMineAccount();
          }
      });
      // No cast is made here, so any view type under rl_video_online works.
      view = Utils.findRequiredView(source, R.id.rl_video_online, "method 'clickVideoOnline'");
      videoOnlineView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
              target.clickVideoOnline();
          }
      });
      view = Utils.findRequiredView(source, R.id.tv_user_help, "method 'clickUserHelp'");
      userHelpView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
              target.clickUserHelp();
          }
      });
  }

  /**
   * Must be called at most once. The field check below turns a second call into an
   * IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
      HomeActivity target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

      // Only the two fields assigned in the constructor are nulled. The other clickable views were
      // never stored on the activity.
      target.tv_baoxiao = null;
      target.tv_work_report = null;

      // Each listener is removed before its reference is dropped, so no view keeps the activity
      // reachable through the anonymous listener classes.
      baoXiaoView.setOnClickListener(null);
      baoXiaoView = null;
      workReportView.setOnClickListener(null);
      workReportView = null;
      taskView.setOnClickListener(null);
      taskView = null;
      dutyView.setOnClickListener(null);
      dutyView = null;
      serviceView.setOnClickListener(null);
      serviceView = null;
      customerView.setOnClickListener(null);
      customerView = null;
      taskAnnouncementView.setOnClickListener(null);
      taskAnnouncementView = null;
      companyAnnouncementView.setOnClickListener(null);
      companyAnnouncementView = null;
      pwdUpdateView.setOnClickListener(null);
      pwdUpdateView = null;
      appUpdateView.setOnClickListener(null);
      appUpdateView = null;
      feedbackView.setOnClickListener(null);
      feedbackView = null;
      mineAccountView.setOnClickListener(null);
      mineAccountView = null;
      videoOnlineView.setOnClickListener(null);
      videoOnlineView = null;
      userHelpView.setOnClickListener(null);
      userHelpView = null;
  }
}
