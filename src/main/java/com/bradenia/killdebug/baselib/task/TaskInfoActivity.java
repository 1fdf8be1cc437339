/*
 * Shows one task's details, fetched by the id from the intent, and walks the user through
 * accepting it, checking in on arrival and opening the service or report screens. loadTaskInfo
 * fills task, and refreshTaskView derives the drag button's phase from task's status and sign
 * flag. The first drag accepts the task and the second starts location tracking. A matching Place
 * event then opens the arrival dialog, which needs a photo delivered through
 * onChoosePicturesChanged. Confirming uploads that photo, then submits the sign-in with the stored
 * location and the photo URL, and finally opens ServiceStartActivity and finishes this screen.
 */
package com.bradenia.killdebug.baselib.task;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cpiz.android.bubbleview.BubbleLinearLayout;
import com.cpiz.android.bubbleview.BubblePopupWindow;
import com.cpiz.android.bubbleview.RelativePos;
import com.bradenia.killdebug.baselib.R;
import com.bradenia.killdebug.baselib.R2;
import com.bradenia.killdebug.baselib.UriUtils;
import com.bradenia.killdebug.baselib.bean.BaseResponse;
import com.bradenia.killdebug.baselib.bean.ImageBean;
import com.bradenia.killdebug.baselib.bean.ResultBean;
import com.bradenia.killdebug.baselib.bean.ShareBean;
import com.bradenia.killdebug.baselib.bean.WatermarkBean;
import com.bradenia.killdebug.baselib.bean.WorkRecord;
import com.bradenia.killdebug.baselib.bean.enums.TaskStatus;
import com.bradenia.killdebug.baselib.event.CheckInDialogTakePhotoEvent;
import com.bradenia.killdebug.baselib.event.KeyHolder;
import com.bradenia.killdebug.baselib.event.LabelHolder;
import com.bradenia.killdebug.baselib.event.Place;
import com.bradenia.killdebug.baselib.event.UriWithTitle;
import com.bradenia.killdebug.baselib.location.DialogUtils;
import com.bradenia.killdebug.baselib.location.ImageUploadPresenter;
import com.bradenia.killdebug.baselib.location.LocationHelper;
import com.bradenia.killdebug.baselib.location.TaskRepository;
import com.bradenia.killdebug.baselib.network.BaseResponseObserver;
import com.bradenia.killdebug.baselib.network.ThrowableLogger;
import com.bradenia.killdebug.baselib.util.ContactUtil;
import com.bradenia.killdebug.baselib.util.DateUtil;
import com.bradenia.killdebug.baselib.util.DensityUtils;
import com.bradenia.killdebug.baselib.view.DragLayout;
import com.bradenia.killdebug.baselib.view.MNineGridLayout;
import com.bradenia.killdebug.baselib.view.popup.NavWayPopup;
import com.bradenia.killdebug.baselib.view.popup.ShareReportPopup;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import com.status.layout.core.LoadService;
import com.status.layout.callback.OnRefreshListener;
import com.app.hubert.guide.model.HighlightOptions;
import com.app.hubert.guide.model.RelativeGuide;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.NewbieGuide;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.BiFunction;

public class TaskInfoActivity extends TaskShowStatusActivity {
    /**
     * Null until a detail request succeeds, so click handlers that read it assume loading has
     * finished.
     */
    WorkRecord task;
    String taskId;
    /**
     * Recomputed from the task time on each refresh; both drag phases refuse to act when it is
     * false.
     */
    boolean isTodayTask;
    /**
     * False only while the task waits to be accepted; it decides whether the first drag phase
     * schedules acceptTask.
     */
    boolean accepted;

