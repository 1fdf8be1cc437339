/*
 * Serves as the application base. In onCreate it installs a crash handler, configures loading
 * layouts, networking, the HTTP client, analytics, the image loader and logging, and runs the
 * subclass hooks. Finally it obtains the subclass's BaseUrlAdapter, whose base URL must be
 * non-empty. It also keeps a map of cached WatermarkBean values, a stack of weak references to
 * open BaseActivityPre instances, and thin wrappers around the default EventBus. All the URL
 * getters delegate to the adapter, so they work only after onCreate has returned from
 * createBaseUrlAdapter().
 */
package com.bradenia.killdebug.baselib;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.webkit.WebView;

import cn.jpush.android.api.JPushInterface;

import com.orhanobut.logger.Logger;
import com.bradenia.killdebug.baselib.bean.WatermarkBean;
import com.bradenia.killdebug.baselib.http.AppContextHolder;
import com.bradenia.killdebug.baselib.http.HttpClient;
import com.bradenia.killdebug.baselib.http.HttpLogger;
import com.bradenia.killdebug.baselib.imageloader.ImageLoaderProxy;
import com.bradenia.killdebug.baselib.imageloader.ImageLoader2;
import com.bradenia.killdebug.baselib.util.NetworkUtils;
import com.bradenia.killdebug.baselib.util.PrefsUtil;
import com.tencent.bugly.crashreport.CrashReport;

