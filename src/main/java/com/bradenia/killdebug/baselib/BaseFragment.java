/*
 * Provides an abstract fragment base that inflates getLayoutId(), binds views with ButterKnife,
 * and then runs loadData, setupViews and setupListeners from onCreateView. Lifecycle and
 * visibility-hint callbacks are forwarded to a FragmentVisibilityHelper, which calls back into the
 * VisibilityCallback methods here; those start or end analytics page tracking under the class's
 * simple name. Network calls go through request(), which composes the Observable with
 * RxSchedulers.ioToMainTransformer(), collects each subscription in one CompositeDisposable, and
 * maps failures to a login redirect or a toast. onDestroy clears that container. Several helpers
 * cast the host activity to BaseActivityPre, so host activities must extend it.
 */
package com.bradenia.killdebug.baselib;

import io.reactivex.functions.Consumer;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bradenia.killdebug.baselib.http.ParamException;
import com.bradenia.killdebug.baselib.http.TokenException;
import com.bradenia.killdebug.baselib.network.ThrowableLogger;
import com.bradenia.killdebug.baselib.util.DensityUtils;
import com.bradenia.killdebug.baselib.util.Logger;
import com.bradenia.killdebug.baselib.util.ToastUtil;

import java.net.SocketTimeoutException;

import me.jamesxu.androidspan.AndroidSpan;

