/*
 * Shows a bottom sheet for sharing one report through one of two targets. The choice is reported
 * as a ShareEvent on the default EventBus rather than shared directly. The builder sets the report
 * id, title and content on the popup. A tap on either target dismisses the sheet and posts an
 * event carrying the target code, the id, and the title and content with fallbacks, while cancel
 * only dismisses.
 */
package com.bradenia.killdebug.baselib.view.popup;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.bradenia.killdebug.baselib.R;
import com.bradenia.killdebug.baselib.event.ShareEvent;

import razerdp.basepopup.BasePopupWindow;

public class ShareReportPopup extends BasePopupWindow implements View.OnClickListener {
    private Activity activity;
    /**
     * These three stay null unless the builder or setters supply them. Only title and content get
     * fallbacks when the event is built.
     */
    private String reportId;
    private String title;
    private String content;

    public ShareReportPopup(Activity activity) {
        super(activity, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.activity = activity;
        setPopupGravity(Gravity.BOTTOM);
        setAllowDismissWhenTouchOutside(true).setPopupFadeEnable(false);
        setBackgroundColor(ContextCompat.getColor(activity, R.color.color_4d000000));

        // The three buttons share onClick, which tells them apart by view id.
        findViewById(R.id.tv_session).setOnClickListener(this);
        findViewById(R.id.tv_friend_circle).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    public void setReportId(String id) {
        this.reportId = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_choose_share_report_way);
    }

    @Override
    protected Animation onCreateShowAnimation() {
        // Slides in from vertical offset 1.0 to 0.0 over 500 ms, and dismissal reverses it.
        return getTranslateVerticalAnimation(1.0F, 0.0F, 500);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return getTranslateVerticalAnimation(0.0F, 1.0F, 500);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // dismiss() runs before any branch, so cancel needs nothing more.
        dismiss();
        // tv_session posts target code 0 and tv_friend_circle posts code 1. A null or empty title
        // becomes "报告", a null or empty content becomes "报告详情", and reportId is passed as it is.
        if (id == R.id.tv_session) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new ShareEvent
                    (0, reportId, TextUtils.isEmpty(title) ? "报告" : title, TextUtils.isEmpty(content) ? "报告详情" : content));
        } else if (id == R.id.tv_friend_circle) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new ShareEvent
                    (1, reportId, TextUtils.isEmpty(title) ? "报告" : title, TextUtils.isEmpty(content) ? "报告详情" : content));
        } else if (id == R.id.tv_cancel) {

        }
    }

    /**
     * 分享选择构造器
     */
    public static class ShareReportPopupBuilder {
        private Activity activity;
        private String reportId;
        private String title;
        private String content;

        public ShareReportPopupBuilder(Activity activity) {
            this.activity = activity;
        }

        public ShareReportPopupBuilder setReportId(String reportId) {
            this.reportId = reportId;
            return this;
        }

        public ShareReportPopupBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public ShareReportPopupBuilder setContent(String content) {
            this.content = content;
            return this;
        }

        /**
         * 创建分享选择器
         */
        public ShareReportPopup build() {
            ShareReportPopup popup = new ShareReportPopup(activity);
            // The values are set after construction. They are read only when a target is tapped,
            // so setting them later through the setters also works.
            popup.setReportId(reportId);
            popup.setTitle(title);
            popup.setContent(content);
            return popup;
        }
    }
}