import org.greenrobot.eventbus.EventBus;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public abstract class MApplication extends Application {

    public ImageLoader2 imageLoader;
    // 抽象的基本的URL地址适配器，用于设置各个BaseUrl的地址
    private BaseUrlAdapter baseUrlAdapter;
    /**
     * Created in onCreate after onPreInit, so calling the cached-value methods from onPreInit or
     * from any initLibraries hook throws NullPointerException.
     */
    private HashMap<String, WatermarkBean> cachedValues;
    /**
     * Holds weak references, so a destroyed activity is not kept alive by the stack. Created in
     * initLibraries before onPostInit runs.
     */
    public Stack<WeakReference<BaseActivityPre>> activityStack;
    private String registrationId;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext so that secondary dex files are available before onCreate
        // runs.
        MultiDex.install(base);
    }

    private void installCrashHandler() {
        // The previously installed default handler is captured and given to CrashExceptionHandler
        // before being replaced.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        CrashExceptionHandler catchHandler = new CrashExceptionHandler(this, handler);
        //设置默认的捕获异常类
        Thread.setDefaultUncaughtExceptionHandler(catchHandler);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Order matters: the crash handler is installed before the libraries so that failures
        // during their setup are caught. The URL adapter is created last, so getUploadUrl() and the
        // other URL getters fail if called from onPreInit() or onPostInit().
        bypassHiddenApiWarning();
        installCrashHandler();
        // 第三方库初始化
        initLibraries();
        // 预留其他各应用的初始化方法
        onPreInit();
        cachedValues = new HashMap<>();
        // 各个项目创建各自的URL适配器,直接继承于BaseUrlAdapter
        baseUrlAdapter = createBaseUrlAdapter();
        // Both checks fail startup loudly if a subclass returns no adapter or an adapter with an
        // empty base URL. initBaseUrl runs only after both checks pass.
        if (baseUrlAdapter == null) {
            throw new IllegalStateException(
                    "mBaseUrlAdapter should not null,please initBaseUrlAdapter");
        }
        // 检查各个BaseUrl必须必须进行初始化
        if (TextUtils.isEmpty(baseUrlAdapter.getBaseUrl())) {
            throw new IllegalStateException(
                    "mBaseUrlAdapter.getBaseUrl() should not null,please initBaseUrlAdapter");
        }
        baseUrlAdapter.initBaseUrl();
    }

    public String getCachedValue(String key) {
        // Returns null both for a missing key and for a key stored with a null bean;
        // hasCachedValue tells these apart.
        WatermarkBean watermarkBean = cachedValues.get(key);
        return watermarkBean != null ? watermarkBean.getWatermark() : null;
    }

    public boolean hasCachedValue(String key) {
        return cachedValues.containsKey(key);
    }

    public void putCachedValue(String key, WatermarkBean value) {
        cachedValues.put(key, value);
    }

    public void clearCachedValues() {
        cachedValues.clear();
    }

    /**
     * 通过反射关闭Android P的隐藏API警告的弹窗
     */
    private void bypassHiddenApiWarning() {
        // Does nothing below Android P. Each reflective step has its own try, so a failure in the
        // first does not skip the second, and failures are only printed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        } else {
            try {
                Class<?> clazz = Class.forName("android.content.pm.PackageParser$Package");
                Constructor<?> declaredConstructor = clazz.getDeclaredConstructor(String.class);
                declaredConstructor.setAccessible(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                Class<?> clazz = Class.forName("android.app.ActivityThread");
                Method currentActivityThread = clazz.getDeclaredMethod("currentActivityThread");
                currentActivityThread.setAccessible(true);
                // Invoking the static method with a null receiver returns the current
                // ActivityThread, whose flag is then set to true.
                Object activityThread = currentActivityThread.invoke(null);
                Field mHiddenApiWarningShown = clazz.getDeclaredField("mHiddenApiWarningShown");
                mHiddenApiWarningShown.setAccessible(true);
                mHiddenApiWarningShown.setBoolean(activityThread, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public abstract BaseUrlAdapter createBaseUrlAdapter();

    public String getUploadUrl() {
        return baseUrlAdapter.getUploadUrl();
    }

    public String getUploadToOssUrl() {
        return baseUrlAdapter.getUploadToOssUrl();
    }

    public String getUploadHeadUrl() {
        return baseUrlAdapter.getUploadHeadUrl();
    }

    public String getSignPath() {
        return baseUrlAdapter.getSignPath();
    }

    public String getRiskPath() {
        return baseUrlAdapter.getRiskPath();
    }

    public String getPestRiskPath() {
        return baseUrlAdapter.getPestRiskPath();
    }

    public String getWorkPicPath() {
        return baseUrlAdapter.getWorkPicPath();
    }

    public String getDeviceCheckPath() {
        return baseUrlAdapter.getDeviceCheckPath();
    }

    public String getAutographPath() {
        return baseUrlAdapter.getAutographPath();
    }

    public void onPreInit() {
    }

    /**
     * Hook order: onInitStart runs after the loading-layout config but before the network and HTTP
     * setup. onInitOthers runs after the image loader. onPostInit runs after the activity stack
     * exists and before the WebView suffix is set.
     */
    private void initLibraries() {
        // 初始化加载动画管理器
        initLoadSir();
        // 开始初始化各第三方库
        onInitStart();
        // 监听网络连接
        NetworkUtils.init(this);
        // 静态持有Context对象
        AppContextHolder.setContext(this);
        initHttpClient();
        initLoggerConfig();
        initImageLoader();
        onInitOthers();
        Logger.addLogAdapter(new com.orhanobut.logger.AndroidLogAdapter());
        initActivityStack();
        onPostInit();
        setWebViewProcessSuffix();
    }

    @TargetApi(Build.VERSION_CODES.P)
    private void setWebViewProcessSuffix() {
        // On P and later, a process other than the main one gets its own WebView data directory
        // suffix. For example, "app.pkg:remote" gives "remote". A name without ":" or a null name
        // throws and is caught, giving "process".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getProcessName();
            if (!getPackageName().equals(processName)) {
                String suffix;
                try {
                    String[] split = processName.split(":");
                    suffix = split[1];
                } catch (Exception e) {
                    suffix = "process";
                }
                WebView.setDataDirectorySuffix(suffix);
            }
        }
    }

    private void initLoadSir() {
        com.status.layout.core.LoadService.getConfig().setEmptyLayout(R.layout.load_empty).setErrorLayout(R.layout.load_error).setLoadingLayout(R.layout.load_ing);
    }

    private void initActivityStack() {
        activityStack = new Stack<>();
    }

    private void initHttpClient() {
        new HttpLoggingInterceptor(new HttpLogger())
                .setLevel(HttpLoggingInterceptor.Level.BODY);
        // Connect timeout is 10 seconds; read and write timeouts are 60 seconds each.
        HttpClient.getInstance(new OkHttpClient.Builder()
                .connectTimeout(10 * 1000, TimeUnit.MILLISECONDS)
                .readTimeout(60 * 1000, TimeUnit.MILLISECONDS)
                .writeTimeout(60 * 1000, TimeUnit.MILLISECONDS)
                .build());
    }

    public void initLoggerConfig() {
        com.umeng.analytics.MobclickAgent.openActivityDurationTrack(false);
        com.umeng.analytics.MobclickAgent.setDebugMode(true);
    }

    public void onInitStart() {
    }

    public void initImageLoader() {
        // Subclasses can override this to install a different ImageLoader2. getImageLoader returns
        // whatever was set here.
        imageLoader = new ImageLoaderProxy();
    }

    public ImageLoader2 getImageLoader() {
        return imageLoader;
    }

    public void onInitOthers() {
    }

    public void onPostInit() {
    }

    public boolean isDebugMode() {
        return false;
    }

    public void registerEventBus(Object subscriber) {
        try {
            EventBus.getDefault().register(subscriber);
        } catch (Exception e) {
        }
    }

    public void unregisterEventBus(Object subscriber) {
        try {
            EventBus.getDefault().unregister(subscriber);
        } catch (Exception e) {
        }
    }

    /**
     * Reads the first line of /proc/<pid>/cmdline. trim() also strips the trailing NUL characters,
     * so "app.pkg:remote\0" becomes "app.pkg:remote". An empty line is returned untrimmed, end of
     * file gives null, and any read error returns null after printing the trace.
     */
    public String getProcessCmdline(int pid) {
        BufferedReader bufferedReader = null;
        String line = null;
        try {
            bufferedReader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            line = bufferedReader.readLine();
            if (!TextUtils.isEmpty(line)) {
                return line.trim();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return line;
    }

    /**
     * 加入activity
     */
    public void addActivity(BaseActivityPre baseActivityPre) {
        // Pushed on top, which is the entry getTopActivity() peeks.
        activityStack.push(new WeakReference<BaseActivityPre>(baseActivityPre));
    }

    /**
     * 关闭其它activity
     */
    public void finishOtherActivities(BaseActivityPre baseActivityPre) {
        // Matches by class name, so every open instance of the argument's class survives. Targets
        // are collected first and finished in a second loop, so the stack is not being iterated
        // while finish() runs. Cleared references are skipped and left in the stack.
        List<WeakReference<BaseActivityPre>> list = new ArrayList<>();
        for (WeakReference<BaseActivityPre> weakReference : activityStack) {
            if (weakReference != null) {
                if (weakReference.get() != null) {
                    if (!weakReference.get().getClass().getName()
                            .equals(baseActivityPre.getClass().getName())) {
                        list.add(weakReference);
                    }
                }
            }
        }
        for (WeakReference<BaseActivityPre> reference : list) {
            reference.get().finish();
        }
    }

    /**
     * 删除activity
     */
    public void removeActivity(BaseActivityPre baseActivityPre) {
        WeakReference<BaseActivityPre> preWeakReference = null;
        // Stack iterates from the bottom. The entry removed is the one holding the instance passed
        // in, even when several instances of one class are open.
        for (WeakReference<BaseActivityPre> weakReference : activityStack) {
            if (weakReference != null) {
                if (weakReference.get() != null) {
                    if (weakReference.get() == baseActivityPre) {
                        preWeakReference = weakReference;
                        break;
                    }
                }
            }
        }
        if (preWeakReference != null) {
            activityStack.remove(preWeakReference);
        }
    }

    /**
     * 结束某个activity
     */
    public void finishActivity(Class<?> cls) {
        WeakReference<BaseActivityPre> preWeakReference = null;
        // Only the first match is finished, which is the oldest open instance because iteration
        // starts at the bottom of the stack.
        for (WeakReference<BaseActivityPre> weakReference : activityStack) {
            if (weakReference != null) {
                if (weakReference.get() != null) {
                    if (weakReference.get().getClass().getName().equals(cls.getName())) {
                        preWeakReference = weakReference;
                        break;
                    }
                }
            }
        }
        if (preWeakReference != null) {
            preWeakReference.get().finish();
        }
    }

    /**
     * 根据Class获取已打开的Activity实例
     */
    public BaseActivityPre getActivity(Class<?> cls) {
        // Returns the oldest open instance of the class, or null if none is found.
        for (WeakReference<BaseActivityPre> weakReference : activityStack) {
            if (weakReference != null) {
                if (weakReference.get() != null) {
                    if (weakReference.get().getClass().getName().equals(cls.getName())) {
                        return weakReference.get();
                    }
                }
            }
        }
        return null;
    }

    public BaseActivityPre getTopActivity() {
        WeakReference<BaseActivityPre> weakReference = null;
        try {
            // peek() throws on an empty stack, or on a null stack before initActivityStack; both
            // cases are caught and give null.
            weakReference = activityStack.peek();
        } catch (Exception e) {
        }
        if (weakReference != null) {
            return weakReference.get();
        } else {
            return null;
        }
    }

    public void postEvent(Object object) {
        EventBus.getDefault().post(object);
    }

    public String getRegistrationId() {
        // The ID is fetched lazily and cached. A null result is not cached, so the next call asks
        // the push library again.
        if (registrationId == null) {
            registrationId = JPushInterface.getRegistrationID(this);
        }
        return registrationId;
    }

    public void setCrashUserInfo() {
        String account = (String) PrefsUtil.getValue(getApplicationContext(), "account", "");
        // Reads the saved "account" preference, defaulting to "". The crash-report user ID is set
        // only when an account is stored.
        if (!TextUtils.isEmpty(account)) {
            CrashReport.setUserId(account);
        }
    }
}
