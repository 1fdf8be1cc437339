// Stand-in for Tencent Bugly (its upload server can't be had): crash reporting stays off, calls only log.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {

    private static final String TAG = "CrashReport";

    public static class UserStrategy {
        private boolean uploadProcess = true;

        public UserStrategy(Context context) {
        }

        public UserStrategy setUploadProcess(boolean uploadProcess) {
            this.uploadProcess = uploadProcess;
            return this;
        }
    }

    public static void initCrashReport(Context context, String appId, boolean isDebug, UserStrategy strategy) {
        Log.d(TAG, "initCrashReport " + appId + " (no upload server)");
    }

    public static void setUserId(String userId) {
        Log.d(TAG, "setUserId " + userId);
    }
}