    @BindView(R2.id.tv_name)
    TextView tv_name;
    @BindView(R2.id.tv_label)
    TextView tv_label;
    @BindView(R2.id.tv_time)
    TextView tv_time;
    @BindView(R2.id.tv_service_people)
    TextView tv_service_people;
    @BindView(R2.id.tv_service_with_people)
    TextView tv_service_with_people;
    @BindView(R2.id.tv_device_num)
    TextView tv_device_num;
    @BindView(R2.id.tv_task_label)
    TextView tv_task_label;
    @BindView(R2.id.tv_task_status)
    TextView tv_task_status;
    @BindView(R2.id.tv_remarks)
    TextView tv_remarks;
    @BindView(R2.id.tv_contact)
    TextView tv_contact;
    @BindView(R2.id.tv_mobile)
    TextView tv_mobile;
    @BindView(R2.id.tv_address)
    TextView tv_address;
    @BindView(R2.id.gridLayoutFirst)
    MNineGridLayout gridLayoutFirst;
    ArrayList<ImageBean> firstImages = new ArrayList<>();

    @BindView(R2.id.gridLayoutSecond)
    MNineGridLayout gridLayoutSecond;
    ArrayList<ImageBean> secondImages = new ArrayList<>();

    @BindView(R2.id.drag_layout)
    DragLayout drag_layout;
    @BindView(R2.id.tv_middle)
    TextView tv_middle;
    @BindView(R2.id.container_root)
    ViewGroup container_root;
    @BindView(R2.id.ll_nine_grid_first)
    View ll_nine_grid_first;
    @BindView(R2.id.ll_nine_grid_second)
    View ll_nine_grid_second;

    TaskRepository taskService;
    LocationHelper locationTracker;
    /**
     * Last successful location fix; submitSignIn reads its coordinates and address, so a fix must
     * arrive before check-in is submitted.
     */
    Place locationEvent;
    /**
     * Set when the second drag phase starts the tracker; until then onAMapBeanEvent ignores
     * location events.
     */
    boolean locationRequested;
    ImageUploadPresenter reportSubmitter;
    /**
     * Photo picked for check-in; submitCheckIn refuses to upload unless this URI can be opened.
     */
    Uri photoUri;
    String photoPath;

