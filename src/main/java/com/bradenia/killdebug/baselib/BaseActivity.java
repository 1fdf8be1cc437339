package com.bradenia.killdebug.baselib;

import android.graphics.Typeface;
import android.os.Build;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradenia.killdebug.baselib.http.TokenException;
import com.bradenia.killdebug.baselib.util.Logger;
import com.bradenia.killdebug.baselib.view.dialog.CustomViewDialog;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

/**
 * Base of the task and message screens. On top of BaseActivityPre it adds a title bar (back,
 * title, a second right icon and a right slot showing a text or an icon), an optional bottom
 * action button, the locating dialog and a few view helpers.
 * <p>
 * The title bar is put above the content the first time a title-bar method is called (usually
 * initTitleBar from initViews), so screens that never call one keep their layout unchanged.
 */
public abstract class BaseActivity extends BaseActivityPre {
    protected View titleBarView;
    protected ImageView backButton;
    protected TextView titleTextView;
    /**
     * The right part of the title bar; screens anchor popups to it.
     */
    protected View rightView;
    protected TextView rightTextView;
    protected ImageView rightIconView;
    protected ImageView secondRightIconView;
    protected TextView bottomActionView;
    protected AlertDialog locatingDialog;
    /**
     * Which of the two right views shows: the text (default) or the icon. Setting one shows it
     * unless setRightVisible(false) hid the right slot.
     */
    private boolean rightShowsIcon = false;
    private boolean rightVisible = true;
    private boolean actionEnabled = true;

    // ---------------------------------------------------------------- hooks

    /**
     * The back button of the title bar. Finishes the screen unless a subclass overrides it.
     */
    public void onNavigateBack() {
        finish();
    }

    /**
     * The right text or icon of the title bar.
     */
    public void onRightClick() {
    }

    public void onSecondRightIconClick() {
    }

    /**
     * The bottom action button (see setBottomText).
     */
    public void onBottomActionClick() {
    }

    public void onItemClick(int position) {
    }

    /**
     * Whether the title bar shows its back button when it is created.
     */
    public boolean isBackEnabled() {
        return true;
    }

    /**
     * Screens returning true get the title bar even if they never call a title-bar method.
     */
    public boolean isToolbarEnabled() {
        return false;
    }

    public boolean canSwipeBack() {
        return false;
    }

    public boolean isMultiImage() {
        return false;
    }

    /**
     * Screens returning true are registered on the event bus for their lifetime.
     */
    public boolean useEventBus() {
        return false;
    }

    @Override
    protected void initBeforeView() {
        super.initBeforeView();
        if (useEventBus()) {
            enableEventBus();
        }
    }

    @Override
    protected void onPostCreate(android.os.Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (isToolbarEnabled()) {
            initTitleBar();
        }
    }

    // ---------------------------------------------------------------- title bar

