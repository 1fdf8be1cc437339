// Stand-in replacement for BasePopup (not served): only the members this app calls.
package razerdp.basepopup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/**
 * A full-window android.widget.PopupWindow: the subclass's content view (sized as given to the
 * constructor, placed by the popup gravity) on a mask of the background colour. A tap on the mask
 * dismisses the popup when allowed.
 */
public abstract class BasePopupWindow {
    private final Context mContext;
    private final View mContentView;
    private final FrameLayout mMaskView;
    private final PopupWindow mPopupWindow;
    private int mPopupGravity = Gravity.CENTER;
    private boolean mAllowDismissWhenTouchOutside = true;
    private boolean mFadeEnable = true;
    private OnDismissListener mOnDismissListener;

    public BasePopupWindow(Context context, int width, int height) {
        mContext = context;
        mContentView = onCreateContentView();
        mMaskView = new FrameLayout(context);
        mMaskView.setBackgroundColor(0x80000000);
        mMaskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAllowDismissWhenTouchOutside) {
                    dismiss();
                }
            }
        });
        mContentView.setClickable(true);
        mMaskView.addView(mContentView, new FrameLayout.LayoutParams(width, height, mPopupGravity));
        mPopupWindow = new PopupWindow(mMaskView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true) {
            @Override
            public void dismiss() {
                // Every way out (dismiss(), the back key, a tap outside) asks onBeforeDismiss first.
                if (!isShowing()) {
                    return;
                }
                if (!onBeforeDismiss()) {
                    return;
                }
                if (mOnDismissListener != null && !mOnDismissListener.onBeforeDismiss()) {
                    return;
                }
                mContentView.clearAnimation();
                super.dismiss();
            }
        };
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mOnDismissListener != null) {
                    mOnDismissListener.onDismiss();
                }
            }
        });
    }

    /** The popup's content, usually createPopupById(layout). Called from the constructor. */
    public abstract View onCreateContentView();

    protected Animation onCreateShowAnimation() {
        return null;
    }

    protected Animation onCreateDismissAnimation() {
        return null;
    }

    /** Hook called when the popup is placed above an anchor. */
    protected void onAnchorTop(View mPopupView, View anchorView) {
    }

    /** Hook called when the popup is placed below an anchor. */
    protected void onAnchorBottom(View mPopupView, View anchorView) {
    }

    public View createPopupById(int layoutId) {
        return LayoutInflater.from(mContext).inflate(layoutId, new FrameLayout(mContext), false);
    }

    public View findViewById(int id) {
        return mContentView.findViewById(id);
    }

    public Context getContext() {
        return mContext;
    }

    public View getContentView() {
        return mContentView;
    }

    /** Slides by fractions of the parent's height, e.g. (1, 0) in from the bottom. */
    protected Animation getTranslateVerticalAnimation(float start, float end, int durationMillis) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, start, Animation.RELATIVE_TO_PARENT, end);
        animation.setDuration(durationMillis);
        animation.setInterpolator(new DecelerateInterpolator());
        return animation;
    }

    public BasePopupWindow setPopupGravity(int popupGravity) {
        mPopupGravity = popupGravity;
        ((FrameLayout.LayoutParams) mContentView.getLayoutParams()).gravity = popupGravity;
        mContentView.requestLayout();
        return this;
    }

    public BasePopupWindow setAllowDismissWhenTouchOutside(boolean dismissWhenTouchOutside) {
        mAllowDismissWhenTouchOutside = dismissWhenTouchOutside;
        return this;
    }

    public BasePopupWindow setPopupFadeEnable(boolean isPopupFadeAnimate) {
        mFadeEnable = isPopupFadeAnimate;
        return this;
    }

    /** The colour of the mask around the content. */
    public BasePopupWindow setBackgroundColor(int color) {
        mMaskView.setBackgroundColor(color);
        return this;
    }

    public BasePopupWindow setPopupAnimationStyle(int animationStyleRes) {
        mPopupWindow.setAnimationStyle(animationStyleRes);
        return this;
    }

    public BasePopupWindow setOnDismissListener(OnDismissListener onDismissListener) {
        mOnDismissListener = onDismissListener;
        return this;
    }

    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    /** Shows the popup over the whole window of its activity. */
    public void showPopupWindow() {
        if (isShowing()) {
            return;
        }
        View parent = ((Activity) mContext).getWindow().getDecorView();
        // An earlier showPopupWindow(anchor) may have shortened the mask and moved the content.
        mPopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mContentView.getLayoutParams();
        params.gravity = mPopupGravity;
        mContentView.setLayoutParams(params);
        mPopupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
        startShowAnimation();
    }

    public void dismiss() {
        mPopupWindow.dismiss();
    }

    private void startShowAnimation() {
        if (mFadeEnable) {
            Animation fade = new AlphaAnimation(0f, 1f);
            fade.setDuration(300);
            mMaskView.startAnimation(fade);
        }
        Animation show = onCreateShowAnimation();
        if (show != null) {
            mContentView.startAnimation(show);
        }
    }

    /** Called before the popup closes; returning false keeps it open. */
    public boolean onBeforeDismiss() {
        return true;
    }

    /** Whether the mask may also cover the status bar. */
    public BasePopupWindow setPopupWindowFullScreen(boolean isFullScreen) {
        mPopupWindow.setClippingEnabled(!isFullScreen);
        return this;
    }

    /**
     * Shows the popup below anchorView: the mask covers the window from the anchor's bottom edge
     * down, and the content sits at its top.
     */
    public void showPopupWindow(View anchorView) {
        if (isShowing()) {
            return;
        }
        View parent = ((Activity) mContext).getWindow().getDecorView();
        int[] location = new int[2];
        anchorView.getLocationInWindow(location);
        int top = location[1] + anchorView.getHeight();
        int height = parent.getHeight() - top;
        mPopupWindow.setHeight(height > 0 ? height : ViewGroup.LayoutParams.MATCH_PARENT);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mContentView.getLayoutParams();
        params.gravity = Gravity.TOP | (mPopupGravity & Gravity.HORIZONTAL_GRAVITY_MASK);
        mContentView.setLayoutParams(params);
        mPopupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, 0, top);
        onAnchorBottom(mContentView, anchorView);
        startShowAnimation();
    }

    public abstract static class OnDismissListener implements PopupWindow.OnDismissListener {
        public boolean onBeforeDismiss() {
            return true;
        }
    }
}