    /**
     * Filled by loadReportAddress and handed to the share popup as its report id; empty until that
     * request succeeds.
     */
    String reportAddress;
    String reportDistrict;
    String reportContact;
    /**
     * Built on first use and reused afterwards, so the click listeners are attached only once.
     */
    BubblePopupWindow bubblePopup;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_task_info;
    }

    @Override
    protected void handleIntent(Intent intent) {
        // Every request on this screen is keyed by this id, and none of them guard against it
        // being absent.
        taskId = intent.getStringExtra("taskId");
    }

    @Override
    public boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void onRightClick() {
        // The toolbar's right icon is made visible only for tasks with getIsComment() == 1.
        buildBubblePopup(rightView);
    }

    public void buildBubblePopup(View view) {
        // Inflation and listener setup run only the first time; later calls just show the existing
        // popup again.
        if (bubblePopup == null) {
            View contentView = LayoutInflater.from(activity).inflate(R.layout.popup_choose_share_way, null);
            BubbleLinearLayout view1 = (BubbleLinearLayout) contentView.findViewById(R.id.popup_bubble);
            View tv_share_comment = view1.findViewById(R.id.tv_share_comment);
            View tv_share_report = view1.findViewById(R.id.tv_share_report);
            tv_share_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bubblePopup.dismiss();
                    // Sharing the comment does not happen here: a KeyHolder carrying the task id
                    // is posted on the app's event bus for subscribers to handle.
                    app.postEvent(new KeyHolder(taskId));
                }
            });
            tv_share_report.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bubblePopup.dismiss();
                    // The report address comes from an asynchronous request, so a tap before it
                    // returns, or after it fails, only shows a toast.
                    if (TextUtils.isEmpty(reportAddress)) {
                        showToast("报告地址为空");
                        return;
                    }
                    new ShareReportPopup.ShareReportPopupBuilder(activity)
                            .setReportId(reportAddress)
                            .setTitle(reportDistrict)
                            .setContent(reportContact)
                            .build()
                            .showPopupWindow();
                }
            });
            bubblePopup = new BubblePopupWindow(contentView, view1);
            bubblePopup.setCancelOnTouch(true);
            bubblePopup.setCancelOnTouchOutside(true);
            bubblePopup.setCancelOnLater(0L);
            // Showing the popup dims the window, so dismissing it by any route must restore full
            // opacity.
            bubblePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setWindowAlpha(1f);
                }
            });
        }
        //显示窗口

        RelativePos position = new RelativePos(0, 2);
        //设置偏移量
        int offsetY = DensityUtils.dpToPx(activity, 10.0f);

        bubblePopup.showArrowTo(view, position, 0, -offsetY);
        setWindowAlpha(0.7f);
    }

    /**
     * Window attributes are read, changed and written back; changing the alpha field alone would
     * not take effect until setAttributes is called.
     */
    private void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    @Override
    protected void initViews() {
        initTitleBar();
        setTitleText("任务详情");
        initBaseViews();
        // The repository, uploader and tracker must exist before loadTaskInfo and the drag
        // listener use them.
        taskService = new TaskRepository(this);
        reportSubmitter = new ImageUploadPresenter(this);
        locationTracker = new LocationHelper(activity);
        loadService = new LoadService(container_root);
        // A refresh from the error state retries only the task details, not the share report
        // address.
        loadService.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh() {
                loadTaskInfo();
            }
        });
        loadService.showLoading();
        loadTaskInfo();
        loadReportAddress();
        drag_layout.setListener(new DragLayout.DragCompleteListener() {
            @Override
            public void onDragComplete() {

                // getHasComplete() selects the phase: false means the task still has to be
                // accepted, true means the user is checking in on arrival.
                if (!drag_layout.getHasComplete()) {
                    if (!isTodayTask) {
                        showToast("不是今天任务不能进行操作");
                        drag_layout.setLoadingViewVisible(false);
                        // Each rejection turns off the loading view and puts the dragged child
                        // back, so the user can drag again.
                        drag_layout.restoreDragChild();
                        return;
                    }
                    // Only the task's own staff (isMine not 0) may accept; the check-in branch
                    // below does not repeat this check.
                    if (task.getIsMine() == 0) {
                        showToast("你不是责任员工,不能进行操作");
                        drag_layout.setLoadingViewVisible(false);
                        drag_layout.restoreDragChild();
                        return;
                    }
                    drag_layout.setLoadingViewVisible(true);

                    // When accepted is already true in this branch, nothing further runs here.
                    if (!accepted) {
                        // 延迟一秒再接受任务
                        Observable<Boolean> delayedCall = Observable.create(new ObservableOnSubscribe<Boolean>() {
                            @Override
                            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                                // Emits a single true, which the one-second delay holds back
                                // before acceptTask runs; no onComplete is sent.
                                emitter.onNext(true);
                            }
                        }).delay(1000L, TimeUnit.MILLISECONDS);
                        subscribe(delayedCall, new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                acceptTask();
                            }
                        });
                    }
                } else {
                    if (!isTodayTask) {
                        showToast("不是今天任务不能进行操作");
                        drag_layout.setLoadingViewVisible(false);
                        drag_layout.restoreDragChild();
                        return;
                    }

                    drag_layout.setLoadingViewVisible(false);
                    drag_layout.restoreDragChild();

                    // The location result arrives later as a Place event on the bus;
                    // locationRequested lets onAMapBeanEvent act on it.
                    showLocating();
                    locationTracker.start();
                    locationRequested = true;
                }
            }
        });
    }

    private void loadReportAddress() {
        // Only fills the three share fields; a failure leaves them as they were, so sharing the
        // report then shows the empty-address toast.
        subscribeWithErrorCallback(taskService.getShareReportUrl(taskId)
                , new BaseResponseObserver<ShareBean>(app) {
                    @Override
                    public void onSuccess(BaseResponse<ShareBean> basePersonOtherResponse) {
                        reportAddress = basePersonOtherResponse.getData().getShareUrl();
                        reportDistrict = basePersonOtherResponse.getData().getShareTitle();
                        reportContact = basePersonOtherResponse.getData().getShareDesc();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        System.out.println();
                    }
                });
    }


    /**
     * 加载任务详情
     */
    private void loadTaskInfo() {
        // A cached value for this id means the watermark was fetched before, so only the details
        // are requested; otherwise both are fetched together and the watermark is cached.
        boolean hasLocalTask = app.hasCachedValue(taskId);
        if (hasLocalTask) {
            // Server-reported errors and transport failures both switch the status layout to its
            // error view, from which a refresh calls this method again.
            subscribeWithErrorCallback(taskService.getTaskDetail(taskId)
                    , new BaseResponseObserver<WorkRecord>(app) {
                        @Override
                        public void showError(String s) {
                            super.showError(s);
                            loadService.showError();
                        }

                        @Override
                        public void onSuccess(BaseResponse<WorkRecord> personShowResponse) {
                            TaskInfoActivity.this.task = personShowResponse.getData();
                            loadService.showContent();
                            refreshTaskView();
                        }
                    }, new ThrowableLogger() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            super.accept(throwable);
                            loadService.showError();
                        }
                    });
        } else {
            Observable<BaseResponse<WorkRecord>> deviceInfo = taskService.getTaskDetail(taskId);
            Observable<BaseResponse<WatermarkBean>> photos = taskService.getWatermark(taskId);
            // zip waits for both the watermark and the detail responses; if either fails, the
            // error callback runs and nothing is cached.
            Observable<BaseResponse<WorkRecord>> zip = Observable.zip(photos, deviceInfo, new BiFunction<BaseResponse<WatermarkBean>, BaseResponse<WorkRecord>, BaseResponse<WorkRecord>>() {
                @Override
                public BaseResponse<WorkRecord> apply(BaseResponse<WatermarkBean> watermark, BaseResponse<WorkRecord> data) throws Exception {
                    // Stores the watermark under the task id, so the next load of this task takes
                    // the single-request branch.
                    TaskInfoActivity.this.app.putCachedValue(taskId, watermark.getData());
                    return data;
                }
            });
            subscribeWithErrorCallback(zip
                    , new Consumer<BaseResponse<WorkRecord>>() {
                        @Override
                        public void accept(BaseResponse<WorkRecord> personShowResponse) throws Exception {
                            TaskInfoActivity.this.task = personShowResponse.getData();
                            loadService.showContent();
                            refreshTaskView();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            loadService.showError();
                        }
                    });
        }
    }

    /**
     * 弹出引导
     */
    private void showGuide() {
        // Any guide still showing is dismissed before a new one is built.
        dismissGuide();

        HighlightOptions highlightOptions = new HighlightOptions.Builder()
                .setRelativeGuide(new RelativeGuide(R.layout.layout_task_info_guide, 48, 0))
                .build();
        GuidePage guidePage = GuidePage.newInstance().addHighLightWithOptions(drag_layout, highlightOptions);
        // The logTag label with a show count of 1 caps how often this guide appears for this
        // screen.
        NewbieGuide.with(activity).setLabel(logTag).setShowCounts(1).addGuidePage(guidePage).show();
    }

    private void refreshTaskView() {
        // The task time is turned into a string with "" + and passed to DateUtil.isToday.
        isTodayTask = DateUtil.isToday("" + task.getTaskTime());
        int status = task.getStatus();
        showStatus(task, tv_task_status);
        // Own tasks show the guide while waiting for acceptance or accepted; other tasks only
        // while waiting and unsigned. For example, isMine 0 with ACCEPTED gives false.
        boolean showGuide = task.getIsMine() == 1
                ? status == TaskStatus.WAIT_ACCEPT.getCode()
                || status == TaskStatus.ACCEPTED.getCode()
                : status == TaskStatus.WAIT_ACCEPT.getCode()
                && task.getIsSign() == 0;
        if (showGuide) {
            showGuide();
        }
        // Order matters: an unsigned task that is past WAIT_ACCEPT takes the check-in branch
        // whatever its status, and setHasComplete(true) sends the next drag to location tracking.
        if (status == TaskStatus.WAIT_ACCEPT.getCode()) {
            accepted = false;
            tv_middle.setText("接受任务");
        } else if (task.getIsSign() == 0) {
            accepted = true;
            tv_middle.setText("抵达签到");
            drag_layout.setHasComplete(true);
        } else if (status == TaskStatus.ACCEPTED.getCode()) {
            accepted = true;
            tv_middle.setText("继续服务");
            drag_layout.setDragChildViewVisible(false);
        } else if (status == TaskStatus.SERVING.getCode()) {
            accepted = true;
            tv_middle.setText("继续服务");
            drag_layout.setDragChildViewVisible(false);
        } else if (status == TaskStatus.REPORT_SUBMITTED.getCode()) {
            accepted = true;
            tv_middle.setText("查看报告");
            drag_layout.setDragChildViewVisible(false);
        } else if (status == TaskStatus.FINISHED.getCode()) {
            tv_middle.setText("查看报告");
            drag_layout.setDragChildViewVisible(false);
        }

        // The share icon is only turned on here, never hidden, so a later refresh with
        // getIsComment() 0 leaves it shown.
        if (task.getIsComment() == 1) {
            setRightIcon(R.drawable.ic_task_share);
            setRightVisible(true);
        }
        tv_name.setText(task.getName());
        setItemTextStyled(tv_label, "服务项目:", task.getServerType());
        setItemText(tv_time, "服务时间:", task.getTime());
        setItemText(tv_service_people, "服务人员:", task.getStaff());
        setItemText(tv_service_with_people, "协作人员:", task.getWorkteam());
        setItemText(tv_task_label, "任务标签:", "#" + task.getLabel() + "#");
        setItemText(tv_device_num, "监控设备:", task.getDevice());
        setItemText(tv_remarks, "服务要求:", task.getRemarks());
        tv_contact.setText(task.getContact());
        tv_mobile.setText(task.getMobile());
        tv_address.setText(task.getAddress());

        // A null or empty image list hides that grid's whole section.
        if ((task.getSceneImg() == null) || (task.getSceneImg().size() == 0)) {
            ll_nine_grid_first.setVisibility(View.GONE);
        } else {
            // Each list is cleared before refilling, so a reload from onRefresh does not duplicate
            // images; each URL is used both as the Uri and as the name.
            firstImages.clear();
            gridLayoutFirst.setItemPosition(0);
            for (String url : task.getSceneImg()) {
                firstImages.add(new ImageBean(Uri.parse(url), url));
            }
            gridLayoutFirst.setUrlList(firstImages);
        }

        if ((task.getPlaneImg() == null) || (task.getPlaneImg().size() == 0)) {
            ll_nine_grid_second.setVisibility(View.GONE);
        } else {
            secondImages.clear();
            gridLayoutSecond.setItemPosition(0);
            for (String url : task.getPlaneImg()) {
                secondImages.add(new ImageBean(Uri.parse(url), url));
            }
            gridLayoutSecond.setUrlList(secondImages);
        }
    }

    @Subscribe
    public void onCheckInDialogTakePhotoEvent(CheckInDialogTakePhotoEvent event) {
        // Event-bus events reach every subscribed screen, so only the activity the app reports
        // as current takes the photo.
        if (app.getTopActivity() != activity) {
            return;
        }
        // The picked image comes back through onChoosePicturesChanged.
        resultHandler.requestCamera();
    }

    @Override
    public void onChoosePicturesChanged(List<ImageBean> picList) {
        // Only the first picked image is used, and a null list, an empty list or a null URI leaves
        // the earlier photo in place.
        if (picList == null || picList.size() == 0 || picList.get(0).getUri() == null) {
            return;
        }
        photoUri = picList.get(0).getUri();
        photoPath = picList.get(0).getName();
        // The new photo is broadcast as a UriWithTitle on the app's event bus for subscribers to
        // handle.
        app.postEvent(new UriWithTitle(photoUri, photoPath));
    }

    @Subscribe
    public void onLeaveShopEvent(LabelHolder event) {
        // The event can come before the details have loaded; after that, only an event labelled
        // with this task's id is applied.
        if (task == null) {
            return;
        }
        if (!taskId.equals(event.getLabel())) {
            return;
        }
        // The status is updated in place instead of reloading; accepted and the drag layout are
        // left as they are.
        task.setStatus(TaskStatus.REPORT_SUBMITTED.getCode());
        task.setStatusName(TaskStatus.REPORT_SUBMITTED.getLabel());
        showStatus(task, tv_task_status);
        tv_middle.setText("查看报告");
    }

    @Subscribe
    public void onAMapBeanEvent(Place event) {
        // Location results are handled only by the screen on top, and only after this screen
        // started tracking.
        if (app.getTopActivity() != activity) {
            return;
        }
        if (!locationRequested) {
            return;
        }

        hideLocating();
        // Level 0 is handled as a successful fix and opens the arrival dialog; level 1000 ends
        // silently; any other level shows a retry toast.
        if (event.getLevel() == 0) {
            locationEvent = event;
            showArrivalDialog();
        } else if (event.getLevel() != 1000) {
            showToast("定位失败,请重试");
        }
    }

    @OnClick(R2.id.tv_history_task)
    public void clickToHistoryTask() {
        Intent intent = new Intent(activity, HistoryTaskActivity.class);
        // Reads task directly, so this works only after the details have loaded.
        intent.putExtra("memberId", task.getMemberId());
        intent.putExtra("isHistoryAlone", false);
        startActivity(intent);
    }

    @OnClick(R2.id.tv_mobile)
    public void clickMobile() {
        ContactUtil.dialPhone(activity, task.getMobile());
    }

    @OnClick(R2.id.tv_address)
    public void clickAddress() {
        // Without an address there is nowhere to navigate, so a toast is shown instead of the
        // navigation choices.
        if (TextUtils.isEmpty(task.getAddress())) {
            showToast("地址为空");
            return;
        }
        new NavWayPopup.NavWayPopupBuilder(activity)
                .setDestination(task.getAddress())
                .build()
                .showPopupWindow();
    }

    @OnClick(R2.id.tv_middle)
    public void clickBtnOk() {
        // The button repeats the drag flow or opens the next screen according to the sign flag and
        // status; every branch reads task, so it must be loaded.
        int status = task.getStatus();
        int sign = task.getIsSign();

        // Unsigned tasks run the same listener a drag would, including the today and ownership
        // checks.
        if (sign == 0) {
            drag_layout.getDragCompleteListener().onDragComplete();
        } else {
            // This branch and the next differ only in isMine (0 or 1) and both open
            // ServiceStartActivity; a signed ACCEPTED task with any other isMine value falls
            // through to the status checks.
            if (sign == 1 && task.getIsMine() == 0 && status == TaskStatus.ACCEPTED.getCode()) {
                Intent intent = new Intent(activity, ServiceStartActivity.class);
                intent.putExtra("taskId", task.getId());
                startActivity(intent);
            } else {
                if (sign == 1 && task.getIsMine() == 1 && status == TaskStatus.ACCEPTED.getCode()) {
                    Intent intent = new Intent(activity, ServiceStartActivity.class);
                    intent.putExtra("taskId", task.getId());
                    startActivity(intent);
                } else {
                    if (status == TaskStatus.SERVING.getCode()) {
                        Intent intent = new Intent(activity, ServiceStartActivity.class);
                        intent.putExtra("taskId", task.getId());
                        startActivity(intent);
                    } else {
                        // Submitted and finished tasks open the report preview; any other status
                        // falls back to the drag listener.
                        if (status == TaskStatus.REPORT_SUBMITTED.getCode()||status == TaskStatus.FINISHED.getCode()) {
                            Intent intent = new Intent(activity, PreviewReportTabActivity.class);
                            intent.putExtra("taskId", task.getId());
                            startActivity(intent);
                        } else {
                            drag_layout.getDragCompleteListener().onDragComplete();
                        }
                    }
                }
            }
        }
    }

    private void acceptTask() {
        // The error path and the unsuccessful path both turn off the loading view and restore the
        // drag child, so the user can drag again.
        subscribe(taskService.acceptTask(taskId)
                , new BaseResponseObserver<ResultBean>(app) {
                    @Override
                    public void showError(String s) {
                        super.showError(s);
                        drag_layout.setLoadingViewVisible(false);
                        drag_layout.restoreDragChild();
                    }

                    @Override
                    public void onSuccess(BaseResponse<ResultBean> basePersonOtherResponse) {
                        if (basePersonOtherResponse.getData().isSuccess()) {
                            tv_middle.setText("抵达签到");
                            // On success the task is moved to ACCEPTED locally instead of being
                            // reloaded, and setHasComplete(true) makes the next drag start
                            // location tracking.
                            task.setStatus(TaskStatus.ACCEPTED.getCode());
                            task.setStatusName(TaskStatus.ACCEPTED.getLabel());
                            showStatus(task, tv_task_status);
                            accepted = true;
                            drag_layout.setLoadingViewVisible(false);
                            drag_layout.setMiddleTvText("抵达签到");
                            drag_layout.restoreDragChild();
                            drag_layout.setHasComplete(true);
                        } else {
                            showToast("接受任务失败,请重试");
                            drag_layout.setLoadingViewVisible(false);
                            drag_layout.restoreDragChild();
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The tracker is created in initViews, so this relies on initViews having run.
        locationTracker.stop();
    }

    private void submitCheckIn() {
        // Runs before any upload, so without a usable photo no loading dialog is shown and the
        // location fix is kept for another try.
        if (!UriUtils.canOpenUri(activity, photoUri)) {
            showToast("请先添加现场拍照照片");
            return;
        }
        showLoadingDialog("正在提交数据...");
        ArrayList<ImageBean> photoBean = new ArrayList<>();
        photoBean.add(new ImageBean(photoUri, photoPath));
        // The upload is only the first step; its success callback chains into submitSignIn with
        // the returned URL, and the loading dialog stays open between the two.
        reportSubmitter.uploadImages(taskId, app.getSignPath(), null, photoBean, new ImageUploadPresenter.UploadCallback() {
            @Override
            public void onSuccess(String url) {
                submitSignIn(url);
            }

            @Override
            public void onFailure(String error) {
                dismissLoadingDialog();
                showToast("提交失败");
            }
        });
    }


    private void submitSignIn(String photoUrl) {
        // locationEvent is set by onAMapBeanEvent before the arrival dialog opens, which is the
        // only route to this call.
        Observable<BaseResponse<ResultBean>> call = taskService.signTaskWithLocation(taskId, locationEvent.getLongitude(), locationEvent.getLatitude(), locationEvent.getAddress(), photoUrl);
        subscribeWithErrorCallback(call
                , new BaseResponseObserver<ResultBean>(app) {
                    @Override
                    public void showError(String s) {
                        super.showError(s);
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onSuccess(BaseResponse<ResultBean> basePersonOtherResponse) {
                        // The dialog is closed before the result is checked; an unsuccessful
                        // result keeps the user here with a retry toast.
                        dismissLoadingDialog();
                        if (basePersonOtherResponse.getData().isSuccess()) {
                            startServiceAndFinish();
                        } else {
                            showToast("签到失败,请重试");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissLoadingDialog();
                    }
                });
    }

    private void startServiceAndFinish() {
        Intent intent = new Intent(activity, ServiceStartActivity.class);
        intent.putExtra("taskId", taskId);
        startActivity(intent);
        // Finishing removes this screen from the back stack, so going back from the service screen
        // does not return to a task already signed in.
        finish();
    }

    private void showArrivalDialog() {
        // Shows the address of the latest fix; the confirm button starts the photo upload and
        // sign-in chain.
        DialogUtils.showCheckInDialog(activity, "抵达签到", locationEvent.getAddress(), "确认开始服务", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitCheckIn();
            }
        });
    }
}