    /**
     * Puts the title bar above the content. Runs once; later calls do nothing.
     */
    public void initTitleBar() {
        if (titleBarView != null) {
            return;
        }
        FrameLayout content = (FrameLayout) findViewById(android.R.id.content);
        View original = content.getChildCount() > 0 ? content.getChildAt(0) : null;
        titleBarView = View.inflate(this, R.layout.layout_common_title, null);
        int titleHeight = dpToPx(48);
        content.addView(titleBarView, 0, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, titleHeight, Gravity.TOP));
        if (original != null) {
            FrameLayout.LayoutParams originParams = (FrameLayout.LayoutParams) original.getLayoutParams();
            originParams.topMargin = titleHeight;
            original.setLayoutParams(originParams);
        }
        backButton = (ImageView) titleBarView.findViewById(R.id.iv_back);
        titleTextView = (TextView) titleBarView.findViewById(R.id.tv_title);
        rightView = titleBarView.findViewById(R.id.ll_title_right);
        rightTextView = (TextView) titleBarView.findViewById(R.id.tv_title_right);
        rightIconView = (ImageView) titleBarView.findViewById(R.id.iv_right);
        secondRightIconView = (ImageView) titleBarView.findViewById(R.id.iv_title_second_right);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNavigateBack();
            }
        });
        View.OnClickListener rightListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightClick();
            }
        };
        rightTextView.setOnClickListener(rightListener);
        rightIconView.setOnClickListener(rightListener);
        secondRightIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSecondRightIconClick();
            }
        });
        backButton.setVisibility(isBackEnabled() ? View.VISIBLE : View.GONE);
    }

    /**
     * Creates the title bar when the screen has not done so yet.
     */
    public void initBaseViews() {
        initTitleBar();
    }

    public void setTitleText(String title) {
        initTitleBar();
        titleTextView.setText(title);
    }

    public void setTitleText(@StringRes int titleRes) {
        setTitleText(getString(titleRes));
    }

    /**
     * Activity.setTitle (also reached from setTitle(int)) writes the title bar too.
     */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        setTitleText(title == null ? "" : title.toString());
    }

    public void initBackButton() {
        setBackVisible(true);
    }

    public void setBackVisible(boolean visible) {
        initTitleBar();
        backButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setRightText(String text) {
        initTitleBar();
        rightTextView.setText(text);
        rightShowsIcon = false;
        updateRightViews();
    }

    public void setRightTextSize(float sp) {
        initTitleBar();
        rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    /**
     * Horizontal padding of the right text, in dp.
     */
    public void setRightPadding(float dp) {
        initTitleBar();
        int px = dpToPx(dp);
        rightTextView.setPadding(px, rightTextView.getPaddingTop(), px, rightTextView.getPaddingBottom());
    }

    public void setRightIcon(int drawableRes) {
        initTitleBar();
        rightIconView.setImageResource(drawableRes);
        rightShowsIcon = true;
        updateRightViews();
    }

    public void setRightVisible(boolean visible) {
        initTitleBar();
        rightVisible = visible;
        updateRightViews();
    }

    public void setRightButtonEnabled(boolean enabled) {
        initTitleBar();
        rightTextView.setEnabled(enabled);
        rightIconView.setEnabled(enabled);
        rightTextView.setAlpha(enabled ? 1f : 0.5f);
        rightIconView.setAlpha(enabled ? 1f : 0.5f);
    }

    private void updateRightViews() {
        rightTextView.setVisibility(rightVisible && !rightShowsIcon ? View.VISIBLE : View.GONE);
        rightIconView.setVisibility(rightVisible && rightShowsIcon ? View.VISIBLE : View.GONE);
    }

    public void setSecondRightIcon(int drawableRes) {
        initTitleBar();
        secondRightIconView.setImageResource(drawableRes);
    }

    public void showSecondRightIcon(boolean visible) {
        initTitleBar();
        secondRightIconView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Lets the content reach under a transparent status bar, keeping dark icons off.
     */
    public void initStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getColorCompat(R.color.color_008ffe));
        }
    }

    // ---------------------------------------------------------------- bottom action

    /**
     * The bottom action is a full-width button at the bottom of the screen, created on first use.
     */
    private void initBottomAction() {
        if (bottomActionView != null) {
            return;
        }
        FrameLayout content = (FrameLayout) findViewById(android.R.id.content);
        int height = dpToPx(48);
        // The content (the child that is not the title bar) stops above the button.
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            if (child != titleBarView) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) child.getLayoutParams();
                params.bottomMargin = height;
                child.setLayoutParams(params);
            }
        }
        bottomActionView = new TextView(this);
        bottomActionView.setGravity(Gravity.CENTER);
        bottomActionView.setTextColor(getColorCompat(android.R.color.white));
        bottomActionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        bottomActionView.setBackgroundColor(getColorCompat(R.color.color_008ffe));
        bottomActionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBottomActionClick();
            }
        });
        content.addView(bottomActionView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM));
        applyActionEnabled();
    }

    public void setBottomText(String text) {
        initBottomAction();
        bottomActionView.setText(text);
    }

    public void setBottomActionVisible(boolean visible) {
        if (!visible && bottomActionView == null) {
            return;
        }
        initBottomAction();
        bottomActionView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setActionEnabled(boolean enabled) {
        actionEnabled = enabled;
        applyActionEnabled();
    }

    private void applyActionEnabled() {
        if (bottomActionView != null) {
            bottomActionView.setEnabled(actionEnabled);
            bottomActionView.setBackgroundColor(getColorCompat(actionEnabled ? R.color.color_008ffe : R.color.color_b2b2b2));
        }
    }

    // ---------------------------------------------------------------- dialogs

    /**
     * Shows "正在定位..." until hideLocating; a second call keeps the same dialog.
     */
    public void showLocating() {
        if (locatingDialog == null) {
            locatingDialog = new CustomViewDialog.Builder(activity).
                    setLayout(R.layout.layout_progressbar_dialog).
                    setCancelable(true).
                    setMessage("正在定位...").
                    create();
        } else {
            locatingDialog.show();
        }
    }

    public void hideLocating() {
        try {
            if (locatingDialog != null) {
                locatingDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Removes a NewbieGuide overlay that is still on the screen.
     */
    public void dismissGuide() {
        ViewGroup decor = (ViewGroup) getWindow().getDecorView();
        for (int i = decor.getChildCount() - 1; i >= 0; i--) {
            View child = decor.getChildAt(i);
            if (child.getClass().getName().startsWith("com.app.hubert.guide")) {
                decor.removeViewAt(i);
            }
        }
    }

    // ---------------------------------------------------------------- requests

    /**
     * Like subscribe, but a failure only gets logged (a lost login still opens the login screen);
     * no toast is shown.
     */
    public <T> void subscribeSilently(Observable<T> call, Consumer<T> onNext) {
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
                .subscribe(onNext, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable t) {
                        Logger.log("Throwable", t);
                        if (t instanceof TokenException) {
                            handleNeedLogin();
                        }
                    }
                }));
    }

    public void registerEventBus() {
        app.registerEventBus(this);
    }

    public void unregisterEventBus() {
        app.unregisterEventBus(this);
    }

    // ---------------------------------------------------------------- view helpers

    /**
     * Writes "label value"; a null value shows as empty.
     */
    public void setItemText(TextView textView, String label, String value) {
        textView.setText(label + (value == null ? "" : value));
    }

    /**
     * Like setItemText, with the value in bold.
     */
    public void setItemTextStyled(TextView textView, String label, String value) {
        SpannableStringBuilder builder = new SpannableStringBuilder(label);
        int start = builder.length();
        builder.append(value == null ? "" : value);
        builder.setSpan(new StyleSpan(Typeface.BOLD), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(builder);
    }
}
