/*
 * Base Android screen that runs a fixed startup sequence in onCreate, works around an Android 8.0
 * orientation crash for translucent screens, and wraps RxJava calls so results land in this screen
 * and errors become toasts or a login redirect. Subclasses supply a layout and override empty
 * hooks, which run in this order: initBeforeView, handleIntent, initViews, initListeners,
 * initData. State shared across methods includes the activity and app references, the lazily
 * created CompositeDisposable, two reusable dialogs and three result helpers. onActivityResult
 * fans results out to those helpers, and EventBus events drive picture-list updates and picture
 * clicks.
 */
package com.bradenia.killdebug.baselib;

import com.status.layout.core.LoadService;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bradenia.killdebug.baselib.bean.ImageBean;
import com.bradenia.killdebug.baselib.event.ImageClickEvent;
import com.bradenia.killdebug.baselib.event.NeedLoginEvent;
import com.bradenia.killdebug.baselib.http.ParamException;
import com.bradenia.killdebug.baselib.http.TokenException;
import com.bradenia.killdebug.baselib.network.ThrowableLogger;
import com.bradenia.killdebug.baselib.location.BubblePopup;
import com.bradenia.killdebug.baselib.location.PictureHelper;
import com.bradenia.killdebug.baselib.location.ResultHandler;
import com.bradenia.killdebug.baselib.location.ResultDispatcher;
import com.bradenia.killdebug.baselib.util.DensityUtils;
import com.bradenia.killdebug.baselib.util.DeviceUtil;
import com.bradenia.killdebug.baselib.util.Logger;
import com.bradenia.killdebug.baselib.util.NotchUtil;
import com.bradenia.killdebug.baselib.util.OrientationHelper;
import com.bradenia.killdebug.baselib.util.StorageFiles;
import com.bradenia.killdebug.baselib.util.VersionUtil;
import com.bradenia.killdebug.baselib.util.PrefsUtil;
import com.bradenia.killdebug.baselib.util.ToastUtil;
import com.bradenia.killdebug.baselib.util.StatusBarCompat;
import com.bradenia.killdebug.baselib.view.dialog.CustomViewDialog;

import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

/**
 * Fields set in initBase (activity, app, logTag, resources, helpers) are null until onCreate
 * reaches initBase, so helpers that use them only work after that point.
 */
public abstract class BaseActivityPre extends AppCompatActivity {
    private Unbinder butterKnifeUnbinder;
    private ThrowableLogger errorReporter;
    /**
     * Read once in initBase, so enableEventBus has effect only if called before then, for example
     * from initBeforeView.
     */
    private boolean eventBusEnabled = false;
    private boolean resumeEventBus = false;
    protected MApplication app;
    protected Activity activity;
    protected String logTag;
    protected BubblePopup textBubble;
    protected LoadService loadService;
    protected CompositeDisposable disposables;
    protected AlertDialog progressDialog, loadingDialog;
    protected ResultHandler resultHandler;
    protected PictureHelper choosePictureHelper;
    protected ResultDispatcher resultDispatcher;
    protected Resources resources;
    protected OrientationHelper orientationHelper;

    protected void enableEventBus() {
        eventBusEnabled = true;
    }

