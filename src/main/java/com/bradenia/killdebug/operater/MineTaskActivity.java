/*
 * Runs the task home screen: a collapsible calendar whose chosen date feeds a pull-to-refresh list
 * of that day's tasks, plus a notice badge, weather text, side menu, add-task bubble and WeChat
 * sharing. A date change in the calendar sets the title and selectedDate, then starts an auto
 * refresh whose onRefresh calls loadTasks with selectedDate. A change of displayed month also
 * reloads the dotted dates through loadMarkedDates. EventBus subscribers take place, weather,
 * user-info and share events and update personalInfo, aMapBean and the views. initViews must run
 * before any of these, since it creates the repositories, the badge and, last, the WeChat api.
 */
package com.bradenia.killdebug.operater;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.services.weather.LocalWeatherLive;
import com.cpiz.android.bubbleview.BubbleLinearLayout;
import com.cpiz.android.bubbleview.BubblePopupWindow;
import com.cpiz.android.bubbleview.RelativePos;
import com.necer.calendar.Miui10Calendar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.bradenia.killdebug.baselib.bean.BaseResponse;
import com.bradenia.killdebug.baselib.bean.ImageInfo;
import com.bradenia.killdebug.baselib.bean.enums.ShareScene;
import com.bradenia.killdebug.baselib.bean.TaskBean;
import com.bradenia.killdebug.baselib.event.KeyHolder;
import com.bradenia.killdebug.baselib.event.Place;
import com.bradenia.killdebug.baselib.event.ShareEvent;
import com.bradenia.killdebug.baselib.location.LocationHelper;
import com.bradenia.killdebug.baselib.location.TaskRepository;
import com.bradenia.killdebug.baselib.location.WeatherHelper;
import com.bradenia.killdebug.baselib.network.BaseResponseObserver;
import com.bradenia.killdebug.baselib.task.AddTaskActivity;
import com.bradenia.killdebug.baselib.task.AddTempTaskActivity;
import com.bradenia.killdebug.baselib.task.HistoryTaskActivity;
import com.bradenia.killdebug.baselib.task.TaskInfoActivity;
import com.bradenia.killdebug.baselib.task.TaskShowStatusActivityPre;
import com.bradenia.killdebug.baselib.util.DateUtil;
import com.bradenia.killdebug.baselib.util.DensityUtils;
import com.bradenia.killdebug.baselib.util.DeviceUtil;
import com.bradenia.killdebug.baselib.util.OrientationHelper;
import com.bradenia.killdebug.baselib.util.PrefsUtil;
import com.bradenia.killdebug.baselib.util.StorageFiles;
import com.bradenia.killdebug.baselib.util.WeChatShare;
import com.bradenia.killdebug.operater.bean.UserInfoBean;
import com.bradenia.killdebug.operater.bean.VersionInfoBean;
import com.bradenia.killdebug.operater.event.OperateMarker;
import com.bradenia.killdebug.operater.event.OperateState;
import com.bradenia.killdebug.operater.event.OperateTag;
import com.bradenia.killdebug.operater.message.MessageAnnouncementActivity;
import com.bradenia.killdebug.operater.mine.FeedbackActivity;
import com.bradenia.killdebug.operater.mine.UpdatePasswordActivity;
import com.bradenia.killdebug.operater.repository.ConfigRepository;
import com.bradenia.killdebug.operater.repository.LoginPresenter;
import com.bradenia.killdebug.operater.view.menu.OperateHomeMenu;
import com.bradenia.killdebug.operater.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import io.reactivex.functions.Consumer;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

/**
 * 任务主页
 * 需要展示的信息:
 * 顶部展示日期选择器Calendar
 * 所选时间的内容
 */

public class MineTaskActivity extends TaskShowStatusActivityPre {

    @BindView(R.id.iv_menu)
    ImageView iv_menu;
    @BindView(R.id.iv_plus)
    ImageView iv_plus;
    @BindView(R.id.rl_top)
    View rl_top;

    @BindView(R.id.tv_choose_date)
    TextView tv_choose_date;

    @BindView(R.id.tv_today)
    TextView tv_today;

    @BindView(R.id.tv_weather)
    TextView tv_weather;

