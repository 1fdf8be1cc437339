/*
 * Shows the detail of one service task, loaded either by a task id or by a message id, and drives
 * the accept and arrive-sign-in steps for that task. handleIntent reads the ids. initViews builds
 * the load-state wrapper and the drag control, then calls loadTask, which takes the task-by-id
 * path (fills taskDetail, then bindTask) or the message path (fills annoTask, then bindAnnoTask).
 * A finished drag either accepts the task after a one-second delay or calls showCommitDialog and
 * starts the locator. A Place event at level 0 then stores the location and opens the arrive
 * dialog, whose button uploads the photo and submits the sign-in with the uploaded path.
 */
package com.bradenia.killdebug.operater.message;

import com.status.layout.core.LoadService;
import io.reactivex.functions.Consumer;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.BiFunction;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.status.layout.callback.OnRefreshListener;
import com.cpiz.android.bubbleview.BubbleLinearLayout;
import com.cpiz.android.bubbleview.BubblePopupWindow;
import com.cpiz.android.bubbleview.RelativePos;
import com.bradenia.killdebug.baselib.UriUtils;
import com.bradenia.killdebug.baselib.bean.BaseResponse;
import com.bradenia.killdebug.baselib.bean.ImageBean;
import com.bradenia.killdebug.baselib.bean.ResultBean;
import com.bradenia.killdebug.baselib.bean.ShareBean;
import com.bradenia.killdebug.baselib.bean.enums.TaskStatus;
import com.bradenia.killdebug.baselib.bean.WatermarkBean;
import com.bradenia.killdebug.baselib.bean.WorkRecord;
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
import com.bradenia.killdebug.baselib.task.HistoryTaskActivity;
import com.bradenia.killdebug.baselib.task.PreviewReportTabActivity;
import com.bradenia.killdebug.baselib.task.ServiceStartActivity;
import com.bradenia.killdebug.baselib.task.TaskShowStatusActivity;
import com.bradenia.killdebug.baselib.util.ContactUtil;
import com.bradenia.killdebug.baselib.util.DateUtil;
import com.bradenia.killdebug.baselib.util.DensityUtils;
import com.bradenia.killdebug.baselib.view.DragLayout;
import com.bradenia.killdebug.baselib.view.MNineGridLayout;
import com.bradenia.killdebug.baselib.view.popup.NavWayPopup;
import com.bradenia.killdebug.baselib.view.popup.ShareReportPopup;
import com.bradenia.killdebug.operater.R;
import com.bradenia.killdebug.operater.bean.TaskMessageDetailBean;
import com.bradenia.killdebug.operater.repository.MessageRepository;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class TaskAnnoDetailActivity extends TaskShowStatusActivity {

    /**
     * msgId identifies the message for the message-mode load and the read mark. An isRead of 1
     * makes markMessageRead skip its request.
     */
    String msgId;
    int isRead;
    /**
     * Filled only by a successful loadReportAddress. While reportUrl is empty, the share-report
     * entry shows a toast instead of opening the popup.
     */
    String reportUrl, reportTitle, reportDesc;
    TaskRepository taskRepository;
    ImageUploadPresenter imageUploader;
    /**
     * Lists reused by the two image grids. Each bind clears its list before refilling it, so a
     * reload through the refresh listener does not append duplicates.
     */
    ArrayList<ImageBean> firstImages = new ArrayList<>();
    ArrayList<ImageBean> secondImages = new ArrayList<>();

    @BindView(R.id.scroll_view)
    ScrollView scroll_view;
    @BindView(R.id.container_root)
    ViewGroup container_root;
    @BindView(R.id.ll_nine_grid_first)
    View ll_nine_grid_first;
    @BindView(R.id.layout_nine_grid_first)
    MNineGridLayout gridLayoutFirst;
    @BindView(R.id.ll_nine_grid_second)
    View ll_nine_grid_second;
    @BindView(R.id.layout_nine_grid_second)
    MNineGridLayout gridLayoutSecond;
    @BindView(R.id.drag_layout)
    DragLayout drag_layout;
    @BindView(R.id.tv_middle)
    TextView tv_middle;
    @BindView(R.id.tv_task_status)
    TextView tv_task_status;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_label)
    TextView tv_label;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_service_people)
    TextView tv_service_people;
    @BindView(R.id.tv_service_with_people)
    TextView tv_service_with_people;
    @BindView(R.id.tv_task_label)
    TextView tv_task_label;
    @BindView(R.id.tv_device_num)
    TextView tv_device_num;
    @BindView(R.id.tv_remarks)
    TextView tv_remarks;
    @BindView(R.id.tv_contact)
    TextView tv_contact;
    @BindView(R.id.tv_mobile)
    TextView tv_mobile;
    @BindView(R.id.tv_address)
    TextView tv_address;

    /**
     * Set to false only for the WAIT_ACCEPT status. The drag handler sends an accept request only
     * while it is false.
     */
    boolean isStarted;

    /**
     * Which of taskDetail and annoTask gets filled depends on whether taskId is empty. The click
     * handlers below choose between them by the same test.
     */
    WorkRecord taskDetail;
    TaskMessageDetailBean annoTask;
    /**
     * Set only in bindTask. When it is false, both drag branches refuse the action and reset the
     * drag control.
     */
    boolean isToday;

    /**
     * Both hold the first picked image from onChoosePicturesChanged. uploadSignInPhoto sends them.
     */
    Uri photoUri;
    String photoPath;
    /**
     * Set only by a Place event with level 0, just before the arrive dialog opens. submitSignIn
     * reads its coordinates and address.
     */
    Place location;
    LocationHelper locator;
    MessageRepository annoTaskLoader = new MessageRepository(this);
    /**
     * A non-empty taskId selects the task-by-id load and enables the report address lookup. When
     * it is empty, the message id is used instead.
     */
    String taskId;

    @Override
    protected void handleIntent(Intent intent) {
        taskId = intent.getStringExtra("taskId");
        msgId = intent.getStringExtra("msgId");
        // A missing extra defaults to 0, so the message counts as unread and markMessageRead will
        // call the server.
        isRead = intent.getIntExtra("isRead", 0);
    }


    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void onRightClick() {
        // The right-hand title button opens the share-choice bubble, anchored to rightView.
        buildBubblePopup(rightView);
    }

    BubblePopupWindow bubblePopup;

    /**
     * The popup is built lazily on the first call and reused afterwards. Each call shows it again
     * and dims the window to 0.7. The dismiss listener restores alpha 1, so the dim is undone
     * however the popup closes.
     */
    public void buildBubblePopup(View view) {
        if (bubblePopup == null) {
            View contentView = LayoutInflater.from(activity).inflate(R.layout.popup_choose_share_way, null);
            BubbleLinearLayout bubble = (BubbleLinearLayout) contentView.findViewById(R.id.popup_bubble);
            View tvShareComment = bubble.findViewById(R.id.tv_share_comment);
            View tvShareReport = bubble.findViewById(R.id.tv_share_report);
            tvShareComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bubblePopup.dismiss();
                    // Posts the current taskId on the app's event bus inside a KeyHolder. This
                    // class does not handle that event.
                    app.postEvent(new KeyHolder(taskId));
                }
            });
            tvShareReport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bubblePopup.dismiss();
                    // reportUrl stays empty until loadReportAddress succeeds. In message mode
                    // loadReportAddress returns at once, so this toast is what the user gets
                    // there.
                    if (TextUtils.isEmpty(reportUrl)) {
                        showToast("报告地址为空");
                        return;
                    }
                    new ShareReportPopup.ShareReportPopupBuilder(activity)
                            .setReportId(reportUrl)
                            .setTitle(reportTitle)
                            .setContent(reportDesc)
                            .build()
                            .showPopupWindow();
                }
            });

            bubblePopup = new BubblePopupWindow(contentView, bubble);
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
        RelativePos anchorMode = new RelativePos(0, 2);
        RelativePos dropdownLoc = anchorMode;
        // Converts 15 dp to pixels and negates the result. The negative value is passed as the
        // vertical offset when the bubble is shown.
        int yoff = -DensityUtils.dpToPx(activity, 15f);
        bubblePopup.showArrowTo(view, dropdownLoc, 0, yoff);
        setWindowAlpha(0.7f);
    }

    /**
     * 设置屏幕的背景透明度
     */
    private void setWindowAlpha(float bgAlpha) {
        // The alpha applies to this activity's whole window, so everything behind the popup is
        // dimmed, not only the anchor.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        activity.getWindow().setAttributes(lp);
    }

    @Override
    protected void initViews() {
        // The repositories and the locator must exist before the loads below. Both loads use
        // taskRepository, and the drag handler uses the locator.
        initTitleBar();
        setTitleText("任务详情");
        initBackButton();
        taskRepository = new TaskRepository(this);
        imageUploader = new ImageUploadPresenter(this);
        locator = new LocationHelper(activity);

        // loadService wraps container_root and shows loading until a load reports content or an
        // error. Its refresh listener retries only loadTask, not the report address.
        loadService = new LoadService(container_root);
        loadService.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadTask();
            }
        });
        loadService.showLoading();

        loadReportAddress();
        loadTask();

        // getHasComplete separates the two stages. It is false before acceptance. It is true once
        // acceptTask succeeds, or when a bind finds an accepted but unsigned task.
        drag_layout.setListener(new DragLayout.DragCompleteListener() {
            @Override
            public void onDragComplete() {
                if (!drag_layout.getHasComplete()) {
                    // Every refusal hides the loading view and restores the drag child, so the
                    // user can drag again later.
                    if (!isToday) {
                        showToast("不是今天任务不能进行操作");
                        drag_layout.setLoadingViewVisible(false);
                        drag_layout.restoreDragChild();
                        return;
                    }
                    if (taskDetail.getIsMine() == 0) {
                        showToast("你不是责任员工,不能进行操作");
                        drag_layout.setLoadingViewVisible(false);
                        drag_layout.restoreDragChild();
                        return;
                    }
                    // The loading view stays visible while the delayed accept runs. acceptTask
                    // hides it again on every outcome.
                    drag_layout.setLoadingViewVisible(true);
                    //接受任务
                    if (!isStarted) {
                        // The source emits a single true and is delayed by 1000 ms, so acceptTask
                        // starts only after the loading view has shown for a second.
                        Observable<Boolean> call = Observable.create(new ObservableOnSubscribe<Boolean>() {
                            @Override
                            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                                emitter.onNext(true);
                            }
                        }).delay(1000L, TimeUnit.MILLISECONDS);
                        subscribe(call, new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                acceptTask();
                            }
                        });
                    }
                } else {
                    // 提交实地抓拍定位
                    if (!isToday) {
                        showToast("不是今天任务不能进行操作");
                        drag_layout.setLoadingViewVisible(false);
                        drag_layout.restoreDragChild();
                        return;
                    }

                    // In the sign-in stage the control is reset right away. The flow continues
                    // asynchronously through the Place event that the started locator delivers to
                    // onAMapBeanEvent.
                    drag_layout.setLoadingViewVisible(false);
                    drag_layout.restoreDragChild();
                    showCommitDialog();
                    locator.start();
                }
            }
        });
    }

    /**
     * Runs only when taskId is set. On success it stores the share URL, title and description for
     * the share-report popup. On failure those fields stay null.
     */
    private void loadReportAddress() {
        if (TextUtils.isEmpty(taskId)) {
            return;
        }
        subscribeWithErrorCallback(taskRepository.getShareReportUrl(taskId),
                new BaseResponseObserver<ShareBean>(app) {
                    @Override
                    public void onSuccess(BaseResponse<ShareBean> result) {
                        reportUrl = result.getData().getShareUrl();
                        reportTitle = result.getData().getShareTitle();
                        reportDesc = result.getData().getShareDesc();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        System.out.println();
                    }
                });
    }

    private void loadTask() {
        // A non-empty taskId always wins, even if a msgId was passed as well.
        if (!TextUtils.isEmpty(taskId)) {
            loadTaskById();
        } else {
            loadAnnoTask();
        }
    }

    private void loadAnnoTask() {
        // Two paths put the page into its error state: a response-level failure through showError
        // and a stream failure through the ThrowableLogger. Either way the refresh listener can
        // retry.
        subscribeWithErrorCallback(annoTaskLoader.getMessageDetail(msgId),
                new BaseResponseObserver<TaskMessageDetailBean>(app) {

                    @Override
                    public void showError(String error) {
                        super.showError(error);
                        loadService.showError();
                    }

                    @Override
                    public void onSuccess(BaseResponse<TaskMessageDetailBean> result) {
                        annoTask = result.getData();
                        loadService.showContent();
                        bindAnnoTask();
                    }
                }, new ThrowableLogger() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        loadService.showError();
                    }
                });
    }

    private void loadTaskById() {
        // The watermark for a task is cached under its taskId. When the cache already holds it,
        // only the detail is fetched. Otherwise the watermark is fetched as well.
        if (app.hasCachedValue(taskId)) {
            subscribeWithErrorCallback(taskRepository.getTaskDetail(taskId),
                    new BaseResponseObserver<WorkRecord>(app) {

                        @Override
                        public void showError(String error) {
                            super.showError(error);
                            loadService.showError();
                        }

                        @Override
                        public void onSuccess(BaseResponse<WorkRecord> result) {
                            taskDetail = result.getData();
                            loadService.showContent();
                            bindTask();
                        }
                    }, new ThrowableLogger() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            super.accept(throwable);
                            loadService.showError();
                        }
                    });
        } else {
            Observable<BaseResponse<WorkRecord>> getDetail = taskRepository.getTaskDetail(taskId);
            // zip waits for both responses. apply caches the watermark data under taskId and
            // passes only the detail on, so the next loadTaskById for this task takes the
            // single-request branch. If either source fails, the error consumer below runs.
            subscribeWithErrorCallback(Observable.zip(taskRepository.getWatermark(taskId),
                            getDetail,
                            new BiFunction<BaseResponse<WatermarkBean>, BaseResponse<WorkRecord>, BaseResponse<WorkRecord>>() {
                                @Override
                                public BaseResponse<WorkRecord> apply(BaseResponse<WatermarkBean> t1, BaseResponse<WorkRecord> t2) throws Exception {
                                    app.putCachedValue(taskId, t1.getData());
                                    return t2;
                                }
                            }),
                    new Consumer<BaseResponse<WorkRecord>>() {
                        @Override
                        public void accept(BaseResponse<WorkRecord> result) throws Exception {
                            taskDetail = result.getData();
                            loadService.showContent();
                            bindTask();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            loadService.showError();
                        }
                    });
        }
    }

    public void bindStatus(TaskMessageDetailBean task, TextView tv) {
        // The text colour is always white and the text is the server's status name. A status
        // matching none of the five codes keeps whatever background the view had.
        int status = task.getStatus();
        tv.setTextColor(getColorCompat(android.R.color.white));
        tv.setText(task.getStatusName());
        if (status == TaskStatus.WAIT_ACCEPT.getCode()) {
            tv.setBackground(getDrawableCompat(R.drawable.shape_bg_blue_tv));
        } else if (status == TaskStatus.ACCEPTED.getCode()) {
            tv.setBackground(getDrawableCompat(R.drawable.shape_bg_yellow_tv));
        } else if (status == TaskStatus.SERVING.getCode()) {
            tv.setBackground(getDrawableCompat(R.drawable.shape_bg_red_tv));
        } else if (status == TaskStatus.REPORT_SUBMITTED.getCode()) {
            tv.setBackground(getDrawableCompat(R.drawable.shape_bg_purple_tv));
        } else if (status == TaskStatus.FINISHED.getCode()) {
            tv.setBackground(getDrawableCompat(R.drawable.shape_bg_green_tv));
        }
    }

    /**
     * 展示消息中的任务详情
     */
    private void bindAnnoTask() {
        // Uses the same status-to-label mapping as bindTask, except that ACCEPTED always means
        // sign-in here. Because the drag control is hidden below for every status, these branches
        // mostly set labels.
        int status = annoTask.getStatus();
        bindStatus(annoTask, tv_task_status);

        if (status == TaskStatus.WAIT_ACCEPT.getCode()) {
            isStarted = false;
            tv_middle.setText("接受任务");
        } else if (status == TaskStatus.ACCEPTED.getCode()) {
            isStarted = true;
            tv_middle.setText("抵达签到");
            drag_layout.setHasComplete(true);
        } else if (status == TaskStatus.SERVING.getCode()) {
            isStarted = true;
            tv_middle.setText("继续服务");
            drag_layout.setDragChildViewVisible(false);
        } else if (status == TaskStatus.REPORT_SUBMITTED.getCode()) {
            isStarted = true;
            tv_middle.setText("查看报告");
            drag_layout.setDragChildViewVisible(false);
        } else if (status == TaskStatus.FINISHED.getCode()) {
            tv_middle.setText("查看报告");
            drag_layout.setDragChildViewVisible(false);
        }

        // The drag control is hidden for message-mode tasks, and the scroll view's bottom margin
        // is zeroed so the content takes over the space the control used.
        drag_layout.setVisibility(View.GONE);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) scroll_view.getLayoutParams();
        layoutParams.bottomMargin = 0;
        scroll_view.setLayoutParams(layoutParams);

        tv_name.setText(annoTask.getName());
        setItemTextStyled(tv_label, "服务项目:", annoTask.getServerType());
        setItemText(tv_time, "服务日期:", annoTask.getTime());
        setItemText(tv_service_people, "服务人员:", annoTask.getStaff());
        setItemText(tv_service_with_people, "协作人员:", annoTask.getWorkteam());
        // Only message mode wraps the label in '#'. For example, a label A shows as #A#, while
        // bindTask shows plain A.
        setItemText(tv_task_label, "任务标签:", "#" + annoTask.getLabel() + "#");
        setItemText(tv_device_num, "监控设备:", annoTask.getDevice());
        setItemText(tv_remarks, "服务内容和要求:", annoTask.getRemarks());

        tv_contact.setText(annoTask.getContact());
        tv_mobile.setText(annoTask.getMobile());
        tv_address.setText(annoTask.getAddress());

        markMessageRead();

        // A null or empty list hides the whole grid container. Otherwise the list is rebuilt and
        // each URL becomes an ImageBean that uses the URL both as its Uri and as its name.
        if (annoTask.getSceneImg() == null || annoTask.getSceneImg().size() == 0) {
            ll_nine_grid_first.setVisibility(View.GONE);
        } else {
            firstImages.clear();
            gridLayoutFirst.setItemPosition(0);
            for (String url : annoTask.getSceneImg()) {
                firstImages.add(new ImageBean(Uri.parse(url), url));
            }
            gridLayoutFirst.setUrlList(firstImages);
        }

        if (annoTask.getPlaneImg() == null || annoTask.getPlaneImg().size() == 0) {
            ll_nine_grid_second.setVisibility(View.GONE);
        } else {
            secondImages.clear();
            gridLayoutSecond.setItemPosition(0);

            for (String url : annoTask.getPlaneImg()) {
                secondImages.add(new ImageBean(Uri.parse(url), url));
            }
            gridLayoutSecond.setUrlList(secondImages);
        }
    }

    private void markMessageRead() {
        // Skipped when the intent said the message was already read. Both bind methods call this,
        // so it runs after every successful load.
        if (isRead == 1) return;

        // The result is ignored; the empty onSuccess only satisfies the observer.
        subscribeSilently(annoTaskLoader.markMessageRead(msgId),
                new BaseResponseObserver<ResultBean>(app) {
                    @Override
                    public void onSuccess(BaseResponse<ResultBean> result) {
                    }
                });
    }

    /**
     * bind work record data from repository
     */
    private void bindTask() {
        // taskTime is turned into a string by concatenation before DateUtil parses it. The result
        // gates every action in the drag handler.
        isToday = DateUtil.isToday(taskDetail.getTaskTime() + "");
        int status = taskDetail.getStatus();
        showStatus(taskDetail, tv_task_status);
        //任务状态判断
        if (status == TaskStatus.WAIT_ACCEPT.getCode()) {
            isStarted = false;
            tv_middle.setText("接受任务");
        } else {
            if (taskDetail.getIsSign() == 0) {
                isStarted = true;
                tv_middle.setText("抵达签到");
                drag_layout.setHasComplete(true);
            } else if (status == TaskStatus.ACCEPTED.getCode()) {
                isStarted = true;
                tv_middle.setText("继续服务");
                drag_layout.setDragChildViewVisible(false);
            } else if (status == TaskStatus.SERVING.getCode()) {
                isStarted = true;
                tv_middle.setText("继续服务");
                drag_layout.setDragChildViewVisible(false);
            } else if (status == TaskStatus.REPORT_SUBMITTED.getCode()) {
                isStarted = true;
                tv_middle.setText("查看报告");
                drag_layout.setDragChildViewVisible(false);
            } else if (status == TaskStatus.FINISHED.getCode()) {
                tv_middle.setText("查看报告");
                drag_layout.setDragChildViewVisible(false);
            }
        }

        // 是否显示右上角分享菜单
        if (taskDetail.getIsComment() == 1) {
            setRightIcon(R.drawable.ic_task_share);
            setRightVisible(true);
        }

        tv_name.setText(taskDetail.getName());
        setItemTextStyled(tv_label, "服务项目:", taskDetail.getServerType());
        setItemText(tv_time, "服务时间:", taskDetail.getTime());
        setItemText(tv_service_people, "服务人员:", taskDetail.getStaff());
        setItemText(tv_service_with_people, "协作人员:", taskDetail.getWorkteam());
        setItemText(tv_task_label, "任务标签:", taskDetail.getLabel());
        setItemText(tv_device_num, "监控设备:", taskDetail.getDevice());
        setItemText(tv_remarks, "服务内容和要求:", taskDetail.getRemarks());

        tv_contact.setText(taskDetail.getContact());
        tv_mobile.setText(taskDetail.getMobile());
        tv_address.setText(taskDetail.getAddress());

        markMessageRead();

        if (taskDetail.getSceneImg() == null || taskDetail.getSceneImg().size() == 0) {
            ll_nine_grid_first.setVisibility(View.GONE);
        } else {
            firstImages.clear();
            gridLayoutFirst.setItemPosition(0);
            for (String url : taskDetail.getSceneImg()) {
                firstImages.add(new ImageBean(Uri.parse(url), url));
            }
            gridLayoutFirst.setUrlList(firstImages);
        }

        if (taskDetail.getPlaneImg() == null || taskDetail.getPlaneImg().size() == 0) {
            ll_nine_grid_second.setVisibility(View.GONE);
        } else {
            secondImages.clear();
            gridLayoutSecond.setItemPosition(0);
            for (String url : taskDetail.getPlaneImg()) {
                secondImages.add(new ImageBean(Uri.parse(url), url));
            }
            gridLayoutSecond.setUrlList(secondImages);
        }
    }

    @Subscribe
    public void onLeaveShopEvent(LabelHolder event) {
        // Acts only in task-by-id mode and only when the event's label equals this taskId. It
        // updates the status locally to REPORT_SUBMITTED instead of reloading.
        if (taskId == null || taskDetail == null || !taskId.equals(event.getLabel())) {
            return;
        }

        taskDetail.setStatus(TaskStatus.REPORT_SUBMITTED.getCode());
        taskDetail.setStatusName(TaskStatus.REPORT_SUBMITTED.getLabel());
        showStatus(taskDetail, tv_task_status);
        tv_middle.setText("查看报告");
    }

    @Subscribe
    public void onCheckInDialogTakePhotoEvent(CheckInDialogTakePhotoEvent event) {
        // Only the instance whose activity is on top reacts. This keeps other instances subscribed
        // to the same event from also opening the camera.
        if (app.getTopActivity() != activity) return;
        resultHandler.requestCamera();
    }

    @Override
    public void onChoosePicturesChanged(List<ImageBean> pickedList) {

        // Only the first picked image is used. A null list, an empty list or a first image without
        // a Uri is ignored.
        if (pickedList == null || pickedList.size() == 0 || pickedList.get(0).getUri() == null)
            return;
        photoUri = pickedList.get(0).getUri();
        photoPath = pickedList.get(0).getName();
        // The picked Uri and its name are republished on the event bus as a UriWithTitle.
        app.postEvent(new UriWithTitle(photoUri, photoPath));
    }

    @Subscribe
    public void onAMapBeanEvent(Place place) {
        if (app.getTopActivity() != activity) return;
        dismissLoadingDialog();

        // Level 0 is the only accepted result. Level 1000 is dropped without a toast, and every
        // other nonzero level asks the user to retry. The loading dialog is dismissed in every
        // case.
        if (place.getLevel() == 0) {
            location = place;
            showArriveDialog();
        } else if (place.getLevel() != 1000) {
            showToast("定位失败,请重试");
        }
    }

    @OnClick(R.id.btn_right)
    public void clickToHistoryTask() {
        String memberId;
        // The member id comes from whichever bean the current mode filled. An empty id stops
        // navigation with a toast.
        if (!TextUtils.isEmpty(taskId)) {
            memberId = taskDetail.getMemberId();
        } else {
            memberId = annoTask.getMemberId();
        }

        if (TextUtils.isEmpty(memberId)) {
            showToast("客户ID为空");
            return;
        }

        Intent intent = new Intent(activity, HistoryTaskActivity.class);
        intent.putExtra("memberId", memberId);
        intent.putExtra("isHistoryAlone", false);
        startActivity(intent);
    }

    @OnClick(R.id.iv_mobile)
    public void clickMobile() {
        String mobile;
        // Picks the phone number from the loaded bean in the same way. An empty number shows a
        // toast instead of dialing.
        if (!TextUtils.isEmpty(taskId)) {
            mobile = taskDetail.getMobile();
        } else {
            mobile = annoTask.getMobile();
        }

        if (TextUtils.isEmpty(mobile)) {
            showToast("电话号码为空");
            return;
        }
        ContactUtil.dialPhone(activity, mobile);
    }

    @OnClick(R.id.iv_address)
    public void clickAddress() {
        String address;
        // The address is chosen the same way and handed to the navigation popup as its
        // destination. An empty address only shows a toast.
        if (!TextUtils.isEmpty(taskId)) {
            address = taskDetail.getAddress();
        } else {
            address = annoTask.getAddress();
        }

        if (TextUtils.isEmpty(address)) {
            showToast("地址为空");
            return;
        }

        new NavWayPopup.NavWayPopupBuilder(activity)
                .setDestination(address)
                .build()
                .showPopupWindow();
    }


    @OnClick(R.id.btn_ok)
    public void clickBtnOk() {
        int status = taskDetail.getStatus();
        int isSign = taskDetail.getIsSign();
        if (isSign == 0) {
            drag_layout.getDragCompleteListener().onDragComplete();
        } else if (isSign == 1 && taskDetail.getIsMine() == 0 && status == TaskStatus.ACCEPTED.getCode()) {
            Intent gdmap = new Intent(activity, ServiceStartActivity.class);
            gdmap.putExtra("taskId", taskDetail.getId());
            startActivity(gdmap);
            return;
        } else if (isSign == 1 && taskDetail.getIsMine() == 1 && status == TaskStatus.ACCEPTED.getCode()) {
            Intent gdmap = new Intent(activity, ServiceStartActivity.class);
            gdmap.putExtra("taskId", taskDetail.getId());
            startActivity(gdmap);
            return;
        } else if (status == TaskStatus.SERVING.getCode()) {
            Intent gdmap = new Intent(activity, ServiceStartActivity.class);
            gdmap.putExtra("taskId", taskDetail.getId());
            startActivity(gdmap);
        } else if (status == TaskStatus.REPORT_SUBMITTED.getCode() ||
                status == TaskStatus.FINISHED.getCode()) {
            Intent intent = new Intent(activity, PreviewReportTabActivity.class);
            intent.putExtra("taskId", taskDetail.getId());
            startActivity(intent);
        } else {
            drag_layout.getDragCompleteListener().onDragComplete();
        }

    }

    /**
     * 接受任务
     */
    private void acceptTask() {

        // On isSuccess, updates the local status to ACCEPTED and arms the drag control for sign-in
        // with setHasComplete(true), so the next drag takes the sign-in branch. Any failure only
        // restores the drag control.
        subscribeSilently(taskRepository.acceptTask(taskId), new BaseResponseObserver<ResultBean>(app) {

            @Override
            public void showError(String error) {
                super.showError(error);
                drag_layout.setLoadingViewVisible(false);
                drag_layout.restoreDragChild();
            }

            @Override
            public void onSuccess(BaseResponse<ResultBean> result) {
                //根据返回值进行判断操作
                if (result.getData().isSuccess()) {
                    tv_middle.setText("抵达签到");
                    taskDetail.setStatus(TaskStatus.ACCEPTED.getCode());
                    taskDetail.setStatusName(TaskStatus.ACCEPTED.getLabel());
                    showStatus(taskDetail, tv_task_status);
                    isStarted = true;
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
        // Stops the locator that the sign-in drag branch started.
        locator.stop();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_task_anno_detail;
    }

    private void uploadSignInPhoto() {
        // Refuses to continue until the photo Uri can be opened. The photo is uploaded first, and
        // submitSignIn receives the returned path only from onSuccess.
        if (!UriUtils.canOpenUri(activity, photoUri)) {
            showToast("请先添加现场拍照照片");
            return;
        }

        showLoadingDialog("正在提交数据...");
        // 先上传照片，成功后再提交其它任务信息
        ArrayList<ImageBean> images = new ArrayList<>();
        images.add(new ImageBean(photoUri, photoPath));
        imageUploader.uploadImages(taskId, app.getSignPath(), null, images, new ImageUploadPresenter.UploadCallback() {
            @Override
            public void onSuccess(String path) {
                submitSignIn(path);
            }

            @Override
            public void onFailure(String errMsg) {
                // On upload failure the loading dialog is closed here. On the success path
                // submitSignIn closes it.
                dismissLoadingDialog();
                showToast("提交失败");
            }
        });
    }

    private void submitSignIn(String photoUrl) {

        // location is set by onAMapBeanEvent before the arrive dialog opens, and that dialog is
        // the only caller of this chain. Every outcome dismisses the loading dialog, and only
        // isSuccess moves on to the service page.
        subscribeWithErrorCallback(taskRepository.signTaskWithLocation(taskId, location.getLongitude(), location.getLatitude(),
                        location.getAddress(), photoUrl),
                new BaseResponseObserver<ResultBean>(app) {
                    @Override
                    public void showError(String error) {
                        super.showError(error);
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onSuccess(BaseResponse<ResultBean> result) {
                        dismissLoadingDialog();
                        if (result.getData().isSuccess()) {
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
        //跳转到服务开始页
        Intent gdmap = new Intent(activity, ServiceStartActivity.class);
        gdmap.putExtra("taskId", taskId);
        startActivity(gdmap);
        // Finishing removes this detail screen, so going back from the service page does not
        // return to its stale state.
        finish();
    }

    @Override
    public boolean isBackEnabled() {
        return true;
    }

    private void showArriveDialog() {
        // Shows the located address. The confirm button starts the upload-then-submit chain.
        DialogUtils.showCheckInDialog(activity, "抵达签到", location.getAddress(), "确认开始服务", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadSignInPhoto();
            }
        });
    }
}
