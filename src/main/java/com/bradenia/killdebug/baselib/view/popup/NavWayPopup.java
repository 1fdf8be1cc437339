/*
 * Shows a bottom sheet that offers two map apps for navigating to one destination string. The
 * builder creates the popup and stores the destination. A tap on either map option dismisses the
 * sheet and passes the activity and destination to the matching MapNavigator call, while cancel
 * only dismisses.
 */
package com.bradenia.killdebug.baselib.view.popup;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.bradenia.killdebug.baselib.R;
import com.bradenia.killdebug.baselib.util.MapNavigator;

import razerdp.basepopup.BasePopupWindow;

public class NavWayPopup extends BasePopupWindow implements View.OnClickListener {
    private Activity activity;
    /**
     * Stays null if setDestination is never called, and is passed on as it is.
     */
    private String destination;

    public NavWayPopup(Activity activity) {
        super(activity, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.activity = activity;
        setPopupGravity(Gravity.BOTTOM);
        setAllowDismissWhenTouchOutside(true).setPopupFadeEnable(false);
        setBackgroundColor(ContextCompat.getColor(activity, R.color.color_4d000000));

        // All three buttons share this class's onClick, which tells them apart by view id.
        findViewById(R.id.tv_baidu).setOnClickListener(this);
        findViewById(R.id.tv_amap).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_choose_nav_way);
    }

    @Override
    protected Animation onCreateShowAnimation() {
        // Slides in vertically from offset 1.0 to 0.0 over 500 ms, and the dismiss animation runs
        // the same path in reverse.
        return getTranslateVerticalAnimation(1.0F, 0.0F, 500);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return getTranslateVerticalAnimation(0.0F, 1.0F, 500);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // dismiss() runs before any branch, so every button runs it, cancel included. Cancel needs
        // nothing else.
        dismiss();
        if (id == R.id.tv_baidu) {
            MapNavigator.openBaiduMap(activity, destination);
        } else if (id == R.id.tv_amap) {
            MapNavigator.openAmapSearch(activity, destination);
        } else if (id == R.id.tv_cancel) {

        }
    }

    /**
     * 导航选择构造器
     */
    public static class NavWayPopupBuilder {
        private Activity activity;
        private String destination;

        public NavWayPopupBuilder(Activity activity) {
            this.activity = activity;
        }

        public NavWayPopupBuilder setDestination(String destination) {
            this.destination = destination;
            return this;
        }

        /**
         * 创建导航选择器
         */
        public NavWayPopup build() {
            NavWayPopup rightPop = new NavWayPopup(activity);
            // Setting it after construction works because the destination is read only when a map
            // option is tapped.
            rightPop.setDestination(destination);
            return rightPop;
        }
    }
}
