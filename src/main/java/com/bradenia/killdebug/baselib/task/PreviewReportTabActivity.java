/*
 * Shows a task's report as tabs, one page per step returned by getReportTab, and drives the bottom
 * button through leaving the store and then submitting the report. loadTaskInfo stores the
 * response in taskInfo, which the later steps read and update: setupTabs builds the pager, and
 * isMine, status and isLeave pick the button label and visibility. When isLeave is 0, a click
 * locates through LocationHelper, receives the result as a Place event, shows the leave dialog,
 * optionally uploads the picked photo, and calls directOutWithLocation. After a successful leave,
 * submitReport checks the signature and ownership, asks for confirmation and submits. The tab
 * listener and click handlers read taskInfo directly, so they rely on a completed load.
 */
package com.bradenia.killdebug.baselib.task;

import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.hubert.guide.model.HighlightOptions;
import com.app.hubert.guide.model.RelativeGuide;
import com.status.layout.callback.OnRefreshListener;
import com.status.layout.core.LoadService;
import com.bradenia.killdebug.baselib.BaseActivity;
import com.bradenia.killdebug.baselib.R;
import com.bradenia.killdebug.baselib.adapter.ReportPagerAdapter;
import com.bradenia.killdebug.baselib.bean.BaseResponse;
import com.bradenia.killdebug.baselib.bean.ImageBean;
import com.bradenia.killdebug.baselib.bean.OperationResultBean;
import com.bradenia.killdebug.baselib.bean.ReportTabBaseInfoBean;
import com.bradenia.killdebug.baselib.bean.ResultBean;
import com.bradenia.killdebug.baselib.bean.StepStatusBean;
import com.bradenia.killdebug.baselib.bean.enums.ReportStage;
import com.bradenia.killdebug.baselib.bean.enums.TaskStatus;
import com.bradenia.killdebug.baselib.event.LabelHolder;
import com.bradenia.killdebug.baselib.event.Place;
import com.bradenia.killdebug.baselib.event.CheckInDialogTakePhotoEvent;
import com.bradenia.killdebug.baselib.event.UriWithTitle;
import com.bradenia.killdebug.baselib.location.DialogUtils;
import com.bradenia.killdebug.baselib.location.ImageUploadPresenter;
import com.bradenia.killdebug.baselib.location.LocationHelper;
import com.bradenia.killdebug.baselib.location.TaskRepository;
import com.bradenia.killdebug.baselib.network.BaseResponseObserver;
import com.bradenia.killdebug.baselib.view.dialog.ReminderDialog;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.NewbieGuide;

public class PreviewReportTabActivity extends BaseActivity {