    /**
     * Uses reflection to set the private mActivityInfo orientation to unspecified. Returns false
     * when the field cannot be reached, leaving the orientation as it was.
     */
    private boolean resetScreenOrientation() {
        try {
            Field field;
            field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ((ActivityInfo) field.get(this)).screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            field.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * On API 26 only, a translucent or floating screen has its declared orientation cleared before
     * super.onCreate runs. The later portrait request is then ignored by the
     * setRequestedOrientation override below.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        //修复问题：android 8.0 透明主题的activity不能设置竖屏
        if (android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            if (isTranslucentOrFloating()) {
                boolean result = resetScreenOrientation();
                Log.i(logTag, "onCreate fixOrientation when Oreo, result = " + result);
            }
        }
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        orientationHelper = new OrientationHelper();
        // Runs before the content view exists, so it can only prepare state, such as calling
        // enableEventBus.
        initBeforeView();
        // A layout id of 0 means the subclass builds its view in code through createContentView,
        // which returns null unless overridden.
        if (getLayoutId() == 0) {
            setContentView(createContentView());
        } else {
            setContentView(getLayoutId());
        }
        // These are created before initBase, so initViews and the other hooks can already use
        // textBubble.
        errorReporter = new ThrowableLogger();
        textBubble = new BubblePopup(this);
        initBase();
        initData(savedInstanceState);
    }

    /**
     * A bind failure is rethrown so it surfaces where the binding happens.
     */
    protected void bindButterKnife() {
        try {
            // Runs after setContentView, because binding looks up views in the inflated layout.
            butterKnifeUnbinder = ButterKnife.bind(this);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    protected void initBase() {
        activity = this;
        resultHandler = new ResultHandler(this);
        choosePictureHelper = new PictureHelper(this);
        resultDispatcher = new ResultDispatcher(this);
        app = (MApplication) getApplication();
        logTag = getClass().getSimpleName();
        resources = getResources();
        bindButterKnife();
        // handleIntent runs before initViews, so views can be filled from intent extras.
        handleIntent(getIntent());
        initViews();
        initListeners();
        if (eventBusEnabled) {
            app.registerEventBus(this);
        }
        // The app keeps a list of live screens; it is used by forceLogout and by the top-screen
        // check in onClickImageEvent.
        app.addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onPageStart(logTag);
        com.umeng.analytics.MobclickAgent.onResume(this);
        // When resumeEventBus is set, registration follows the visible period: registered in
        // onResume, unregistered in onPause.
        if (resumeEventBus)
            app.registerEventBus(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd(logTag);
        com.umeng.analytics.MobclickAgent.onPause(this);
        if (resumeEventBus)
            app.unregisterEventBus(this);
    }

    public <T> void subscribe(Observable<T> call, Consumer<T> onNext) {
        subscribeOnBackground(call, onNext);
    }

    /**
     * The first call creates the disposable container. A null call returns after that without
     * subscribing. Errors are logged, passed to errorReporter, then mapped to a toast or login by
     * handleError.
     */
    public <T> void subscribeOnBackground(Observable<T> call, Consumer<T> onNext) {
        if (disposables == null) {
            synchronized (this) {
                if (disposables == null) {
                    disposables = new CompositeDisposable();
                }
            }
        }
        if (call == null) {
            return;
        }
        disposables.add(call.compose(RxSchedulers.<T>ioToMainTransformer())
                .subscribe(onNext, t -> {
                    Logger.log("Throwable", t);
                    errorReporter.log(t);
                    handleError(t);
                }));
    }

    /**
     * Same as subscribeOnBackground, except the caller's errorCallback (may be null) runs before
     * handleError instead of errorReporter.
     */
    public <T> void subscribeWithErrorCallback(Observable<T> call, Consumer<T> onNext, Consumer<Throwable> errorCallback) {
        if (disposables == null) {
            synchronized (this) {
                if (disposables == null) {
                    disposables = new CompositeDisposable();
                }
            }
        }
        if (call == null) {
            return;
        }
        disposables.add(call.compose(RxSchedulers.<T>ioToMainTransformer())
                .subscribe(onNext, t -> {
                    Logger.log("Throwable", t);
                    if (errorCallback != null) {
                        errorCallback.accept(t);
                    }
                    handleError(t);
                }));
    }

    /**
     * TokenException leads to the login flow, ParamException shows its own message, a timeout
     * shows a timeout toast, and any other error shows a generic failure toast.
     */
    private void handleError(Throwable t) {
        if (t instanceof TokenException) {
            handleNeedLogin();
        } else if (t instanceof ParamException) {
            showToast(t.getMessage());
        } else if (t instanceof SocketTimeoutException) {
            showToast("获取数据超时");
        } else {
            showToast("获取数据失败");
        }

    }

    /**
     * Uses ioTransformer instead of ioToMainTransformer. Only TokenException and ParamException
     * get built-in handling here; other errors reach only the logger and errorCallback, with no
     * toast.
     */
    public <T> void subscribeWithErrorHandling(Observable<T> call, Consumer<T> onNext, Consumer<Throwable> errorCallback) {
        if (disposables == null) {
            synchronized (this) {
                if (disposables == null) {
                    disposables = new CompositeDisposable();
                }
            }
        }
        if (call == null) {
            return;
        }
        disposables.add(call.compose(RxSchedulers.<T>ioTransformer())
                .subscribe(onNext, t -> {
                    Logger.log("Throwable", t);
                    if (errorCallback != null) {
                        errorCallback.accept(t);
                    }
                    if (t instanceof TokenException) {
                        handleNeedLogin();
                    } else if (t instanceof ParamException) {
                        showToast(t.getMessage());
                    }
                }));
    }

    /**
     * Branches on isAppRunning, which returns app.isDebugMode(). When true, a NeedLoginEvent is
     * posted for a subscriber to handle; otherwise this screen logs out directly.
     */
    public void handleNeedLogin() {
        if (isAppRunning()) {
            app.postEvent(new NeedLoginEvent());
        } else {
            forceLogout();
        }
    }

    /**
     * Clears both the stored token and the in-memory copy. It finishes every other screen, then
     * starts the login screen by the implicit action "<package>.LoginActivity" in a fresh cleared
     * task, and finishes itself.
     */
    public void forceLogout() {
        PrefsUtil.remove(app, StorageFiles.tokenKey);
        StorageFiles.savedToken = null;
        app.finishOtherActivities(this);
        String action = getPackageName() + ".LoginActivity";
        Log.e("BaseActivityPre", "handleNeedLoginAgain=========action==" + action);
        Intent intent = new Intent(action);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    protected abstract int getLayoutId();

    protected View createContentView() {
        return null;
    }

    protected void handleIntent(Intent intent) {
    }

    protected void initBeforeView() {
    }

    protected void initViews() {
    }

    protected void initListeners() {
    }

    protected void initData(Bundle savedInstanceState) {
    }

    public void releaseResources() {
    }

    /**
     * Clearing disposes pending subscriptions so their callbacks no longer reach this screen.
     * Nulling lets a later subscribe call create a new container.
     */
    public void releaseDisposables() {
        if (disposables != null) {
            disposables.clear();
            disposables = null;
        }
    }

    @Override
    protected void onDestroy() {
        // releaseResources is an empty hook for subclasses. Disposables are released last, after
        // unbinding and leaving the event bus and the app's screen list.
        super.onDestroy();
        releaseResources();
        if (butterKnifeUnbinder != null) {
            butterKnifeUnbinder.unbind();
        }
        if (eventBusEnabled)
            app.unregisterEventBus(this);
        app.removeActivity(this);
        releaseDisposables();
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard(Context context, View v) {
        // Hides the keyboard only when the input method reports itself active.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm != null && isInputMethodActive(context)) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    public boolean isInputMethodActive(Context context) {
        InputMethodManager mInputMgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        return mInputMgr.isActive();
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboardFromEditText(EditText editText) {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * 隐藏软键盘
     */
    public void hideCurrentFocusKeyboard() {
        // Uses the activity field, so it needs initBase to have run. Nothing happens when no view
        // has focus.
        View view = activity.getCurrentFocus();
        if (view != null) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        }
    }

    public void onChoosePicturesChanged(List<ImageBean> pictures) {
    }

    /**
     * Takes a copy of the posted list and may append an empty ImageBean as the "add picture" slot.
     * This happens only while adding is allowed, the count is under getMaxPictureCount, and no
     * entry already has an empty name. Example: 3 named pictures with the default limit of 20 give
     * 4 entries, the last being the slot; 20 pictures get no slot.
     */
    @Subscribe
    public void handleUpdateChoosePictures(ArrayList<ImageBean> pictures) {
        List<ImageBean> allImages = new ArrayList<>();
        allImages.addAll(pictures);
        if (isAllowAddPicture() && allImages.size() < getMaxPictureCount()) {
            boolean noNull = true;
            for (ImageBean pickedImage : allImages) {
                if (TextUtils.isEmpty(pickedImage.getName())) {
                    noNull = false;
                    break;
                }
            }
            if (noNull) {
                allImages.add(new ImageBean());
            }
        }
        onChoosePicturesChanged(allImages);
        // The subclass hook sees the list first, then the picture helper gets the same list.
        if (choosePictureHelper != null) {
            choosePictureHelper.setImages(allImages);
        }
    }

    /**
     * Default limit; a subclass can override it to change when the add slot stops being appended.
     */
    public int getMaxPictureCount() {
        return 20;
    }

    public List<ImageBean> getSelectedPictures() {
        return null;
    }

    public boolean isAllowAddPicture() {
        return true;
    }

    public boolean isDeleteDisabled() {
        return false;
    }

    public void clearChoosePictures() {
        if (choosePictureHelper != null) {
            choosePictureHelper.clear();
        }
    }

    public void showCommitDialog() {
        // Uses the non-cancelable loading dialog with the commit-in-progress text.
        showLoadingDialog(getResources().getString(R.string.commit_data_ing));
    }

    /**
     * The dialog is built once with the first content and reused. Later calls only call show, so a
     * different content string is not applied.
     */
    public void showLoadingDialog(String content) {
        if (loadingDialog == null) {
            loadingDialog = new CustomViewDialog.Builder(activity).
                    setLayout(R.layout.layout_alert_dialog).
                    setCancelable(false).
                    setMessage(content).
                    create();
        } else {
            loadingDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    public void showGetDataDialog() {
        showProgressDialog(getResources().getString(R.string.get_data_ing));
    }

    public void showProgressDialogById(int id) {
        // If the id does not resolve to a string, it falls back to the default get-data text.
        try {
            showProgressDialog(getResources().getString(id));
        } catch (Exception e) {
            showProgressDialog(getResources().getString(R.string.get_data_ing));
            e.printStackTrace();
        }
    }

    /**
     * Built once and cancelable. Its width is set to 55% of the screen width, e.g. 1080 px gives
     * 594 px. Later calls call show and keep the first message.
     */
    public void showProgressDialog(String content) {
        if (progressDialog == null) {
            progressDialog = new CustomViewDialog.Builder(activity).
                    setLayout(R.layout.layout_progressbar_dialog).
                    setCancelable(true).
                    setMessage(content).
                    create();
            //调整dialog在屏幕中显示的宽度
            WindowManager windowManager = getWindowManager();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            Display display = windowManager.getDefaultDisplay();
            display.getMetrics(displayMetrics);
            WindowManager.LayoutParams layoutParams = progressDialog.getWindow().getAttributes();
            layoutParams.width = (int) (displayMetrics.widthPixels * 0.55f);
            progressDialog.getWindow().setAttributes(layoutParams);
        } else {
            progressDialog.show();
        }

    }

    public void dismissProgressDialog() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Every result goes to all three helpers in this order; each helper is null-checked.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (this.resultHandler != null) {
            this.resultHandler.onActivityResult(requestCode, resultCode, data);
        }
        if (this.choosePictureHelper != null) {
            this.choosePictureHelper.onActivityResult(requestCode, resultCode, data);
        }
        if (this.resultDispatcher != null) {
            this.resultDispatcher.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onContactPicked(String[] contact) {

    }

    public Intent createIntent(Class<?> cls) {
        return new Intent(activity, cls);
    }

    public void startActivityAndFinish(Class<?> cls) {
        startActivity(createIntent(cls));
        finish();
    }

    /**
     * Handled only by the app's top screen, since every registered screen receives the event. An
     * image action goes to onImageAction. An index of -1 or a null source means the add slot was
     * tapped, which starts the helper's permission check.
     */
    @Subscribe
    public void onClickImageEvent(ImageClickEvent imageClick) {
        if (app.getTopActivity() != activity) {
            return;
        }
        if (imageClick.imageAction) {
            onImageAction(imageClick.imageIndex);
            return;
        }
        if (imageClick.imageIndex == -1 || imageClick.source == null) {
            if (choosePictureHelper != null) {
                choosePictureHelper.checkPermissions();
            }
            return;
        }
        int current = imageClick.position;
        ArrayList<ImageBean> images = imageClick.imageList;

        // 去掉第一个没有图片的占位项
        int nullIndex = -1;
        int i = 0;
        for (ImageBean image : images) {
            if (image.getUri() == null) {
                nullIndex = i;
                break;
            }
            i++;
        }
        if (nullIndex != -1) {
            images.remove(nullIndex);
        }
        if (images.size() == 0) {
            return;
        }

        Intent intent = createIntent(PictureDetailActivity.class);
        intent.putExtra("currentItem", current);
        intent.putExtra("dataList", images);
        // Deleting is offered only when it is not disabled and adding is allowed. Request code 500
        // marks the result of the detail screen.
        intent.putExtra("deleteFlag", !isDeleteDisabled() && isAllowAddPicture());
        startActivityForResult(intent, 500);
    }

    public void onImageAction(int index) {
    }

    public void onTextAction(String text) {
    }

    public void showToast(String content) {
        ToastUtil.showToast(app, content);
    }

    public int dpToPx(float dp) {
        return DensityUtils.dpToPx(activity, dp);
    }

    public int getColorCompat(@ColorRes int colorRes) {
        return ContextCompat.getColor(activity, colorRes);
    }

    public Drawable getDrawableCompat(@DrawableRes int drawableRes) {
        return ContextCompat.getDrawable(activity, drawableRes);
    }

    /**
     * 禁用动态获取获得焦点
     */
    public void disableFocusOnTouch(final EditText editText) {
        // Returning false leaves the touch to the EditText's normal handling after focusability is
        // changed.
        editText.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                editText.setFocusableInTouchMode(false);
                return false;
            }
        });
    }

    public void enableFocusOnTouch(final EditText editText) {
        editText.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                editText.setFocusableInTouchMode(true);
                return false;
            }
        });
    }

    public boolean isAppRunning() {
        return app.isDebugMode();
    }

    /**
     * 页面引导
     */
    public void showGuideOnce() {
        // The key joins the screen's simple class name and the device id. An empty stored value
        // means the guide label was never reset for this screen on this device. Storing "true"
        // makes later calls do nothing.
        String key = logTag + "_" + DeviceUtil.getDeviceId(activity);
        String guideShowed = (String) PrefsUtil.getValue(activity, key, "");
        if (TextUtils.isEmpty(guideShowed)) {
            com.app.hubert.guide.NewbieGuide.resetLabel(activity, logTag);
            PrefsUtil.putValue(activity, key, "true");
        }
    }

    /**
     * Null or blank input gives false; otherwise the whole string must be digits. For example
     * "007" is true, while "12a" and " 12" are false because the regex checks the untrimmed
     * string.
     */
    public boolean isNumeric(String str){
        if (str == null || "".equals(str.trim())) {
            return false;
        }
        return str.matches("^[0-9]*$");
    }

    /**
     * On API 28+, the window is let into the short-edge cutout area. Older EMUI or MIUI devices
     * use vendor helpers instead. Both paths then set FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS;
     * false clears both flags but not the cutout mode.
     */
    public void setFullScreen(boolean isFull) {
        if (isFull) {
            //刘海屏适配
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                getWindow().setAttributes(lp);
            } else {
                if (VersionUtil.isEmui() && NotchUtil.hasNotch(this)) {
                    NotchUtil.applyNotch(getWindow());
                } else if (VersionUtil.isMiui() && StatusBarCompat.isCutoutSupported(this)) {
                    StatusBarCompat.applyCutout(getWindow());
                }
            }
            // Hide the status bar.
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            // Show the status bar.
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    /**
     * Reads the internal Window styleable through reflection and calls a hidden ActivityInfo
     * method on the theme's attributes. Any failure gives false. The TypedArray is recycled in
     * finally, even when the call fails.
     */
    private boolean isTranslucentOrFloating(){
        boolean isTranslucentOrFloating = false;
        try {
            int [] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable")
                    .getField("Window").get(null);
            final TypedArray ta = obtainStyledAttributes(styleableRes);
            try {
                Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
                m.setAccessible(true);
                isTranslucentOrFloating = (boolean)m.invoke(null, ta);
                m.setAccessible(false);
            } finally {
                ta.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTranslucentOrFloating;
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // On API 26, translucent or floating screens ignore every orientation request, including
        // the portrait one from onCreate.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            if (isTranslucentOrFloating()) {
                Log.i(logTag, "avoid calling setRequestedOrientation when Oreo.");
                return;
            }
        }
        super.setRequestedOrientation(requestedOrientation);
    }
}
