/*
 * Shows one service task and its step list. It loads the order for taskId, and the first time for
 * that id it also loads a watermark record. It fills the header views and the step list, and opens
 * a per-step screen when a step is tapped. The title bar's right button pauses or resumes the
 * task. The leave button runs a check-out flow: locate, confirm in a dialog, optionally upload the
 * first chosen photo, then post the leave request. taskInfo is the shared state: successful
 * responses write or flip it, and updateActionButtons then recomputes which of the right button,
 * ll_leave and btn_check_report show. Location and camera results arrive as EventBus events.
 */
package com.bradenia.killdebug.baselib.task;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.bradenia.killdebug.baselib.BaseActivity;
import com.bradenia.killdebug.baselib.R;
import com.bradenia.killdebug.baselib.R2;
import com.bradenia.killdebug.baselib.bean.BaseResponse;
import com.bradenia.killdebug.baselib.bean.ImageBean;
import com.bradenia.killdebug.baselib.bean.ResultBean;
import com.bradenia.killdebug.baselib.bean.ServiceOrderBean;
import com.bradenia.killdebug.baselib.bean.enums.InspectionType;
import com.bradenia.killdebug.baselib.bean.StepItemBean;
import com.bradenia.killdebug.baselib.bean.WatermarkBean;
import com.bradenia.killdebug.baselib.event.Place;
import com.bradenia.killdebug.baselib.event.CheckInDialogTakePhotoEvent;
import com.bradenia.killdebug.baselib.event.UriWithTitle;
import com.bradenia.killdebug.baselib.location.DialogUtils;
import com.bradenia.killdebug.baselib.location.ImageUploadPresenter;
import com.bradenia.killdebug.baselib.location.LocationHelper;
import com.bradenia.killdebug.baselib.location.TaskRepository;
import com.bradenia.killdebug.baselib.network.BaseResponseObserver;
import com.bradenia.killdebug.baselib.util.ContactUtil;
import com.bradenia.killdebug.baselib.util.DensityUtils;
import com.bradenia.killdebug.baselib.util.ImageUtils;
import com.bradenia.killdebug.baselib.view.dialog.ReminderDialog;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import com.status.layout.core.LoadService;
import com.status.layout.callback.OnRefreshListener;
import io.reactivex.functions.BiFunction;

public class ServiceStartActivity extends BaseActivity {

    @BindView(R2.id.container_root)
    View container_root;
    @BindView(R2.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R2.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R2.id.tv_name)
    TextView tv_name;
    @BindView(R2.id.tv_contact_person)
    TextView tv_contact_person;
    @BindView(R2.id.tv_contact_mobile)
    TextView tv_contact_mobile;
    @BindView(R2.id.tv_service)
    TextView tv_service;
    @BindView(R2.id.tv_complete_service)
    TextView tv_complete_service;
    @BindView(R2.id.tv_service_staff)
    TextView tv_service_staff;
    @BindView(R2.id.tv_address)
    TextView tv_address;
    @BindView(R2.id.tv_status)
    TextView tv_status;


    @BindView(R2.id.iv_right)
    ImageView iv_right;
    @BindView(R2.id.btn_check_report)
    TextView btn_check_report;
    @BindView(R2.id.ll_leave)
    View ll_leave;

    CommonAdapter<StepItemBean> adapter;
    TaskRepository taskRepository;

    /**
     * Null until the first successful load; onRightClick returns early while it is null, and the
     * toggle and leave callbacks read and flip its isStop and isOut flags.
     */
    ServiceOrderBean taskInfo;

    /**
     * Read from the "taskId" extra; it keys the watermark cache and every repository call, and is
     * passed on to the step and report screens.
     */
    String taskId;
    LocationHelper attendanceHelper;

