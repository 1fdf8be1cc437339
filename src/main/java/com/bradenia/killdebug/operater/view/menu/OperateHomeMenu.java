/*
 * Shows a left-anchored slide-in popup menu, 60% of screen width, that displays the user's profile
 * and routes taps on its rows to new screens or to methods of a MineTaskActivity host. The
 * constructor binds the views and fills the header from the host's cached profile when there is
 * one. When there is not, it shows a loading panel and posts an OperateMarker on EventBus, and the
 * OperateState subscriber later fills the header or shows a retry panel. Every row except the
 * version row dismisses the menu first and runs its action after a short posted delay. userInfo
 * holds a copy of the profile that the header display and the rule and help actions both read.
 */
package com.bradenia.killdebug.operater.view.menu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradenia.killdebug.baselib.MApplication;
import com.bradenia.killdebug.baselib.util.DeviceUtil;
import com.bradenia.killdebug.baselib.util.OrientationHelper;
import com.bradenia.killdebug.baselib.util.ScreenUtils;
import com.bradenia.killdebug.operater.MineTaskActivity;
import com.bradenia.killdebug.operater.R;
import com.bradenia.killdebug.operater.VideoOnlineActivity;
import com.bradenia.killdebug.operater.bean.UserInfoBean;
import com.bradenia.killdebug.operater.event.OperateMarker;
import com.bradenia.killdebug.operater.event.OperateState;
import com.bradenia.killdebug.operater.mine.MineAccountActivity;
import com.bradenia.killdebug.operater.repository.BeanCopier;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

import razerdp.basepopup.BasePopupWindow;

/**
 * Instances come only from Builder, since the constructor is private, and onClick is the one
 * listener shared by every clickable view.
 */
public class OperateHomeMenu extends BasePopupWindow implements View.OnClickListener {
    /**
     * Bound to the Looper of the thread that constructs the menu, and the delayed row actions are
     * posted to it.
     */
    private Handler handler = new Handler();
    /**
     * 5 ms longer than the 250 ms animations in onCreateShowAnimation() and onCreateDismissAnimation(), so the posted row actions run after
     * those animations finish.
     */
    private long delay = 255;
    /**
     * Red counter drawn over the message row's unread TextView; exact mode shows the full number
     * instead of a capped form.
     */
    private Badge badge;

    private View avatarLayout;
    private CircleImageView avatar;
    private TextView unreadCount;
    private TextView currentVersion;
    private TextView username;
    private TextView mobile;
    private View exitLayout;
    private TextView positionText;
    private View loadErrorLayout;
    private View loadErrorButton;
    private View loadingLayout;

    private View ruleLayout;
    private View ruleDivider;
    private View videoOnlineLayout;
    private View currentVersionLayout;
    private RelativeLayout taskHistoryLayout;
    private RelativeLayout messageLayout;

    private View userHelpLayout;
    private View pwdUpdateLayout;
    private View feedbackLayout;

    /**
     * Set from the host's profile or from an enabled OperateState, always through BeanCopier;
     * while it is non-null, a failure event leaves the header as it is.
     */
    private UserInfoBean userInfo;