    @BindView(R.id.iv_record)
    ImageView iv_record;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.rl_load_empty)
    View rl_load_empty;

    @BindView(R.id.container_root)
    View container_root;

    @BindView(R.id.load_empty_id_text)
    TextView load_empty_id_text;

    /**
     * Set only by formatChineseDate, as DateUtil.formatDate of the chosen day. It stays null until
     * the calendar first reports a date, and onResume uses that null to skip refreshing.
     */
    String selectedDate;//日历选择的日期
    /**
     * Year and one-based month with no zero padding, so March of year Y is "Y-3". formatDateTitle
     * compares it with the new month so that marked dates reload only when the month changes.
     */
    String currentMonth;
    Miui10Calendar calendar;
    ImageView stateIcon;
    /**
     * True while the calendar is in month view, as last reported by onCalendarStateChanged.
     * clickExpand reads it to choose between week and month.
     */
    boolean calendarExpanded;
    /**
     * Backing list shared with taskAdapter. loadTasks clears and refills it in place, so the
     * adapter's reference stays valid, and onImageAction indexes into it by adapter position.
     */
    List<TaskBean> tasks = new ArrayList<>();
    CommonAdapter<TaskBean> taskAdapter;
    LinearLayoutManager layoutManager;
    LoginPresenter versionChecker;
    /**
     * Built on the first menu click and reused on later clicks.
     */
    OperateHomeMenu sideMenu;
    /**
     * Null until loadBaseInfo succeeds. The badge code, openMessageAnnouncement and the OperateTag
     * handler all read it.
     */
    UserInfoBean personalInfo;
    Badge badge;
    LocationHelper dialogHelper;
    IWXAPI wxApi;
    WeChatShare shareHelper;
    Handler handler = new Handler();
    /**
     * Milliseconds of the last back press that showed the exit toast. Because it starts at zero,
     * the first press always only shows the toast.
     */
    long lastBackPressTime;
    /**
     * initWx overwrites it with the WX_APP_ID meta-data value before the WeChat api is created.
     */
    String wxAppId = "你自己的ID";
    /**
     * Built lazily on the first plus click, then reused and only re-shown.
     */
    BubblePopupWindow bubblePopup;

    WeatherHelper weatherLoader;
    /**
     * Last level-0 place received while this activity was on top.
     */
    Place aMapBean;

    /**
     * Both repositories are created in initViews. taskRequest serves the day's tasks and the
     * month's marked dates; configRepository serves the user info.
     */
    TaskRepository taskRequest;
    ConfigRepository configRepository;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_task;
    }

    /**
     * On API 23 and above, the window draws under a transparent status bar with dark status icons.
     * initViews then pushes rl_top down by the status bar height to match.
     */
    @Override
    protected void initBeforeView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Sets up, in order: crash info and EventBus, the version presenter, the task list with its
     * refresh listener, the calendar listener, the badge, the location and weather helpers, and
     * the empty view. It then adds the status-bar spacing, checks for a new version and finally
     * initializes WeChat.
     */
    @Override
    protected void initViews() {
        app.setCrashUserInfo();
        // Registering here lets the @Subscribe methods below receive events. logout unregisters
        // before finishing.
        this.enableEventBus();
        // The callback only toasts "already latest" when showToast is true. The checked flag is
        // not used here.
        versionChecker = new LoginPresenter(this, new LoginPresenter.LoginView() {
            @Override
            public void onLoginStateChanged(boolean checked, boolean showToast) {
                if (showToast) {
                    showToast("已经是最新版本！");
                }
            }
        });
        taskRequest = new TaskRepository(this);
        // Each date shows a single page. onLoadMore only finishes after 2000 ms, and it is not
        // reached while load-more stays disabled.
        mRefreshLayout.setEnableLoadMore(false);
        layoutManager = new LinearLayoutManager(activity);
        mRecyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration mDivider = new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
        mDivider.setDrawable(getDrawableCompat(R.drawable.shape_bg_item_task_divider_tran));
        mRecyclerView.addItemDecoration(mDivider);
        // With no item animator, the notifyDataSetChanged in loadTasks redraws the rows without
        // change animations.
        mRecyclerView.setItemAnimator(null);
        // Each row fills its text fields, lets the inherited showStatus style the status view, and
        // shows the coordinate icon only when getHasCoordinate is 1. Using INVISIBLE rather than
        // GONE keeps the row's layout from shifting.
        taskAdapter = new CommonAdapter<TaskBean>(activity, R.layout.item_task, tasks) {
            @Override
            protected void convert(ViewHolder holder, TaskBean item, int position) {
                holder.setText(R.id.tv_name, item.getName());
                holder.setText(R.id.tv_address, item.getAddress());
                holder.setText(R.id.tv_time, item.getTime());
                holder.setText(R.id.tv_service, item.getService());
                holder.setText(R.id.tv_label, item.getLabel());

                TextView tv_item_task_status = (TextView) holder.getView(R.id.tv_item_task_status);
                showStatus(item, tv_item_task_status);
                View iv_coordinate = holder.getView(R.id.iv_coordinate);
                iv_coordinate.setVisibility(item.getHasCoordinate() == 1 ? View.VISIBLE : View.INVISIBLE);
            }
        };
        taskAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int i) {
                // A position of -1 is skipped, because tasks.get(-1) in onImageAction would throw.
                if (i == -1) {
                    return;
                }
                onImageAction(i);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int i) {
                return false;
            }
        });
        mRecyclerView.setAdapter(taskAdapter);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore(2000);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Both a manual pull and any autoRefresh end here, loading tasks for the current
                // selectedDate.
                loadTasks();
            }
        });
        calendar = (Miui10Calendar) this.findViewById(R.id.calendar);
        stateIcon = (ImageView) this.findViewById(R.id.iv_state);
        calendar.setOnCalendarChangedListener(new com.necer.listener.OnCalendarChangedListener() {
            @Override
            public void onCalendarDateChanged(com.necer.entity.NDate dateTime, boolean isClick) {
                // Null checks guard the bound views. Any exception is swallowed, so a failure here
                // only skips this update.
                try {
                    if (tv_choose_date != null) {
                        tv_choose_date.setText(formatDateTitle(dateTime));
                    }

                    // Its returned text is discarded. The call is made for its side effect of
                    // setting selectedDate, which must happen before the refresh below because
                    // loadTasks sends that value.
                    formatChineseDate(dateTime);
                    if (mRefreshLayout != null) {
                        // Starts the refresh animation with no delay, which leads to onRefresh and
                        // loadTasks.
                        mRefreshLayout.autoRefresh(0, 250, 1.5f);
                    }
                } catch (Exception ex) {
                }
            }

            @Override
            public void onCalendarStateChanged(boolean isMonthView) {
                // calendarExpanded is changed only here, so the arrow icon and clickExpand always
                // follow the view mode that the calendar reports.
                calendarExpanded = isMonthView;
                stateIcon.setImageResource(calendarExpanded ? R.drawable.ic_arrow_collapse : R.drawable.ic_arrow_expand);
            }
        });
        // The badge is anchored to the top end of the menu icon, starts at 0 and shows exact
        // counts. updateBadge and openMessageAnnouncement later set it from personalInfo.
        badge = new QBadgeView(activity).bindTarget(iv_menu);
        badge.setBadgeNumber(0);
        badge.setBadgeTextSize(8f, true);
        badge.setBadgeBackgroundColor(Color.RED);
        badge.setExactMode(true);
        badge.setBadgeGravity(Gravity.END | Gravity.TOP);
        badge.setOnDragStateChangedListener(new Badge.OnDragStateChangedListener() {
            @Override
            public void onDragStateChanged(int i, Badge draggedBadge, View target) {
                // When the drag listener reports state 5, the notice count is zeroed both in
                // personalInfo and on the badge. Any other state changes nothing.
                switch (i) {
                    case 5:
                        personalInfo.setNoticeNum(0);
                        badge.setBadgeNumber(personalInfo.getNoticeNum());
                        break;
                    default:
                        break;
                }
            }
        });


        dialogHelper = new LocationHelper(activity);
        // weatherLoader must exist before any level-0 Place event arrives, since onAMapBeanEvent
        // calls it.
        weatherLoader = new WeatherHelper(this);
        dialogHelper.start();
        configRepository = new ConfigRepository(this);


        // The empty view starts hidden. loadTasks later swaps it with mRefreshLayout depending on
        // the result.
        rl_load_empty.setVisibility(View.INVISIBLE);
        load_empty_id_text.setText("暂无任务");


        // Pairs with initBeforeView: because the layout is drawn under the status bar, the top bar
        // gets a top margin equal to the status bar height so it is not covered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            container_root.setFitsSystemWindows(false);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rl_top.getLayoutParams();
            layoutParams.topMargin = OrientationHelper.getStatusBarHeight(activity);
            rl_top.setLayoutParams(layoutParams);
        }
        checkNewVersion();//试图检查新版本
        initWx();
    }

    private void checkNewVersion() {
        VersionInfoBean versionInfo = ((OperateApplication) app).getAppConfig();
        // When getAppConfig returns null, checkVersion(false) runs
        // versionChecker.checkVersion(false). Otherwise the update dialog opens only when the
        // remote versionCode is strictly greater than the installed one; an equal or lower code
        // shows nothing.
        if (versionInfo == null) {
            checkVersion(false);
        } else {
            int currentVersion = DeviceUtil.getVersionCode(activity);
            if (versionInfo.getVersionCode() > currentVersion) {
                versionChecker.setApkUrl(versionInfo.getApkDownLoadUrl());
                versionChecker.setVersionInfo(versionInfo);
                versionChecker.showUpdateDialog();
            }
        }
    }

    /**
     * Returns null until loadBaseInfo has succeeded once.
     */
    public UserInfoBean getPersonalInfo() {
        return personalInfo;
    }

    /**
     * Fetches user info via configRepository.getConfig and posts an OperateState. On success,
     * enabled is true and the event carries the data, which also becomes personalInfo and
     * refreshes the badge. On failure, enabled is false, no user info is sent and personalInfo
     * keeps its previous value.
     */
    private void loadBaseInfo() {
        Consumer<BaseResponse<UserInfoBean>> consumer = new Consumer<BaseResponse<UserInfoBean>>() {
            @Override
            public void accept(BaseResponse<UserInfoBean> response) throws Exception {
                OperateState event = new OperateState();
                event.enabled = true;
                event.userInfo = response.getData();
                personalInfo = response.getData();
                updateBadge();
                app.postEvent(event);
            }
        };

        Consumer<Throwable> error = new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                OperateState event = new OperateState();
                event.enabled = false;
                app.postEvent(event);
            }
        };
        subscribeWithErrorCallback(configRepository.getConfig(), consumer, error);
    }

    /**
     * Copies personalInfo's notice count onto the menu badge. Its only caller runs it right after
     * personalInfo is assigned.
     */
    private void updateBadge() {
        badge.setBadgeNumber(personalInfo.getNoticeNum());
    }

    /**
     * Opens WXEntryActivity, passing the event key as the taskId extra.
     */
    @Subscribe
    public void onShareContentEvent(KeyHolder event) {
        Intent intent = new Intent(activity, WXEntryActivity.class);
        intent.putExtra("taskId", event.getKey());
        startActivity(intent);
    }

    /**
     * Any OperateMarker event triggers a fresh user-info load.
     */
    @Subscribe
    public void onGetBaseInfoBeanEvent(OperateMarker event) {
        loadBaseInfo();
    }

    @Subscribe
    public void onUpdatePersonInfoEvent(OperateTag event) {
        // OperateTag can arrive before base info has loaded, so it is ignored while personalInfo
        // is null. Only the stored avatar changes here; the badge is left as it is.
        if (personalInfo != null) {
            personalInfo.setLogo(event.tag);
        }
    }

    /**
     * 接收高德地图选择到的地名
     */
    @Subscribe
    public void onAMapBeanEvent(Place event) {
        // Events that arrive while another screen is on top are ignored. Only a level-0 place is
        // stored and used to look up weather by its name; any other level changes nothing.
        if (app.getTopActivity() != activity) {
            return;
        }

        if (event.getLevel() == 0) {
            aMapBean = event;
            weatherLoader.searchWeather(aMapBean.getName());
        } else {
            event.getLevel();
        }
    }

    /**
     * A temperature of 25 and weather text W give "25℃ W".
     */
    @Subscribe
    public void onLocalWeatherLive(LocalWeatherLive liveWeather) {
        String tempText = liveWeather.getTemperature() + "℃ " + liveWeather.getWeather();
        tv_weather.setText(tempText);
    }

    /**
     * Reloads the list when the screen comes back, but only after a date has been chosen, since
     * loadTasks sends selectedDate. Any exception from the refresh is swallowed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (selectedDate != null) {
            try {
                if (mRefreshLayout != null) {
                    mRefreshLayout.autoRefresh();//触发自动刷新
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * The first click builds the menu, full screen on API 23 and above. Later clicks reload user
     * info instead. Registering the menu with EventBus again throws once it is already registered,
     * and that exception is ignored before the popup is shown.
     */
    @OnClick(R.id.iv_menu)
    public void clickMenu() {
        if (sideMenu == null) {
            sideMenu = new OperateHomeMenu.Builder(activity).build();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                sideMenu.setPopupWindowFullScreen(true);
            }
        } else {
            loadBaseInfo();
        }
        try {
            EventBus.getDefault().register(sideMenu);
        } catch (Exception ex) {
        }
        sideMenu.showPopupWindow();

    }

    /**
     * 点击历史任务菜单选项
     */
    public void openHistoryTask() {
        Intent intent = new Intent(activity, HistoryTaskActivity.class);
        intent.putExtra("isHistoryAlone", true);
        startActivity(intent);
    }

    /**
     * 依据透明度调整生效
     */
    private void setWindowAlpha(float bgAlpha) {
        // An alpha of 1 is fully opaque. buildBubblePopup dims the window to 0.7 while the bubble
        // is open, and the bubble's dismiss listener restores 1.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * The bubble view and its two click handlers are built once, and every call re-shows the
     * bubble anchored to v. Each option dismisses the bubble before starting its activity, so the
     * dismiss listener always restores the window alpha.
     */
    public void buildBubblePopup(View v) {
        if (bubblePopup == null) {
            View view = LayoutInflater.from(activity).inflate(R.layout.popup_operate_home_top_menu, null);
            BubbleLinearLayout bubbleLinearLayout = (BubbleLinearLayout) view.findViewById(R.id.popup_bubble);
            View tv_add_temp_task = bubbleLinearLayout.findViewById(R.id.tv_add_temp_task);
            View tv_add_task = bubbleLinearLayout.findViewById(R.id.tv_add_task);
            tv_add_temp_task.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bubblePopup.dismiss();
                    Intent intent = new Intent(activity, AddTempTaskActivity.class);
                    activity.startActivity(intent);
                }
            });
            tv_add_task.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bubblePopup.dismiss();
                    Intent intent = new Intent(activity, AddTaskActivity.class);
                    activity.startActivity(intent);
                }
            });
            bubblePopup = new BubblePopupWindow(view, bubbleLinearLayout);
            bubblePopup.setCancelOnTouch(true);
            bubblePopup.setCancelOnTouchOutside(true);
            bubblePopup.setCancelOnLater(0L);
            bubblePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setWindowAlpha(1f);
                }
            });
        }
        RelativePos arrowPos = new RelativePos(0, 2);
        // 15 dp is converted to pixels and passed negated as the vertical offset to showArrowTo.
        int yOffset = DensityUtils.dpToPx(activity, 15f);
        bubblePopup.showArrowTo(v, arrowPos, 0, -yOffset);
        setWindowAlpha(0.7f);
    }

    @OnClick(R.id.iv_plus)
    public void clickPlus() {
        buildBubblePopup(iv_plus);
    }

    /**
     * 选择今天
     */
    @OnClick(R.id.tv_today)
    public void clickToday() {
        // Builds an unpadded year-month-day string with the zero-based Calendar month shifted up
        // by one, so the fifth of March in year Y gives "Y-3-5".
        Calendar c = Calendar.getInstance();
        String date = c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
        calendar.jumpDate(date);
    }

    /**
     * 点击展开收起控件
     */
    @OnClick(R.id.iv_state)
    public void clickExpand() {
        // calendarExpanded is not flipped here. Only onCalendarStateChanged updates it after the
        // calendar switches view.
        if (calendarExpanded) {
            calendar.toWeek();
        } else {
            calendar.toMonth();
        }
    }

    /**
     * 显示回到今天的引导操作
     */
    private void showTodayGuide() {
        // Highlights tv_today with a rounded rectangle of 7.5 dp corners and places the guide
        // layout above it. With setShowCounts(1) and logTag as the label, NewbieGuide limits the
        // guide to one showing under that label.
        showGuideOnce();
        if (tv_today != null) {
            com.app.hubert.guide.model.HighlightOptions controller = new com.app.hubert.guide.model.HighlightOptions.Builder()
                    .setRelativeGuide(new com.app.hubert.guide.model.RelativeGuide(R.layout.layout_mine_task_guide, Gravity.TOP, 0))
                    .build();
            com.app.hubert.guide.model.GuidePage guide = com.app.hubert.guide.model.GuidePage.newInstance()
                    .addHighLightWithOptions(tv_today, com.app.hubert.guide.model.HighLight.Shape.ROUND_RECTANGLE, dpToPx(7.5f), 0, controller);
            com.app.hubert.guide.NewbieGuide.with(activity).setLabel(logTag).setShowCounts(1).addGuidePage(guide).show();
        }
    }

    /**
     * Besides building the title, it toggles tv_today and may reload the month's marked dates, so
     * it runs on every date change. For the fifth of March in year Y it returns "Y-3-05  星期" plus
     * the weekday name; the day is padded to two digits but the month is not.
     */
    private String formatDateTitle(com.necer.entity.NDate dateTime) {
        StringBuilder sb = new StringBuilder();
        //显示回到今天的按钮
        Calendar calendar = Calendar.getInstance();
        if (calendar.get(Calendar.YEAR) == dateTime.localDate.getYear()
                && calendar.get(Calendar.MONTH) + 1 == dateTime.localDate.getMonthOfYear()
                && calendar.get(Calendar.DAY_OF_MONTH) == dateTime.localDate.getDayOfMonth()) {//如果是当天 隐藏按钮
            // Visibility changes only on a transition. The guide is therefore offered only when
            // the button goes from GONE to VISIBLE, not on every non-today selection.
            if (tv_today != null && tv_today.getVisibility() == View.VISIBLE) {
                tv_today.setVisibility(View.GONE);
            }
        } else {
            if (tv_today != null && tv_today.getVisibility() == View.GONE) {
                tv_today.setVisibility(View.VISIBLE);
                showTodayGuide();
            }
        }
        sb.append(dateTime.localDate.getYear());
        sb.append("-");
        sb.append(dateTime.localDate.getMonthOfYear());
        sb.append("-");
        if (dateTime.localDate.getDayOfMonth() < 10) {
            sb.append("0");
        }
        sb.append(dateTime.localDate.getDayOfMonth());
        Calendar c = new GregorianCalendar();
        // Calendar.MONTH is zero-based while dateTime.localDate.getMonthOfYear() is one-based, as the comparison above
        // shows (MONTH + 1). So one is subtracted here.
        c.set(dateTime.localDate.getYear(), dateTime.localDate.getMonthOfYear() - 1, dateTime.localDate.getDayOfMonth());
        sb.append("  ").append("星期").append(DateUtil.weekdayName(c));

        String monthValue = dateTime.localDate.getYear() + "-" + dateTime.localDate.getMonthOfYear();
        // The first call always loads marked dates. Later calls reload only when the year-month
        // differs, so moving within one month sends no request.
        if (currentMonth == null) {
            currentMonth = monthValue;
            loadMarkedDates();
        } else {
            if (!currentMonth.equals(monthValue)) {
                currentMonth = monthValue;
                loadMarkedDates();
            }
        }
        return sb.toString();
    }

    /**
     * Requests the dates that have tasks in currentMonth and gives them to the calendar painter as
     * points. A null list is replaced by an empty one. The cast requires the calendar's painter to
     * be an InnerPainter.
     */
    private void loadMarkedDates() {
        subscribeOnBackground(taskRequest.getDateList(currentMonth), new BaseResponseObserver<List<String>>(app) {
            @Override
            public void onSuccess(BaseResponse<List<String>> rsp) {
                List<String> markedDates = new ArrayList<>();
                if (rsp.getData() != null) {
                    markedDates.addAll(rsp.getData());
                }
                com.necer.painter.InnerPainter painter = (com.necer.painter.InnerPainter) calendar.getCalendarPainter();
                painter.setPointList(markedDates);
                calendar.notifyCalendar();
            }
        });
    }

    //某年某月某日
    private String formatChineseDate(com.necer.entity.NDate dateTime) {

        // Returns text such as "Y年3月05日", with the day padded and the month not. As a side effect
        // it stores the same day in selectedDate through DateUtil.formatDate; the minus one
        // converts to Calendar's zero-based month.
        StringBuilder sb = new StringBuilder();
        sb.append(dateTime.localDate.getYear());
        sb.append("年");
        sb.append(dateTime.localDate.getMonthOfYear());
        sb.append("月");
        if (dateTime.localDate.getDayOfMonth() < 10) {
            sb.append("0");
        }
        sb.append(dateTime.localDate.getDayOfMonth());
        sb.append("日");
        Calendar calendar = new GregorianCalendar();
        calendar.set(dateTime.localDate.getYear(), dateTime.localDate.getMonthOfYear() - 1, dateTime.localDate.getDayOfMonth());

        selectedDate = DateUtil.formatDate(calendar.getTime());
        return sb.toString();
    }

    /**
     * Reached from the list's item click with an adapter position. It opens task details with that
     * task's id as the taskId extra.
     */
    @Override
    public void onImageAction(int item) {
        final TaskBean task = tasks.get(item);
        Intent intent = new Intent(activity, TaskInfoActivity.class);
        intent.putExtra("taskId", task.getId());
        activity.startActivity(intent);
    }

    /**
     * Shows the list container before the request so the refresh header is visible. On success,
     * tasks is replaced wholesale. If zero tasks came back, the empty view is shown and the list
     * hidden; otherwise the list is restored.
     */
    private void loadTasks() {
        if (mRefreshLayout.getVisibility() != View.VISIBLE) {
            rl_load_empty.setVisibility(View.INVISIBLE);
            mRefreshLayout.setVisibility(View.VISIBLE);
        }
        // Every outcome (showError, onSuccess and the throwable consumer) calls
        // mRefreshLayout.finishRefresh(), so each request ends the same way whatever its result.
        subscribeWithErrorCallback(taskRequest.getDateTasks(selectedDate), new BaseResponseObserver<List<TaskBean>>(app) {
            @Override
            public void showError(String errorInfo) {
                super.showError(errorInfo);
                mRefreshLayout.finishRefresh();
            }

            public void onSuccess(BaseResponse<List<TaskBean>> rsp) {
                mRefreshLayout.finishRefresh();
                List<TaskBean> data = rsp.getData();
                tasks.clear();
                if (data != null && data.size() > 0) {
                    tasks.addAll(data);
                }
                taskAdapter.notifyDataSetChanged();
                // A day with no tasks leaves the list hidden and the empty view visible. The next
                // call flips them back at the top of this method before requesting.
                if (tasks.size() == 0) {
                    rl_load_empty.setVisibility(View.VISIBLE);
                    mRefreshLayout.setVisibility(View.INVISIBLE);
                } else if (rl_load_empty.getVisibility() != View.INVISIBLE) {
                    rl_load_empty.setVisibility(View.INVISIBLE);
                    mRefreshLayout.setVisibility(View.VISIBLE);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(final Throwable throwable) throws Exception {
                mRefreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Does nothing until user info has loaded. Otherwise it zeroes the notice count locally and on
     * the badge before opening the notice screen.
     */
    public void openMessageAnnouncement() {
        if (personalInfo == null) {
            return;
        }
        personalInfo.setNoticeNum(0);
        badge.setBadgeNumber(personalInfo.getNoticeNum());
        Intent intent = new Intent(activity, MessageAnnouncementActivity.class);
        intent.putExtra("titleName", "消息通知");
        startActivity(intent);
    }

    /**
     * With showToast true, the presenter's callback toasts when the app is already up to date.
     * checkNewVersion passes false.
     */
    public void checkVersion(boolean showToast) {
        versionChecker.checkVersion(showToast);
    }

    /**
     * Removes the saved token from both prefs and memory, opens LoginActivity, unregisters this
     * screen from EventBus, then finishes.
     */
    public void logout() {
        PrefsUtil.remove(app, StorageFiles.tokenKey);
        StorageFiles.savedToken = null;
        Intent intent = new Intent(activity, LoginActivity.class);
        startActivity(intent);
        app.unregisterEventBus(this);
        finish();
    }

    public void openUpdatePassword() {
        Intent intent = new Intent(activity, UpdatePasswordActivity.class);
        startActivity(intent);
    }

    public void openFeedback() {
        Intent intent = new Intent(activity, FeedbackActivity.class);
        startActivity(intent);
    }

    /**
     * Reads a string from the application's manifest meta-data under key and logs both the key and
     * the value.
     */
    private String getMetaData(String key) {
        ApplicationInfo appInfo = null;
        try {
            appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String mWxAppId = appInfo.metaData.getString(key);
        Log.d(logTag, "meta===" + key + "&&value===" + mWxAppId);
        return mWxAppId;
    }

    /**
     * Checks first that WeChat is installed, then compares the API level it supports with a fixed
     * minimum. Each failure shows its own toast and returns false.
     */
    private boolean isWxAvailable() {
        if (!wxApi.isWXAppInstalled()) {
            showToast("微信没有安装");
            return false;
        }

        int wxSdkVersion = wxApi.getWXAppSupportAPI();
        if (wxSdkVersion < 553713665) {
            showToast("当前微信版本不支持,请先升级应用");
            return false;
        }
        return true;
    }

    /**
     * 分享到微信
     */
    @Subscribe
    public void onShareReportWayEvent(ShareEvent event) {
        // Both this subscriber and direct callers go through the same shareReport.
        shareReport(event);
    }

    /**
     * Stops early when WeChat is unavailable. Otherwise it copies title, path and url into an
     * ImageInfo; scene 0 shares to a chat session and any other value to the timeline.
     */
    public void shareReport(ShareEvent event) {
        if (!isWxAvailable()) {
            return;
        }
        ImageInfo imageInfo = new ImageInfo();
        imageInfo.title = event.title;
        imageInfo.path = event.path;
        imageInfo.url = event.url;
        if (event.scene == 0) {
            shareHelper.share(ShareScene.Type_WXSceneSession, imageInfo);
        } else {
            shareHelper.share(ShareScene.Type_WXSceneTimeline, imageInfo);
        }

    }


    /**
     * Must run before any share, mini-program launch or onDestroy, since all of them use wxApi. It
     * reads the app id from WX_APP_ID meta-data, hands the incoming intent to the api and
     * registers the app before the share helper wraps the api.
     */
    private void initWx() {
        wxAppId = getMetaData("WX_APP_ID");
        wxApi = WXAPIFactory.createWXAPI(this, wxAppId, true);
        wxApi.handleIntent(getIntent(), null);
        wxApi.registerApp(wxAppId);
        shareHelper = new WeChatShare(wxApi);
    }

    /**
     * After the availability check, it sends a launch request for the mini program named by the
     * WX_MIN_PROGRAM meta-data.
     */
    public void launchMiniProgram() {
        if (!isWxAvailable()) {
            return;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        String orgId = getMetaData("WX_MIN_PROGRAM");

        req.userName = orgId;

        //可选打开 开发版，体验版和正式版
        req.miniprogramType = 0;
        wxApi.sendReq(req);
    }

    /**
     * 打开微信小程序
     */
    public void openMiniProgram(String reportId) {
        // Delegates to launchMiniProgram, so the same WeChat checks apply.
        launchMiniProgram();
    }

    /**
     * Passes helpUrl to UserHelpActivity as the needUrl extra.
     */
    public void openUserHelp(String helpUrl) {
        Intent intent = new Intent(activity, UserHelpActivity.class);
        intent.putExtra("needUrl", helpUrl);
        startActivity(intent);
    }

    /**
     * Only a result for LoginPresenter.REQUEST_CODE_SETTING with RESULT_OK is forwarded to
     * versionChecker.onInstallRequestResult.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == LoginPresenter.REQUEST_CODE_SETTING && resultCode == Activity.RESULT_OK) {
            if (versionChecker != null) {
                versionChecker.onInstallRequestResult();
            }
        }
    }

    /**
     * Two presses within 2000 ms exit. A first press at 10000 ms toasts and records the time; a
     * second at 11500 ms exits because the gap is 1500. On exit the screen finishes, with a
     * transition on API 21 and above, and the cached user id, name, phone and avatar URL in
     * StorageFiles are cleared.
     */
    @Override
    public void onBackPressed() {
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            showToast("再按一次退出APP");
            lastBackPressTime = System.currentTimeMillis();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                finishAfterTransition();
            } else {
                super.onBackPressed();
            }

            StorageFiles.savedUserId = null;
            StorageFiles.savedUserName = null;
            StorageFiles.savedPhone = null;
            StorageFiles.savedAvatarUrl = null;
        }
    }

    /**
     * Drops any pending handler callbacks, clears app-level cached values and detaches the WeChat
     * api created in initWx.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        app.clearCachedValues();
        wxApi.detach();
    }


}