    /**
     * Latest location accepted in onAMapBeanEvent (level 0); the leave dialog shows its address
     * and submitLeave sends its longitude, latitude and address.
     */
    Place locationEvent;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_service_start;
    }

    @Override
    protected void handleIntent(Intent intent) {
        taskId = intent.getStringExtra("taskId");
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    ImageUploadPresenter uploadHelper;

    /**
     * Same list instance the adapter was built with, so bindTaskInfo refills it in place and only
     * needs notifyDataSetChanged; convert also reads its size to find the last row.
     */
    List<StepItemBean> taskList = new ArrayList<>();

    @Override
    public void onRightClick() {
        if (taskInfo == null) {
            return;
        }
        // getIsMine of 0 means the user may not change the task, so a toast is shown instead of
        // the dialog.
        if (taskInfo.getIsMine() == 0) {
            showToast("你不是责任员工,不能进行操作");
            return;
        }
        // isStop 0 counts as running, so the dialog offers to pause; any other value makes it
        // offer to start.
        boolean isRunning = taskInfo.getIsStop() == 0;
        String title = isRunning ? "暂停任务" : "开始任务";
        String content = isRunning ? "你确定要暂停该任务吗?" : "你确定要开始该任务";
        DialogUtils.showReminderDialog(activity,
                title,
                content,
                new ReminderDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        toggleTaskStatus();
                    }
                });
    }

    private void toggleTaskStatus() {
        showCommitDialog();
        // Sends the opposite flag: isStop 0 sends 1 (pause), anything else sends 0 (start). Local
        // state is left untouched until the server answers.
        int isStop = taskInfo.getIsStop() == 0 ? 1 : 0;
        subscribeWithErrorCallback(taskRepository.stopTaskOfType(taskId, isStop),
                new BaseResponseObserver<ResultBean>(app) {
                    @Override
                    public void showError(String errorMsg) {
                        // Both the server-error path and the throwable consumer close the commit
                        // dialog, so a failed request also closes it.
                        super.showError(errorMsg);
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onSuccess(BaseResponse<ResultBean> baseResponse) {
                        dismissLoadingDialog();
                        // The flag is flipped locally only when the result reports success, and it
                        // is recomputed from the current taskInfo. Example: for a task that is
                        // mine and not out, 0 becomes 1, and updateActionButtons switches the
                        // right text to the start label and shows btn_check_report.
                        if (baseResponse.getData().isSuccess()) {
                            int isStop = taskInfo.getIsStop() == 0 ? 1 : 0;
                            taskInfo.setIsStop(isStop);
                            updateActionButtons();
                        }
                    }
                }
                , new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissLoadingDialog();
                    }
                });
    }

    @Override
    protected void initViews() {
        initStatusBar();
        // Starts in the loading state over container_root; its retry callback reruns loadTaskInfo,
        // whose success calls showContent and whose thrown errors call showError.
        loadService = new LoadService(container_root);
        loadService.showLoading();
        loadService.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadTaskInfo();
            }
        });

        // Both helpers take this activity: attendanceHelper drives the check-out location request,
        // and uploadHelper the photo upload in showLeaveConfirmDialog.
        attendanceHelper = new LocationHelper(this);
        uploadHelper = new ImageUploadPresenter(this);

        taskRepository = new TaskRepository(this);
        initTitleBar();
        setTitleText(R.string.service_start);
        // This first label assumes a running task; updateActionButtons replaces it after the first
        // load.
        setRightText("暂停任务");
        setRightTextSize(14.0F);
        setRightVisible(true);

        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableLoadMore(false);
        // onRefresh reloads the task. onLoadMore only calls finishLoadMore(2000) on the layout and
        // fetches nothing.
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                refreshlayout.finishLoadMore(2000);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                loadTaskInfo();
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // dpToPx of 0 dp gives 0 px, so the list gets no horizontal padding.
        int padding = DensityUtils.dpToPx(activity, 0f);
        mRecyclerView.setPadding(padding, 0, padding, 0);
        adapter = new CommonAdapter<StepItemBean>(activity, R.layout.item_service_middle, taskList) {

            @Override
            protected void convert(ViewHolder holder, StepItemBean data, int position) {
                View tv_top_line = holder.getView(R.id.tv_top_line);
                View tv_bottom_line = holder.getView(R.id.tv_bottom_line);
                TextView tv_name = holder.getView(R.id.tv_name);

                // Timeline connectors: the first row hides its top line and the last row its
                // bottom line, so a one-item list hides both.
                tv_top_line.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
                tv_bottom_line.setVisibility(position == taskList.size() - 1 ? View.GONE : View.VISIBLE);

                tv_name.setText(data.getName());

                int id = taskList.get(position).getId();
                // Icon chosen by step id; TYPE6 and unknown ids keep the default ic_service_brief.
                int localRes = R.drawable.ic_service_brief;
                if (id == InspectionType.TYPE1.getCode()) {
                    localRes = R.drawable.ic_service_brief;
                } else if (id == InspectionType.TYPE2.getCode()) {
                    localRes = R.drawable.ic_material_manage;
                } else if (id == InspectionType.TYPE3.getCode()) {
                    localRes = R.drawable.ic_device_manage;
                } else if (id == InspectionType.TYPE4.getCode()) {
                    localRes = R.drawable.ic_risk_manage;
                } else if (id == InspectionType.TYPE5.getCode()) {
                    localRes = R.drawable.ic_live_photo;
                }
                ImageUtils.setTextDrawable(activity, tv_name, localRes);
            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Delegates to the activity's onItemClick, which maps the step id to a screen.
                ServiceStartActivity.this.onItemClick(position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        mRecyclerView.setAdapter(adapter);

        // First load; the pull-to-refresh and LoadService retry callbacks call the same method
        // later.
        loadTaskInfo();
    }

    /**
     * With a cached entry for taskId, only the order is fetched. Otherwise the photo request and
     * the order request are combined, and the result goes to the same binding code. Either way a
     * failure ends in loadService.showError().
     */
    private void loadTaskInfo() {
        if (app.hasCachedValue(taskId)) {
            // Only the order request is made here. A server-reported error only ends the refresh
            // animation; the throwable consumer also switches LoadService to its error view.
            subscribeWithErrorCallback(taskRepository.getSteps(taskId),
                    new BaseResponseObserver<ServiceOrderBean>(app) {
                        @Override
                        public void showError(String errorMsg) {
                            super.showError(errorMsg);
                            mRefreshLayout.finishRefresh();
                        }

                        @Override
                        public void onSuccess(BaseResponse<ServiceOrderBean> baseResponse) {
                            mRefreshLayout.finishRefresh();
                            taskInfo = baseResponse.getData();
                            bindTaskInfo();
                            loadService.showContent();
                        }
                    }
                    , new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            mRefreshLayout.finishRefresh();
                            loadService.showError();
                        }
                    });
        } else {
            // Load the task together with its photo data, caching the latter before the task is shown
            Observable<BaseResponse<ServiceOrderBean>> getHistoryApiCall = taskRepository.getSteps(taskId);
            Observable<BaseResponse<WatermarkBean>> apiCall = taskRepository.getWatermark(taskId);
            // zip waits for both responses and fails if either one fails. The watermark data is
            // cached under taskId inside apply, before the order reaches the success consumer, so
            // the next load takes the cached branch.
            subscribeWithErrorCallback(Observable.zip(apiCall, getHistoryApiCall, new BiFunction<BaseResponse<WatermarkBean>, BaseResponse<ServiceOrderBean>, BaseResponse<ServiceOrderBean>>() {

                @Override
                public BaseResponse<ServiceOrderBean> apply(BaseResponse<WatermarkBean> WatermarkBaseResponse, BaseResponse<ServiceOrderBean> orderBaseResponse) throws Exception {
                    app.putCachedValue(taskId, WatermarkBaseResponse.getData());
                    return orderBaseResponse;
                }
            }), new Consumer<BaseResponse<ServiceOrderBean>>() {

                @Override
                public void accept(BaseResponse<ServiceOrderBean> serviceOrderBaseResponse) throws Exception {
                    mRefreshLayout.finishRefresh();
                    taskInfo = serviceOrderBaseResponse.getData();
                    bindTaskInfo();
                    loadService.showContent();
                }
            }, new Consumer<Throwable>() {

                @Override
                public void accept(Throwable throwable) throws Exception {
                    mRefreshLayout.finishRefresh();
                    loadService.showError();
                }
            });
        }

    }

    private void updateActionButtons() {

        // Visibility table. Not mine: right button hidden; check report shown if out, leave shown
        // if not. Mine and out: right button hidden, check report shown. Mine and not out: right
        // button shown; isStop 1 gives the start label plus check report, anything else gives the
        // pause label plus leave. Only isOut exactly 1 counts as out, and INVISIBLE keeps the
        // hidden view's space.
        boolean hasSign = taskInfo.getIsMine() != 0;
        boolean isOut = taskInfo.getIsOut() == 1;
        if (!hasSign) {
            setRightVisible(false);
            if (isOut) {
                ll_leave.setVisibility(View.INVISIBLE);
                btn_check_report.setVisibility(View.VISIBLE);
            } else {
                ll_leave.setVisibility(View.VISIBLE);
                btn_check_report.setVisibility(View.INVISIBLE);
            }
        } else {
            if (isOut) {
                setRightVisible(false);
                ll_leave.setVisibility(View.INVISIBLE);
                btn_check_report.setVisibility(View.VISIBLE);
            } else {
                boolean isStop = taskInfo.getIsStop() == 1;
                setRightVisible(true);
                if (!isStop) {
                    setRightText("暂停任务");
                    ll_leave.setVisibility(View.VISIBLE);
                    btn_check_report.setVisibility(View.INVISIBLE);
                } else {
                    setRightText("开始任务");
                    ll_leave.setVisibility(View.INVISIBLE);
                    btn_check_report.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    private void bindTaskInfo() {
        tv_name.setText(taskInfo.getName());
        tv_contact_person.setText(taskInfo.getContact());
        tv_contact_mobile.setText(taskInfo.getMobile());
        tv_address.setText(taskInfo.getAddress());
        // Counts get the 次 suffix by string concatenation; for example, getAllTimes 12 shows
        // "12次".
        tv_service.setText(taskInfo.getAllTimes() + "次");
        tv_complete_service.setText(taskInfo.getHistoryTimes() + "次");
        tv_service_staff.setText(taskInfo.getStaffs());
        updateActionButtons();
        // Old steps are cleared first, so a null or empty steps list leaves the list empty instead
        // of showing the previous rows.
        taskList.clear();
        List<StepItemBean> list = taskInfo.getSteps();
        if (list != null && list.size() > 0) {
            taskList.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(int position) {
        Class cls = null;
        InspectionType type = null;
        // Maps the step id to its screen and InspectionType; the type's label becomes the
        // titleName extra, and canEditFlag is always true from this screen.
        int id = taskList.get(position).getId();

        if (id == InspectionType.TYPE1.getCode()) {
            cls = ServiceBriefActivity.class;
            type = InspectionType.TYPE1;
        } else if (id == InspectionType.TYPE2.getCode()) {
            cls = MaterielUseActivity.class;
            type = InspectionType.TYPE2;
        } else if (id == InspectionType.TYPE3.getCode()) {
            cls = DeviceCheckActivity.class;
            type = InspectionType.TYPE3;
        } else if (id == InspectionType.TYPE4.getCode()) {
            cls = RiskSuggestActivity.class;
            type = InspectionType.TYPE4;
        } else if (id == InspectionType.TYPE5.getCode()) {
            cls = LivePhotoActivity.class;
            type = InspectionType.TYPE5;
        } else if (id == InspectionType.TYPE6.getCode()) {
            cls = VerminEvaluateActivity.class;
            type = InspectionType.TYPE6;
        }
        Intent intent = new Intent(activity, cls);
        intent.putExtra("taskId", taskId);
        intent.putExtra("titleName", type.getLabel());
        intent.putExtra("canEditFlag", true);
        startActivity(intent);
    }

    @OnClick(R2.id.rl_name)
    public void clickToHistoryTask() {
        Intent intent = new Intent(activity, HistoryTaskActivity.class);
        // Opens the member's history with isHistoryAlone false; the member id comes from taskInfo,
        // which is set by a successful load.
        intent.putExtra("memberId", taskInfo.getMemberId());
        intent.putExtra("isHistoryAlone", false);
        startActivity(intent);
    }

    @OnClick(R2.id.tv_address)
    public void clickAddress() {
    }

    @OnClick(R2.id.tv_contact_mobile)
    public void clickContactMobile() {
        ContactUtil.dialPhone(activity, taskInfo.getMobile());
    }

    @OnClick(R2.id.tv_preview_report)
    public void clickPreviewReport() {
        openPreviewReport();
    }

    @OnClick(R2.id.tv_leave)
    public void clickLeave() {
        // Starts the check-out flow; the locating indicator stays until a Place event arrives in
        // onAMapBeanEvent.
        showLocating();
        attendanceHelper.start();
    }

    @Subscribe
    public void onAMapBeanEvent(Place amapBean) {
        // EventBus delivers to every registered subscriber, so only the screen on top handles the
        // result.
        if (app.getTopActivity() != activity) {
            return;
        }
        hideLocating();
        // Level 0 is accepted and opens the confirm dialog; level 1000 only hides the indicator;
        // any other level asks the user to retry.
        if (amapBean.getLevel() == 0) {
            locationEvent = amapBean;
            showLeaveConfirmDialog();
        } else if (amapBean.getLevel() == 1000) {

        } else {
            showToast("定位失败,请重试");
        }
    }

    @OnClick(R2.id.btn_check_report)
    public void clickCheckReport() {
        // Same action as the preview link: opens the report tabs for this task.
        clickPreviewReport();
    }


    Uri imageUri;
    String imagePath;

    @Override
    public void onChoosePicturesChanged(List<ImageBean> images) {
        // Only the first image is used; an empty list, or a first image without a URI, leaves the
        // previous choice in place.
        if (images == null || images.size() == 0 || images.get(0).getUri() == null) {
            return;
        }
        imageUri = images.get(0).getUri();
        imagePath = images.get(0).getName();
        // The URI and name are posted as a UriWithTitle event and also kept for
        // showLeaveConfirmDialog to upload.
        app.postEvent(new UriWithTitle(imageUri, imagePath));
    }

    private void submitLeave(String uri) {
        // Needs locationEvent from an accepted location event; uri is null when no photo was
        // chosen, otherwise it is the string returned by the upload.
        subscribeWithErrorCallback(taskRepository.directOutWithLocation(taskId, locationEvent.getLongitude(), locationEvent.getLatitude(), locationEvent.getAddress(), uri),
                new BaseResponseObserver<ResultBean>(app) {
                    @Override
                    public void showError(String errorMsg) {
                        super.showError(errorMsg);
                        dismissLoadingDialog();

                    }

                    @Override
                    public void onSuccess(BaseResponse<ResultBean> baseResponse) {
                        dismissLoadingDialog();
                        if (baseResponse.getData().isSuccess()) {
                            // On success isOut flips (0 to 1). updateActionButtons runs on every
                            // server response; for example, isOut 1 hides ll_leave and shows
                            // btn_check_report.
                            int isOut = taskInfo.getIsOut() == 0 ? 1 : 0;
                            taskInfo.setIsOut(isOut);
                        }
                        updateActionButtons();
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissLoadingDialog();
                    }
                });
    }

    @Subscribe
    public void onCheckInDialogTakePhotoEvent(CheckInDialogTakePhotoEvent event) {
        // The check-out dialog's camera tap: only the screen in front takes the photo.
        if (app.getTopActivity() != activity) {
            return;
        }
        resultHandler.requestCamera();
    }

    private void showLeaveConfirmDialog() {
        // Shows the task name, located address and start time with cancel and confirm buttons;
        // only the confirm click is handled here.
        DialogUtils.showReportSuccessDialog(activity,
                "签出离店",
                taskInfo.getName(),
                locationEvent.getAddress(),
                taskInfo.getStartTime(),
                "取消",
                "确认离店",
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // With no photo chosen, the leave is sent at once. Otherwise the commit
                        // dialog opens, the photo is uploaded through uploadHelper to
                        // app.getSignPath(), and the returned uris are sent with the leave. An
                        // upload failure closes the dialog and shows a toast.
                        if (TextUtils.isEmpty(imagePath)) {
                            submitLeave(null);
                        } else {
                            showCommitDialog();
                            ArrayList<ImageBean> imageBeans = new ArrayList<>();
                            ImageBean imageBean = new ImageBean(imageUri, imagePath);
                            imageBeans.add(imageBean);
                            uploadHelper.uploadImages(taskId,
                                    app.getSignPath(),
                                    null,
                                    imageBeans,
                                    new ImageUploadPresenter.UploadCallback() {
                                        @Override
                                        public void onSuccess(String uris) {
                                            submitLeave(uris);
                                        }

                                        @Override
                                        public void onFailure(String error) {
                                            dismissLoadingDialog();
                                            showToast("提交失败");
                                        }
                                    });
                        }

                    }
                });


    }

    private void openPreviewReport() {
        Intent intent = new Intent(activity, PreviewReportTabActivity.class);
        intent.putExtra("taskId", taskId);
        startActivity(intent);
    }

}