    /**
     * Height fills the parent and width comes from Builder; touching outside dismisses the menu,
     * fading is off, and a translucent backdrop colour covers the rest of the screen.
     */
    private OperateHomeMenu(Activity activity, int width) {
        super(activity, width,LinearLayout.LayoutParams.MATCH_PARENT);
        setAllowDismissWhenTouchOutside(true).setPopupFadeEnable(false);
        setPopupGravity(Gravity.LEFT);
        setBackgroundColor(ContextCompat.getColor(activity,R.color.color_4d000000));

        avatarLayout = findViewById(R.id.rl_avatar);
        avatar = (CircleImageView) findViewById(R.id.civ);
        messageLayout = (RelativeLayout) findViewById(R.id.rl_message);
        // The unread TextView is looked up inside the message row, and the badge is bound to it
        // below.
        unreadCount = (TextView) messageLayout.findViewById(R.id.tv_unread_count_menu);
        currentVersionLayout = findViewById(R.id.rl_current_version);
        currentVersion =  (TextView) findViewById(R.id.tv_current_version);
        taskHistoryLayout = (RelativeLayout) findViewById(R.id.rl_task_history);
        ruleLayout = findViewById(R.id.rl_rule);
        ruleDivider = findViewById(R.id.rl_rule_divider);
        videoOnlineLayout = findViewById(R.id.rl_video_online);
        userHelpLayout = findViewById(R.id.rl_user_help);
        exitLayout = findViewById(R.id.rl_exit);
        pwdUpdateLayout = findViewById(R.id.rl_pwd_update);
        feedbackLayout = findViewById(R.id.rl_feedback);
        positionText = (TextView) findViewById(R.id.tv_position);
        username = (TextView) findViewById(R.id.tv_username);
        mobile = (TextView) findViewById(R.id.tv_mobile);
        loadErrorLayout = findViewById(R.id.rl_loading_error);
        loadErrorButton = findViewById(R.id.load_error_id_btn);
        loadingLayout = findViewById(R.id.ll_loading);

        badge = new QBadgeView(activity).bindTarget(unreadCount);
        // Count shown until showUserInfo replaces it with the profile's notice number.
        badge.setBadgeNumber(8);
        badge.setBadgeTextSize(10f, true);
        badge.setBadgeBackgroundColor(Color.RED);
        badge.setExactMode(true);
        // 通过Gravity指定位置
        badge.setBadgeGravity(Gravity.CENTER_VERTICAL | Gravity.END);

        currentVersion.setText(DeviceUtil.getVersionName(activity));
        videoOnlineLayout.setOnClickListener(this);
        currentVersionLayout.setOnClickListener(this);
        avatar.setOnClickListener(this);
        exitLayout.setOnClickListener(this);
        pwdUpdateLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        ruleLayout.setOnClickListener(this);
        userHelpLayout.setOnClickListener(this);
        loadErrorButton.setOnClickListener(this);
        messageLayout.setOnClickListener(this);
        taskHistoryLayout.setOnClickListener(this);

        // Only a MineTaskActivity host can supply a cached profile; with any other host neither
        // branch runs, and the loading and error panels keep the visibility set in the layout.
        if (getContext() instanceof MineTaskActivity) {
            UserInfoBean info = ((MineTaskActivity) getContext()).getPersonalInfo();
            if (info == null) {
                loadErrorLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
                requestUserInfo();
            } else {
                loadErrorLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
                userInfo = BeanCopier.copyUserInfo(info);
                showUserInfo();
            }
        }

        // From API 23 the avatar row gets a top margin equal to the status bar height, so it
        // starts below the status bar; the cast requires that row to sit in a LinearLayout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) avatarLayout.getLayoutParams();
            params.topMargin= OrientationHelper.getStatusBarHeight(activity);
            avatarLayout.setLayoutParams(params);
        }
    }

    /**
     * Requires userInfo to be non-null. The avatar loads through the application's image loader
     * with the context cast to Activity, and the video row is shown only when getShowVideo()
     * returns exactly 1.
     */
    private void showUserInfo(){
        ((MApplication)(getContext().getApplicationContext())).getImageLoader().load((Activity) getContext(),userInfo.getLogo(),avatar);
        positionText.setText(userInfo.getJob());
        username.setText(userInfo.getUsername());
        mobile.setText(userInfo.getMobile());
        badge.setBadgeNumber(userInfo.getNoticeNum());
        videoOnlineLayout.setVisibility(userInfo.getShowVideo() == 1? View.VISIBLE: View.GONE);
        if(!"000".equals("000")){
            ruleLayout.setVisibility(View.GONE);
            ruleDivider.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onBeforeDismiss() {
        try{
            EventBus.getDefault().unregister(this);
        }catch (Exception e){

        }
        return super.onBeforeDismiss();
    }

    /**
     * Sizes the menu at 60% of screen width, truncated to int; for example, a 1080 px screen gives
     * 648 px.
     */
    public static class Builder{
        private Activity activity;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public OperateHomeMenu build(){
            int width = (int) (ScreenUtils.getScreenWidth(activity) * 0.6f);
            return new OperateHomeMenu(activity,width);
        }
    }

    @Subscribe
    public void onSendBaseInfoBeanEvent(OperateState event){
        if(event.enabled){
            userInfo = BeanCopier.copyUserInfo(event.userInfo);
            loadErrorLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);
            showUserInfo();
        }else{
            if(userInfo != null){
                return;
            }
            loadErrorLayout.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Posts a request event that carries no data; the reply is handled by onSendBaseInfoBeanEvent
     * as an OperateState.
     */
    private void requestUserInfo(){
        EventBus.getDefault().post(new OperateMarker());
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_operate_home_menu);
    }

    @Override
    protected Animation onCreateShowAnimation() {
        Animation animation = null;
        int width = ScreenUtils.getScreenWidth(getContext());
        animation = new TranslateAnimation(-width/2, 0, 0, 0);
        animation.setDuration(250);
        return animation;
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        Animation animation = null;
        int width = ScreenUtils.getScreenWidth(getContext());
        animation = new TranslateAnimation(0, -width/2, 0, 0);
        animation.setDuration(250);
        return animation;
    }

    /**
     * Every row action below follows the same pattern: call dismiss(), then run the work after delay on
     * the main-thread handler.
     */
    private void openVideoOnline(){
        dismiss();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(getContext(), VideoOnlineActivity.class);
                getContext().startActivity(intent);
            }
        },delay);
    }

    /**
     * Does nothing if no profile has loaded, because the rule URL comes from userInfo; the URL
     * opens through the host's openUserHelp.
     */
    private void openRule(){
        dismiss();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getContext() instanceof MineTaskActivity) {
                    if (userInfo == null) {
                        return;
                    }
                    ((MineTaskActivity) getContext()).openUserHelp(userInfo.getRuleUrl());
                }
            }
        },delay);
    }

    private void openAccount(){
        dismiss();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(getContext(), MineAccountActivity.class);
                getContext().startActivity(intent);
            }
        },delay);
    }

    /**
     * Logout itself is left to the host; the menu has already begun dismissing by the time it
     * runs.
     */
    private void logout(){
        dismiss();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getContext() instanceof MineTaskActivity) {
                    ((MineTaskActivity) getContext()).logout();
                }
            }
        },delay);
    }

    /**
     * The host call is wrapped in try, so an exception from reading the help URL or opening it is
     * printed rather than thrown.
     */
    private void openHelp(){
        dismiss();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getContext() instanceof MineTaskActivity) {
                    try {
                        ((MineTaskActivity) getContext()).openMiniProgram(userInfo.getHelpUrl());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        },delay);
    }

    private void openPwdUpdate(){
        dismiss();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getContext() instanceof MineTaskActivity) {
                    ((MineTaskActivity) getContext()).openUpdatePassword();
                }
            }
        },delay);
    }

    private void openFeedback(){
        dismiss();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getContext() instanceof MineTaskActivity) {
                    ((MineTaskActivity) getContext()).openFeedback();
                }
            }
        },delay);
    }

    private void openMessages(){
        dismiss();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getContext() instanceof MineTaskActivity) {
                    ((MineTaskActivity) getContext()).openMessageAnnouncement();
                }
            }
        },delay);
    }

    private void openTaskHistory(){
        dismiss();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getContext() instanceof MineTaskActivity) {
                    ((MineTaskActivity) getContext()).openHistoryTask();
                }
            }
        },delay);
    }

    @Override
    public void onClick(View view) {
        int resId = view.getId();
        if (resId == R.id.rl_video_online){
            openVideoOnline();
        }else if (resId == R.id.rl_current_version){
            // Unlike the other rows, this runs at once and does not call dismiss(), so the menu stays as
            // it is.
            if(getContext() instanceof MineTaskActivity) {
                ((MineTaskActivity) getContext()).checkVersion(true);
            }
        }else if (resId == R.id.civ){
            openAccount();
        }else if(resId == R.id.rl_exit){
            logout();
        }else if(resId == R.id.rl_rule){
            openRule();
        }else if(resId == R.id.rl_user_help){
            openHelp();
        }else if(resId == R.id.rl_pwd_update){
            openPwdUpdate();
        }else if(resId == R.id.rl_feedback){
            openFeedback();
        }else if (resId == R.id.load_error_id_btn){
            loadErrorLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
            requestUserInfo();
        }else if(resId == R.id.rl_message){
            openMessages();
        }else if(resId == R.id.rl_task_history){
            openTaskHistory();
        }
    }
}