    @BindView(R.id.container_root)
    ViewGroup container_root;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.fl_bottom)
    View fl_bottom;

    ReportPagerAdapter pagerAdapter;
    LocationHelper locationHelper;
    ImageUploadPresenter imageUploader;
    TaskRepository reportService;

    /**
     * Null until the first successful load. Its selected flag records whether the report is
     * signed: setReportReady and checkSigned write it, and checkSigned reads it.
     */
    StepStatusBean taskInfo;

    /**
     * Holds the last Place with level 0. While it is null, a leave attempt locates first; once
     * set, it is reused and locating is skipped.
     */
    Place location;
    String reportNo;
    /**
     * imagePath and imageUri hold the most recently picked photo; a non-empty imagePath makes the
     * leave confirmation upload that photo before leaving.
     */
    String imagePath;
    Uri imageUri;
    String storeAddress;
    String entryHint;

    String taskId;
    String title;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_preview_report_tab;
    }

    @Override
    protected void handleIntent(Intent intent) {
        taskId = intent.getStringExtra("taskId");
        // The title comes from a string resource, not from the intent.
        title = getResources().getString(com.bradenia.killdebug.baselib.R.string.str_title_of_report);

    }

    /**
     * Builds a two-page guide. The first page highlights the tab strip with a layout below it and
     * can be dismissed by tapping anywhere. The second page circles the bottom button with a 28 dp
     * radius, with a layout above it. The library is asked to show the guide once under the logTag
     * label.
     */
    private void showGuide() {
        dismissGuide();
        Animation enterAnimation = new AlphaAnimation(0f, 1f);
        enterAnimation.setDuration(200);
        enterAnimation.setFillAfter(true);

        Animation exitAnimation = new AlphaAnimation(1f, 0f);
        exitAnimation.setDuration(200);
        exitAnimation.setFillAfter(true);

        HighlightOptions firstGuideInfo = new HighlightOptions
                .Builder()
                .setRelativeGuide(new RelativeGuide(R.layout.layout_preview_task_top_guide, Gravity.BOTTOM, 0))
                .build();
        GuidePage firstBuilder = GuidePage.newInstance()
                .addHighLightWithOptions(tabLayout, HighLight.Shape.RECTANGLE, 0, 0, firstGuideInfo);

        HighlightOptions secondGuideInfo = new HighlightOptions
                .Builder()
                .setRelativeGuide(new RelativeGuide(R.layout.layout_preview_task_bottom_guide, Gravity.TOP, 0) {
                    @Override
                    protected void offsetMargin(RelativeGuide.MarginInfo params, ViewGroup container, View anchor) {
                        // Moves the bottom guide layout 300 dp higher than its computed top
                        // margin.
                        params.topMargin = params.topMargin - dpToPx(300);
                    }
                })
                .build();
        GuidePage secondtBuilder = GuidePage.newInstance()
                .addHighLightWithOptions(fl_bottom, HighLight.Shape.CIRCLE, dpToPx(28), 0, secondGuideInfo);

        NewbieGuide.with(activity)
                .setLabel(logTag)
                .setShowCounts(1)
                .addGuidePage(firstBuilder.setEverywhereCancelable(true).setEnterAnimation(enterAnimation).setExitAnimation(exitAnimation))
                .addGuidePage(secondtBuilder)
                .show();
    }

    @Override
    protected void initViews() {
        initStatusBar();
        initTitleBar();
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        setActionEnabled(false);

        locationHelper = new LocationHelper(this);
        imageUploader = new ImageUploadPresenter(this);
        reportService = new TaskRepository(this);

        pagerAdapter = new ReportPagerAdapter(getSupportFragmentManager());
        pagerAdapter.setTaskId(taskId);

        loadService = new LoadService(container_root);
        loadService.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadTaskInfo();
            }
        });
        loadService.showLoading();
        // Loading starts here; the overlay's retry action reruns the same call.
        loadTaskInfo();
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Only while the task is serving does the tab choice toggle the bottom button. It
                // is hidden on the tab whose text equals the TYPE14 label and shown on any other
                // tab.
                boolean isServing = taskInfo.getStatus() == TaskStatus.SERVING.getCode();
                if (!isServing) {
                    return;
                }
                if (tab.getText().equals(ReportStage.TYPE14.getLabel())) {
                    fl_bottom.setVisibility(View.GONE);
                } else {
                    fl_bottom.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // The guide waits for the first layout pass so fl_bottom has a size to highlight. The
        // listener removes itself so the guide is not rebuilt on every later layout.
        fl_bottom.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                fl_bottom.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                showGuide();
            }
        });

    }

    /**
     * Stores the signature state in taskInfo's selected flag, which checkSigned reads; calls made
     * before taskInfo has loaded are ignored.
     */
    public void setReportReady(boolean ready) {
        if (taskInfo == null) {
            return;
        }
        taskInfo.setSelected(ready);
    }

    /**
     * Stores the given state in taskInfo's expanded flag.
     */
    public void setLeaveReady(boolean ready) {
        taskInfo.setExpanded(ready);
    }

    @OnClick(R.id.fl_bottom)
    public void clickBottom() {
        // Jumps to the last tab without animation, for example to index 4 when there are 5 steps.
        viewPager.setCurrentItem(pagerAdapter.getCount() - 1, false);
    }

    /**
     * isLeave 0 means the store has not been left yet. A saved location goes straight to the leave
     * dialog; otherwise locating starts and onAMapBeanEvent continues. Any other isLeave value
     * submits the report.
     */
    @Override
    public void onBottomActionClick() {
        if (taskInfo.getIsLeave() == 0) {
            if (location == null) {
                showLocating();
                locationHelper.start();
            } else {
                applyLocation();
            }
        } else {
            submitReport();
        }
    }

    /**
     * A signature is required only when staffSign is 1. isAutograph 1 counts as already signed and
     * is saved into the selected flag. Otherwise the flag set through setReportReady decides the
     * result. A missing signature shows a toast and jumps to the last tab. Any other staffSign
     * value passes.
     */
    private boolean checkSigned() {

        boolean result = true;

        int staffSign = taskInfo.getStaffSign();
        taskInfo.getCustomerSign();

        if (staffSign == 1) {
            if (taskInfo.getIsAutograph() == 1) {
                taskInfo.setSelected(true);
            }
            result = taskInfo.isSelected();
            if (!result) {
                showToast("需要先签名才能提交报告");
                clickBottom();
            }
        }

        return result;
    }

    /**
     * Expects location to be set, as both callers ensure. For example, an entry time "进入：09:30"
     * becomes "09:30" once the prefix is removed, and it is shown with the base name and the
     * located address.
     */
    private void applyLocation() {
        if (taskInfo == null || taskInfo.getBase() == null) {
            return;
        }
        ReportTabBaseInfoBean baseInfo = taskInfo.getBase();
        reportNo = baseInfo.getName();
        storeAddress = location.getAddress();
        entryHint = baseInfo.getInTime().replace("进入：", "");
        showLeaveDialog(reportNo, storeAddress, entryHint);
    }

    @Subscribe
    public void onAMapBeanEvent(Place place) {
        // Place events reach every subscribed screen, so only the activity currently on top
        // handles them.
        if (app.getTopActivity() != activity) {
            return;
        }
        hideLocating();
        // Level 0 is a usable fix and continues the leave flow; level 1000 is ignored silently;
        // any other level shows a retry toast.
        if (place.getLevel() == 0) {
            location = place;
            applyLocation();
        } else if (place.getLevel() != 1000) {
            showToast("定位失败,请重试");
        }
    }

    /**
     * The checks run in this order: signature, then ownership (isMine exactly 1), then the
     * confirmation dialog, and only confirming sends the request.
     */
    private void submitReport() {
        if (!checkSigned()) {
            return;
        }

        boolean isMine = taskInfo.getIsMine() == 1;
        if (!isMine) {
            showToast("非责任员工不能提交任务");
            return;
        }
        DialogUtils.showReminderDialog(activity, "提交报告", "是否提交报告", new ReminderDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                requestSubmitReport();
            }
        });
    }


    private void requestSubmitReport() {
        // The loading dialog is closed on every path: server error, thrown error and success.
        showLoadingDialog("提交报告中...");
        subscribeWithErrorCallback(reportService.submitTask(taskId), new BaseResponseObserver<OperationResultBean>(app) {

            @Override
            public void showError(String message) {
                super.showError(message);
                dismissLoadingDialog();
            }

            @Override
            public void onSuccess(BaseResponse<OperationResultBean> data) {
                dismissLoadingDialog();
                if (data.getData().isSuccess()) {
                    reportNo = data.getData().getName();
                    // location is null when the report is submitted without leaving in this
                    // session, so an empty address is used.
                    storeAddress = location != null ? location.getAddress() : "";
                    entryHint = data.getData().getTime();
                    onReportSubmitted(reportNo, storeAddress, entryHint);
                } else {
                    showToast("提交报告失败,请重试");
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Marks the task as submitted locally, hides the button, and posts a LabelHolder carrying
     * taskId. It then closes ServiceStartActivity and this screen.
     */
    private void onReportSubmitted(String reportNo, String storeAddress, String entryHint) {
        taskInfo.setStatus(TaskStatus.REPORT_SUBMITTED.getCode());
        fl_bottom.setVisibility(View.GONE);
        app.postEvent(new LabelHolder(taskId));
        app.finishActivity(ServiceStartActivity.class);
        finish();
    }

    @Subscribe
    public void onCheckInDialogTakePhotoEvent(CheckInDialogTakePhotoEvent takePhotoEvent) {
        // A photo request from the check-in dialog opens the camera through resultHandler.
        resultHandler.requestCamera();
    }

    /**
     * Only the first picked image is kept, and each new pick replaces it. It is re-posted as a
     * UriWithTitle event.
     */
    @Override
    public void onChoosePicturesChanged(List<ImageBean> data) {
        if (data == null || data.size() == 0) {
            return;
        }
        if (data.get(0).getUri() == null) {
            return;
        }
        imageUri = data.get(0).getUri();
        imagePath = data.get(0).getName();
        app.postEvent(new UriWithTitle(imageUri, imagePath));
    }

    /**
     * Confirming without a saved photo leaves with a null file name. With a photo, it first
     * uploads to app.getSignPath() and then leaves with the returned file name. An upload failure
     * closes the dialog and shows a toast.
     */
    private void showLeaveDialog(final String reportNo, final String storeAddress, String entryHint) {
        DialogUtils.showReportSuccessDialog(
                activity, "确认离店", reportNo, storeAddress, entryHint
                , "取消", "确认离店", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtils.isEmpty(imagePath)) {
                            requestLeave(null);
                        } else {
                            showCommitDialog();
                            ArrayList<ImageBean> uploadList = new ArrayList<>();
                            uploadList.add(new ImageBean(imageUri, imagePath));
                            imageUploader.uploadImages(taskId, app.getSignPath(), null,
                                    uploadList, new ImageUploadPresenter.UploadCallback() {
                                        @Override
                                        public void onSuccess(String fileName) {
                                            requestLeave(fileName);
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

    /**
     * Needs location to be set, because its longitude, latitude and address are sent together with
     * the optional uploaded file name.
     */
    private void requestLeave(String fileName) {
        subscribeWithErrorCallback(reportService.directOutWithLocation(taskId,
                location.getLongitude(), location.getLatitude(), location.getAddress(), fileName
        ), new BaseResponseObserver<ResultBean>(app) {

            @Override
            public void showError(String message) {
                super.showError(message);
                dismissLoadingDialog();
            }

            @Override
            public void onSuccess(BaseResponse<ResultBean> data) {
                dismissLoadingDialog();
                if (data.getData().isSuccess()) {
                    onLeaveSuccess();
                } else {
                    showToast("离店失败,请重试");
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                dismissLoadingDialog();
            }
        });

    }

    /**
     * Sets isLeave to 1 locally, so the next bottom click submits instead of leaving. An owner
     * (isMine exactly 1) goes straight into submitReport; anyone else gets the button disabled.
     */
    private void onLeaveSuccess() {
        showToast("离店成功");
        taskInfo.setIsLeave(1);
        app.finishActivity(ServiceStartActivity.class);
        boolean isMine = taskInfo.getIsMine() == 1;
        if (isMine) {
            setActionEnabled(true);
            setBottomText("提交");
            submitReport();
        } else {
            setActionEnabled(false);
        }

    }

    /**
     * Not the owner: the button is disabled and invisible if the store is already left, otherwise
     * it reads "离店" and is visible. Owner: if serving, the button is enabled and reads "提交" after
     * leaving or "离店" before; if not serving, it is disabled and invisible. Here any nonzero
     * isMine counts as owner, whereas submitReport and onLeaveSuccess test for exactly 1.
     */
    public void loadTaskInfo() {
        subscribeWithErrorCallback(reportService.getReportTab(taskId
        ), new BaseResponseObserver<StepStatusBean>(app) {

            @Override
            public void showError(String message) {
                super.showError(message);
                loadService.showError();
            }

            @Override
            public void onSuccess(BaseResponse<StepStatusBean> data) {

                // Each reload replaces taskInfo, so a selected or expanded flag set locally on the
                // previous object is dropped.
                taskInfo = data.getData();
                setupTabs();
                boolean isMine = data.getData().getIsMine() != 0;
                boolean isServing = data.getData().getStatus() == TaskStatus.SERVING.getCode();
                if (!isMine) {
                    boolean isLeave = data.getData().getIsLeave() == 1;
                    if (isLeave) {
                        setActionEnabled(false);
                        fl_bottom.setVisibility(View.INVISIBLE);
                    } else {
                        setActionEnabled(true);
                        setBottomText("离店");
                        fl_bottom.setVisibility(View.VISIBLE);
                    }
                } else {
                    setActionEnabled(isServing);
                    if (isServing) {
                        boolean isContentLeave = data.getData().getIsLeave() == 1;
                        setBottomText(isContentLeave ? "提交" : "离店");
                    } else {
                        setActionEnabled(false);
                        fl_bottom.setVisibility(View.INVISIBLE);
                    }
                }

                loadService.showSuccess();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                loadService.showError();
            }
        });
    }

    /**
     * The adapter is fully configured before it is attached to the pager, and setupWithViewPager
     * runs last so the tabs take their titles from it. Four steps or fewer get fixed tabs that
     * fill the width; five or more get scrollable tabs.
     */
    private void setupTabs() {
        pagerAdapter.setSignType(taskInfo.getStatus());
        pagerAdapter.setTabs(taskInfo.getSteps());
        pagerAdapter.setBaseInfo(taskInfo.getBase());
        viewPager.setAdapter(pagerAdapter);
        if (taskInfo.getSteps().size() <= 4) {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        } else {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public boolean useEventBus() {
        return true;
    }
}
