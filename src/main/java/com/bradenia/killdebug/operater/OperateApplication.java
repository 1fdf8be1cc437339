/*
 * Application subclass that fills the hooks of MApplication with app-specific setup. It sets the
 * context for the local database, starts the debugging bridge, sets up the push service and
 * analytics flags, and configures crash reporting and the base URL adapter. It also keeps the
 * latest version information passed to setAppConfig, which other components read back through
 * getAppConfig.
 */
package com.bradenia.killdebug.operater;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.facebook.stetho.Stetho;
import com.bradenia.killdebug.baselib.BaseUrlAdapter;
import com.bradenia.killdebug.baselib.MApplication;
import com.bradenia.killdebug.operater.bean.VersionInfoBean;
import com.bradenia.killdebug.operater.greendao.DaoManager;
import com.tencent.bugly.crashreport.CrashReport;

public class OperateApplication extends MApplication {
  private VersionInfoBean appConfig;

  public VersionInfoBean getAppConfig() {
    return appConfig;
  }

  /**
   * A null argument is ignored and leaves any earlier config in place. Otherwise five fields are
   * copied into a fresh bean, so later changes to the caller's object do not reach the stored one.
   */
  public void setAppConfig(VersionInfoBean appConfig) {
    if (appConfig == null) {
      return;
    }
    this.appConfig = new VersionInfoBean();
    this.appConfig.setVersionCode(appConfig.getVersionCode());
    this.appConfig.setVersionName(appConfig.getVersionName());
    this.appConfig.setForceUpdate(appConfig.isForceUpdate());
    this.appConfig.setCurrentVersionDesc(appConfig.getCurrentVersionDesc());
    this.appConfig.setApkDownLoadUrl(appConfig.getApkDownLoadUrl());
  }

  @Override
  public BaseUrlAdapter createBaseUrlAdapter() {
    return new StaffApiConfig();
  }


  @Override
  public void onPostInit() {
    JPushInterface.setDebugMode(true);
    JPushInterface.init(this);
  }

  @Override
  public void onInitStart() {
    DaoManager.getInstance().setContext(this);
  }

  @Override
  public void onPreInit() {
    Stetho.initializeWithDefaults(this);
  }

  @Override
  public void initLoggerConfig() {
    com.umeng.analytics.MobclickAgent.openActivityDurationTrack(false);
    com.umeng.analytics.MobclickAgent.setDebugMode(true);
  }

  @Override
  public void onInitOthers() {
    Context context = getApplicationContext();
    String packageName = context.getPackageName();
    String processName = getProcessCmdline(android.os.Process.myPid());

    CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
    // Crash reports are uploaded only from the main process, whose name equals the package name,
    // or when the process name could not be read (null).
    strategy.setUploadProcess(processName == null || processName.equals(packageName));
    CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", false, strategy);

  }
}