// 基本Fragment
public abstract class BaseFragment extends Fragment
        implements FragmentVisibilityHelper.VisibilityCallback {
    /**
     * Simple class name set in onCreate; used as the page name when analytics tracking starts and
     * ends.
     */
    protected String tag;
    protected Activity activity;
    protected Fragment fragment;
    protected MApplication application;
    protected Resources resources;
    protected View rootView;
    public com.status.layout.core.LoadService loadService;
    /**
     * Set by enableEventBus(). initAll registers this fragment with EventBus and onDestroy
     * unregisters it only when this flag is true.
     */
    private boolean eventBusEnabled = false;
    private boolean eventBusRegistered = false;
    private FragmentVisibilityHelper lifecycleHelper;
    private Unbinder unbinder;
    private ThrowableLogger errorReporter;
    protected io.reactivex.disposables.CompositeDisposable compositeDisposable;

    public BaseFragment() {
        // Created in the constructor so it already exists when setUserVisibleHint is called, which
        // can happen before onCreate.
        lifecycleHelper = new FragmentVisibilityHelper(this, this);
    }

    /**
     * Must be called before initAll finishes, for example from initArguments or loadData, because
     * registration is checked only once, at the end of initAll.
     */
    protected void enableEventBus() {
        this.eventBusEnabled = true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tag = getClass().getSimpleName();
        activity = getActivity();
        resources = getResources();
        // The application class must extend MApplication, or this cast throws ClassCastException.
        application = ((MApplication) activity.getApplication());
        // initArguments runs only when a bundle was supplied, and before any view exists.
        if (getArguments() != null) {
            initArguments(getArguments());
        }
        fragment = this;
        errorReporter = new ThrowableLogger();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        bindButterKnife();
        initAll();
        return rootView;
    }

    /**
     * Views are already bound when this runs, so all three hooks can use bound fields. EventBus
     * registration comes last, after views and listeners are set up.
     */
    protected void initAll() {
        loadData();
        setupViews();
        setupListeners();
        if (eventBusEnabled) {
            application.registerEventBus(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (eventBusRegistered) {
            application.registerEventBus(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (eventBusRegistered) {
            application.unregisterEventBus(this);
        }
    }

    protected void bindButterKnife() {
        try {
            // If binding fails, the error is rethrown so it surfaces where the binding happens.
            unbinder = ButterKnife.bind(this, rootView);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        lifecycleHelper.onActivityCreated();
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleHelper.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        lifecycleHelper.onPause();
    }

    /**
     * super stores the hint first. The helper then decides whether to report a visibility change
     * back through the callback methods below.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        lifecycleHelper.dispatchUserVisibleHint(isVisibleToUser);
    }

    @Override
    public boolean shouldDispatchVisible() {
        return lifecycleHelper.isLoaded();
    }

    @Override
    public void setUserVisible(boolean isVisible) {
        // Stores the visibility into the helper's loaded flag, which shouldDispatchVisible() then
        // reports.
        lifecycleHelper.setLoaded(isVisible);
    }

    @Override
    public void setParentVisible(boolean isVisible) {
        // Calls the superclass directly, skipping this class's override, so the helper is not
        // notified a second time.
        super.setUserVisibleHint(isVisible);
    }

    @Override
    public void setUserVisibleAndNotify(boolean isVisible, boolean allowNotify) {
        // Visible pages start tracking under tag and hidden pages end it, so the start and end
        // calls pair up by name.
        if (isVisible) {
            com.umeng.analytics.MobclickAgent.onPageStart(this.tag);
        } else {
            com.umeng.analytics.MobclickAgent.onPageEnd(this.tag);
        }
    }

    /**
     * Creates the disposable container lazily, using a double check under a lock. A null apiCall
     * is ignored. On failure the error is logged, reported through ThrowableLogger, and then
     * passed to handleError.
     */
    public <T> void request(io.reactivex.Observable<T> apiCall,
                            final Consumer<T> consumer) {
        if (compositeDisposable == null) {
            synchronized (this) {
                if (compositeDisposable == null) {
                    compositeDisposable = new io.reactivex.disposables.CompositeDisposable();
                }
            }
        }
        if (apiCall != null) {
            io.reactivex.Observable<T> composed = apiCall.compose(RxSchedulers.<T>ioToMainTransformer());
            compositeDisposable.add(composed.subscribe(consumer, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    Logger.log("Throwable", throwable);
                    errorReporter.log(throwable);
                    handleError(throwable);
                }
            }));
        }
    }

    /**
     * The caller's errorConsumer runs first, and the default handleError toast or login redirect
     * still follows. If errorConsumer throws, handleError is skipped. This variant does not report
     * the error through ThrowableLogger.
     */
    public <T> void request(io.reactivex.Observable<T> apiCall,
                            final Consumer<T> consumer,
                            final Consumer<Throwable> errorConsumer) {
        if (compositeDisposable == null) {
            synchronized (this) {
                if (compositeDisposable == null) {
                    compositeDisposable = new io.reactivex.disposables.CompositeDisposable();
                }
            }
        }
        if (apiCall != null) {
            io.reactivex.Observable<T> composed = apiCall.compose(RxSchedulers.<T>ioToMainTransformer());
            compositeDisposable.add(composed.subscribe(consumer, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    Logger.log("Throwable", throwable);
                    if (errorConsumer != null) {
                        errorConsumer.accept(throwable);
                    }
                    handleError(throwable);
                }
            }));
        }
    }

    /**
     * Picks the reaction by exception type. For example, a SocketTimeoutException shows the
     * timeout toast, while any other IOException falls to the generic failure toast.
     */
    private void handleError(Throwable throwable) {
        if (throwable instanceof TokenException) {
            toLogin();
        } else if (throwable instanceof ParamException) {
            showToast(throwable.getMessage());
        } else if (throwable instanceof SocketTimeoutException) {
            showToast("获取数据超时");
        } else {
            showToast("获取数据失败");
        }
    }

    public void toLogin() {
        BaseActivityPre activityPre = (BaseActivityPre) activity;
        activityPre.handleNeedLogin();
    }

    /**
     * clear() disposes every pending subscription. The field is then nulled, so a later request()
     * builds a fresh container.
     */
    public void disposeRequests() {
        if (compositeDisposable != null) {
            compositeDisposable.clear();
            compositeDisposable = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Subclass cleanup in releaseResources runs before unregistering and before pending
        // requests are disposed.
        releaseResources();
        if (eventBusEnabled) {
            application.unregisterEventBus(this);
        }
        disposeRequests();
    }

    public void releaseResources() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder stays null if onCreateView never ran.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    public void showToast(String text) {
        ToastUtil.showToast(application, text);
    }

    public int dpToPx(float dp) {
        return DensityUtils.dpToPx(activity, dp);
    }

    public int getColorRes(@ColorRes int colorRes) {
        return ContextCompat.getColor(activity, colorRes);
    }

    public Drawable getDrawableRes(@DrawableRes int drawableRes) {
        return ContextCompat.getDrawable(activity, drawableRes);
    }

    /**
     * Returns false for null or whitespace-only input. Otherwise the whole string must be ASCII
     * digits: "123" is true, while " 12" and "-1" are false.
     */
    public boolean isNumeric(String str) {
        if (str == null || "".equals(str.trim())) {
            return false;
        }
        return str.matches("^[0-9]*$");
    }

    public void setSpanText(TextView textView, String text, String unit) {
        // A null or empty unit becomes "", so the result is the text in grey followed by a space.
        // When a unit is present it is drawn in black.
        unit = TextUtils.isEmpty(unit) ? "" : unit;
        textView.setText(
                new AndroidSpan().drawForegroundColor(text, getColorRes(R.color.color_848484))
                        .drawCommonSpan(" ").drawForegroundColor(unit, getColorRes(android.R.color.black))
                        .getSpanText());
    }

    /**
     * Casts the host to BaseActivityPre; any other host activity throws ClassCastException.
     */
    public void showLoading() {
        BaseActivityPre activityPre = (BaseActivityPre) activity;
        activityPre.showGetDataDialog();
    }

    public void hideLoading() {
        BaseActivityPre activityPre = (BaseActivityPre) activity;
        activityPre.dismissProgressDialog();
    }

    //====the following methods should be overridden===//
    protected void initArguments(Bundle arguments) {
    }

    /**
     * The only hook a subclass must implement. Its value is inflated without attaching the view to
     * the container.
     */
    protected abstract int getLayoutId();

    protected void setupViews() {
    }

    protected void setupListeners() {
    }

    protected void loadData() {
    }

}
