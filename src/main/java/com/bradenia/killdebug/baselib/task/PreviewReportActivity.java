/*
 * Shows one task's service report as a collapsible grouped list and walks it through signing,
 * customer rating and final submit or review. initViews starts loading: unless the user came from
 * the boss path, the comment labels are fetched first, and then the report detail, which
 * buildItemGroups turns into adapter groups. The right title button checks that reportData has a
 * signature and that commentDone is set. The boss path then confirms a review through checkReport.
 * The other path waits for a location event, submits the task and records leaving the shop with
 * the stored location. Signature and rating rows call back into this activity, which reloads only
 * the changed row through the callbacks it is given.
 */
package com.bradenia.killdebug.baselib.task;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.status.layout.callback.OnRefreshListener;
import com.status.layout.core.LoadService;
import com.bradenia.killdebug.baselib.BaseActivity;
import com.bradenia.killdebug.baselib.R;
import com.bradenia.killdebug.baselib.R2;
import com.bradenia.killdebug.baselib.adapter.CommentCallbacks;
import com.bradenia.killdebug.baselib.adapter.ReportCallbacks;
import com.bradenia.killdebug.baselib.adapter.ReportGroupAdapter;
import com.bradenia.killdebug.baselib.bean.BaseResponse;
import com.bradenia.killdebug.baselib.bean.LabelsBean;
import com.bradenia.killdebug.baselib.bean.OperationResultBean;
import com.bradenia.killdebug.baselib.bean.ReportBriefItem;
import com.bradenia.killdebug.baselib.bean.ReportCommentBean;
import com.bradenia.killdebug.baselib.bean.ReportCommentLabelBean;
import com.bradenia.killdebug.baselib.bean.ReportDetailBean;
import com.bradenia.killdebug.baselib.bean.ReportDeviceBean;
import com.bradenia.killdebug.baselib.bean.ReportGroupBean;
import com.bradenia.killdebug.baselib.bean.ReportItemBean;
import com.bradenia.killdebug.baselib.bean.ReportMaterielBean;
import com.bradenia.killdebug.baselib.bean.ReportRiskBean;
import com.bradenia.killdebug.baselib.bean.ResultBean;
import com.bradenia.killdebug.baselib.bean.enums.ReportStage;
import com.bradenia.killdebug.baselib.callback.ApiCallback;
import com.bradenia.killdebug.baselib.event.Place;
import com.bradenia.killdebug.baselib.location.DialogUtils;
import com.bradenia.killdebug.baselib.location.LocationHelper;
import com.bradenia.killdebug.baselib.location.TaskRepository;
import com.bradenia.killdebug.baselib.permission.RationaleDialog;
import com.bradenia.killdebug.baselib.view.dialog.ReminderDialog;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class PreviewReportActivity extends BaseActivity {
    /**
     * taskId comes from the intent and is sent with every repository request; title is always
     * filled from a string resource in handleIntent.
     */
    String taskId, title;
    /**
     * Chooses between the review path (true) and the customer sign, rate and submit path (false),
     * and makes the signature and comment rows read-only or no-ops.
     */
    boolean fromBoss;
    /**
     * Latest report detail; it stays null until the first detail load succeeds, so onRightClick
     * does nothing before then.
     */
    ReportDetailBean reportData;
    /**
     * Filled only on the non-boss path, before the first detail load; while null, buildItemGroups
     * offers no selectable labels.
     */
    LabelsBean commentLabels;
    @BindView(R2.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R2.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    private ReportGroupAdapter reportAdapter;
    /**
     * Gates submitting in onRightClick; it is never reset to false once set.
     */
    boolean commentDone;
    LocationHelper presenter;
    TaskRepository reportApi;
    /** The signature row waiting for LandscapeSignActivity's result. */
    ReportCallbacks.ItemCallback signCallback;
    LinearLayoutManager layoutManager;
    /**
     * Adapter position saved before each reload so the list can scroll back to it after the new
     * groups are laid out; it stays 0 on the first load.
     */
    int firstVisiblePosition;
    /**
     * Number of leading groups opened when the adapter is first created.
     */
    int expandCount = 3;
    static final int SIGN_REQUEST_CODE = 1000;
    /**
     * Set only from a level-0 location event; submitReport and leaveShop read its address and
     * coordinates.
     */
    Place locationResult;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_preview_report;
    }

    @Override
    protected void handleIntent(Intent intent) {
        // A missing extra leaves taskId null, and that null is then sent with the requests.
        taskId = intent.getStringExtra("taskId");
        fromBoss = intent.getBooleanExtra("isFromBoss", false);
        title = getResources().getString(R.string.str_title_of_report);
    }


    @Override
    protected void initViews() {
        initTitleBar();
        if (!TextUtils.isEmpty(title)) {
            setTitleText(title);
        }
        setRightVisible(true);
        presenter = new LocationHelper(this);
        reportApi = new TaskRepository(this);
        // The load service wraps the refresh layout to show content or error states; its retry
        // runs the full initial load again, labels included.
        loadService = new LoadService(mRefreshLayout);
        loadService.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadInitialData();
            }
        });

        // Pull-to-refresh is on and load-more is off, because the report arrives in one response.
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableLoadMore(false);
        layoutManager = new LinearLayoutManager(activity);
        mRecyclerView.setLayoutManager(layoutManager);
        //刷新回调
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull reloads only the report detail and keeps the comment labels already
                // fetched.
                loadReportDetail();

            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more is disabled above, so this only ends a load-more state after a 2000 ms
                // delay without fetching anything.
                mRefreshLayout.finishLoadMore(2000);
            }
        });
        // With no item animator, group changes redraw at once instead of animating.
        mRecyclerView.setItemAnimator(null);
        loadInitialData();
    }


    @Override
    public void onRightClick() {
        if (reportData == null) {
            return;
        }
        // Both checks read the cached reportData, which loadSignatureItem and loadCommentItem
        // update without reloading the page.
        if (TextUtils.isEmpty(reportData.getSignature())) {
            showToast("请先让客户签字");
            return;
        }
        if (!commentDone) {
            showToast("请先让客户点评");
            return;
        }
        // The review path needs no location, so it skips the event bus and the location request.
        if (fromBoss) {
            showReviewDialog();
        } else {
            // Register before starting location so the result event cannot arrive while no
            // subscriber is listening. The bus is registered only for this wait, because
            // useEventBus returns false.
            registerEventBus();
            presenter.start();
        }
    }

    @Subscribe
    public void onAMapBeanEvent(Place result) {
        unregisterEventBus();
        // Level 0 is taken as a usable fix and opens the submit dialog; level 1000 is ignored
        // silently; any other level shows a retry toast. The bus is unregistered first, so only
        // one event is handled for each press.
        if (result.getLevel() == 0) {
            locationResult = result;
            showSubmitReportDialog();
        } else if (result.getLevel() != 1000) {
            showToast("定位失败,请重试");
        }
    }

    private void showReviewDialog() {
        DialogUtils.showReminderDialog(activity, "审核任务", "完成任务的审核", new ReminderDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                submitData();
            }
        });
    }

    private void submitData() {
        showLoadingDialog("正在提交数据...");
        // A successful response still needs isSuccess on its data to count as done; network errors
        // only close the loading dialog.
        subscribeWithErrorCallback(reportApi.checkReport(taskId), new ApiCallback<ResultBean>(activity) {
            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                dismissLoadingDialog();
            }

            @Override
            public void onSuccess(BaseResponse<ResultBean> resp) {
                dismissLoadingDialog();
                if (resp.getData().isSuccess()) {
                    showToast("提交成功");
                    onSubmitSucceeded();
                } else {
                    showToast("提交失败,请重试");
                }

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                dismissLoadingDialog();
            }
        });
    }

    private void onSubmitSucceeded() {
        // The reload that follows calls setRightButtonEnabled again with the server's
        // isActionEnabled, so that flag decides the button's final state.
        setRightButtonEnabled(false);
        loadReportDetail();
    }

    private void showSubmitReportDialog() {
        DialogUtils.showReminderDialog(activity, "提交报告", "是否提交报告", new ReminderDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                submitReport();
            }
        });
    }

    private void submitReport() {
        showLoadingDialog("提交报告中...");
        // Reached only after a level-0 location event, so locationResult is set when onSuccess
        // reads its address.
        subscribeWithErrorCallback(reportApi.submitTask(taskId), new ApiCallback<OperationResultBean>(activity) {
            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                dismissLoadingDialog();
            }

            @Override
            public void onSuccess(BaseResponse<OperationResultBean> resp) {
                dismissLoadingDialog();
                if (resp.getData().isSuccess()) {
                    // The success dialog combines the name and time from the server result with
                    // the address from the local location fix.
                    String content = resp.getData().getName();
                    String address = locationResult.getAddress();
                    String remark = resp.getData().getTime();
                    showSubmitSuccessDialog(content, address, remark);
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

    private void showSubmitSuccessDialog(String content, String address, String remark) {
        // The button is switched off before the dialog shows, so cancelling the dialog still
        // leaves submit unavailable.
        setRightButtonEnabled(false);
        DialogUtils.showReportSuccessDialog(activity, "提交报告成功", content, address, remark, "取消", "确认离店", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No recording is attached when leaving from this dialog, so the record URL is
                // empty.
                leaveShop("");
            }
        });
    }

    private void leaveShop(String recordUrl) {
        showCommitDialog();
        // The leave request reuses the coordinates and address captured before the report was
        // submitted, not a new fix.
        subscribeWithErrorCallback(
                reportApi.directOutWithLocation(
                        taskId, locationResult.getLongitude(), locationResult.getLatitude(),
                        locationResult.getAddress(), recordUrl), new ApiCallback<ResultBean>(activity) {
                    @Override
                    public void onFailure(String msg) {
                        super.onFailure(msg);
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onSuccess(BaseResponse<ResultBean> response) {
                        dismissLoadingDialog();
                        if (response.getData().isSuccess()) {
                            onLeaveSucceeded();
                        } else {
                            showToast("离店失败,请重试");
                        }
                    }
                },
                new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissLoadingDialog();
                    }
                });
    }

    private void onLeaveSucceeded() {
        showToast("离店成功");
        // After leaving, the user goes to ServiceStartActivity and this screen is finished, so
        // back does not return to the report.
        startActivity(createIntent(ServiceStartActivity.class));
        finish();
    }

    public void loadInitialData() {
        // The boss path never needs selectable labels, so commentLabels stays null and the detail
        // is loaded directly.
        if (fromBoss) {
            loadReportDetail();
            return;
        }
        subscribeWithErrorCallback(reportApi.getCommentLabels(taskId),
                new ApiCallback<LabelsBean>(activity) {
                    @Override
                    public void onFailure(String msg) {
                        super.onFailure(msg);
                        loadService.showError();
                    }

                    @Override
                    public void onSuccess(BaseResponse<LabelsBean> resp) {
                        commentLabels = resp.getData();
                        // The detail is requested only after the labels arrive, because
                        // buildItemGroups reads commentLabels to build the rating row.
                        loadReportDetail();
                    }
                },
                new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        showToast(throwable.getMessage());
                        loadService.showError();
                    }
                });
    }

    public void loadReportDetail() {
        // The position is read only when an adapter exists; any exception is swallowed and the
        // previous value is kept.
        if (mRecyclerView.getAdapter() != null) {
            try {
                firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
            } catch (Exception e) {
            }
        }
        subscribeWithErrorCallback(reportApi.getReportDetail(taskId),
                new ApiCallback<ReportDetailBean>(activity) {
                    @Override
                    public void onFailure(String msg) {
                        super.onFailure(msg);
                        loadService.showError();
                        mRefreshLayout.finishRefresh();
                    }

                    @Override
                    public void onSuccess(BaseResponse<ReportDetailBean> resp) {
                        mRefreshLayout.finishRefresh();
                        reportData = resp.getData();
                        List<ReportGroupBean> groups = buildItemGroups();
                        // buildItemGroups always adds the signature and comment groups, so this
                        // check passes whenever the build returns.
                        if (groups != null && groups.size() > 0) {
                            if (reportAdapter == null) {
                                try {
                                    // With fewer groups than expandCount, get throws and the catch
                                    // ends the loop. For example, with only the signature and
                                    // comment groups present, groups 0 and 1 are marked expanded
                                    // and index 2 throws.
                                    for (int index = 0; index < expandCount; index++) {
                                        groups.get(index).setExpanded(true);
                                    }
                                } catch (Exception e) {
                                }

                                reportAdapter = new ReportGroupAdapter(PreviewReportActivity.this, groups);
                                mRecyclerView.setAdapter(reportAdapter);
                                // The listener removes itself on its first call, so the expansion
                                // and scroll run once, after the new adapter's first layout, when
                                // the positions exist.
                                mRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(
                                        new ViewTreeObserver.OnGlobalLayoutListener() {
                                            @Override
                                            public void onGlobalLayout() {
                                                mRecyclerView.getViewTreeObserver()
                                                        .removeOnGlobalLayoutListener(this);
                                                reportAdapter.expandGroups(expandCount);
                                                try {
                                                    layoutManager.scrollToPositionWithOffset(
                                                            firstVisiblePosition, 0);
                                                } catch (Exception e) {
                                                }

                                            }
                                        });
                            } else {
                                // Later loads reuse the adapter and only swap its groups; the
                                // scroll is restored after the next layout in the same one-shot
                                // way.
                                reportAdapter.setGroups(groups);
                                mRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(
                                        new ViewTreeObserver.OnGlobalLayoutListener() {
                                            @Override
                                            public void onGlobalLayout() {
                                                mRecyclerView.getViewTreeObserver()
                                                        .removeOnGlobalLayoutListener(this);
                                                try {
                                                    layoutManager.scrollToPositionWithOffset(
                                                            firstVisiblePosition, 0);
                                                } catch (Exception e) {
                                                }

                                            }
                                        });
                            }
                        }
                        // The button state comes from the server flag on every load, and its text
                        // follows the path: review for boss, submit otherwise.
                        setRightButtonEnabled(reportData.isActionEnabled());
                        setRightText(fromBoss ? "审核" : "提交");
                        loadService.showContent();
                    }
                },
                new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        loadService.showError();
                        mRefreshLayout.finishRefresh();
                    }
                });
    }

    private List<ReportGroupBean> buildItemGroups() {
        // Groups are added in a fixed order: check items, remarks, materials, risks, devices,
        // signature, comment. A null source list drops its group, but the signature and comment
        // groups are always added. reportData must be set, and its comment must not be null.
        List<ReportGroupBean> groups = new ArrayList<>();
        // group 3
        if (reportData.getCheckItems() != null) {
            List<ReportItemBean> items = new ArrayList<>();
            ReportGroupBean group = new ReportGroupBean(
                    ReportStage.TYPE3.getLabel(), items);
            for (ReportItemBean itemBean : reportData.getCheckItems()) {
                boolean hasMore = true;
                // A value becomes several rows only when split yields more than one part. For
                // example, "a,b" gives two rows, while "a," splits to just "a" because trailing
                // empty parts are dropped, so it stays one row with the original "a," as its
                // value.
                if (itemBean.getValue().contains(",")) {
                    String[] spits = itemBean.getValue().split(",");

                    if (spits != null && spits.length > 1) {
                        hasMore = true;
                    } else {
                        hasMore = false;
                    }
                } else {
                    hasMore = false;
                }
                ReportItemBean item;
                if (hasMore) {
                    // one row per comma-separated value, name only on the first row
                    String[] spits = itemBean.getValue().split(",");
                    // ",x" splits to "" and "x", so the named first row shows an empty value and
                    // the second row shows x with no name.
                    for (int index = 0; index < spits.length; index++) {
                        item = new ReportItemBean();
                        item.setName(index != 0 ? "" : itemBean.getName());
                        item.setValue(spits[index]);
                        item.setType(ReportStage.TYPE3.getCode());
                        items.add(item);
                    }
                } else {
                    item = new ReportItemBean();
                    item.setName(itemBean.getName());
                    item.setValue(itemBean.getValue());
                    item.setType(ReportStage.TYPE3.getCode());
                    items.add(item);
                }
            }
            groups.add(group);
        }

        // group 4
        if (reportData.getRemarks() != null) {
            List<ReportItemBean> items = new ArrayList<>();
            ReportGroupBean group = new ReportGroupBean(
                    ReportStage.TYPE4.getLabel(), items);
            ReportItemBean item;
            for (ReportBriefItem itemBean : reportData.getRemarks()) {
                // Each remark's upper text becomes the row name and its lower text the value.
                item = new ReportItemBean();
                item.setName(itemBean.getUpText());
                item.setValue(itemBean.getDownText());
                item.setType(ReportStage.TYPE4.getCode());
                items.add(item);
            }
            groups.add(group);
        }
        // group 5
        if (reportData.getMateriels() != null) {
            List<ReportItemBean> items = new ArrayList<>();
            ReportGroupBean group = new ReportGroupBean(
                    ReportStage.TYPE5.getLabel(), items);
            ReportItemBean item;
            for (ReportMaterielBean itemBean : reportData.getMateriels()) {
                item = new ReportItemBean();
                item.setName(itemBean.getName());
                // The unit is appended directly after the quantity with no separator.
                item.setValue(itemBean.getQuantity() + itemBean.getUnit());
                item.setType(ReportStage.TYPE5.getCode());
                // The source bean is attached to the read-only row for the adapter's use; risk and
                // device rows below do the same and also carry the taskId.
                item.setMateriel(itemBean);
                item.setReadOnly(true);
                items.add(item);
            }
            groups.add(group);
        }
        // group 6
        if (reportData.getRisks() != null) {
            List<ReportItemBean> items = new ArrayList<>();
            ReportGroupBean group = new ReportGroupBean(
                    ReportStage.TYPE6.getLabel(), items);
            ReportItemBean item;
            for (ReportRiskBean itemBean : reportData.getRisks()) {
                item = new ReportItemBean();
                item.setTaskId(taskId);
                item.setName(itemBean.getName());
                item.setValue(itemBean.getDescription());
                item.setType(ReportStage.TYPE6.getCode());
                item.setReadOnly(true);
                item.setRisk(itemBean);
                items.add(item);
            }
            groups.add(group);
        }
        // group 7
        if (reportData.getDevices() != null) {
            List<ReportItemBean> items = new ArrayList<>();
            ReportGroupBean group = new ReportGroupBean(
                    ReportStage.TYPE7.getLabel(), items);
            ReportItemBean item;
            for (ReportDeviceBean itemBean : reportData.getDevices()) {
                item = new ReportItemBean();
                item.setTaskId(taskId);
                item.setName(itemBean.getName());
                item.setValue(itemBean.getQuantity() + itemBean.getUnit());
                item.setType(ReportStage.TYPE7.getCode());
                item.setReadOnly(true);
                item.setDevice(itemBean);
                items.add(item);
            }
            groups.add(group);
        }
        // group 10

        String signature = reportData.getSignature();
        List<ReportItemBean> items = new ArrayList<>();
        ReportGroupBean group = new ReportGroupBean(
                ReportStage.TYPE10.getLabel(), items);
        ReportItemBean item = new ReportItemBean();
        item.setType(ReportStage.TYPE10.getCode());
        item.setSignature(signature);
        items.add(item);
        groups.add(group);
        // group 11
        ReportCommentBean comment = reportData.getComment();

        List<ReportCommentLabelBean> labels = new ArrayList<>();
        // A score of -1 marks an unrated report, which offers every fetched label unselected
        // (state 0). The else branch also runs when commentLabels is null, as on the boss path, so
        // an unrated report there still sets commentDone.
        if (comment.getScore() == -1 && commentLabels != null) {

            for (String labelStr : commentLabels.getLabels()) {
                ReportCommentLabelBean label = new ReportCommentLabelBean();
                label.setName(labelStr);
                label.setState(0);
                labels.add(label);
            }
        } else {
            // commentDone is only ever set to true, here and in loadCommentItem. onRightClick
            // checks it before allowing a submit.
            commentDone = true;
            // Labels are copied into new beans that keep only name and state, and they then
            // replace the comment's own list in reportData's comment.
            List<ReportCommentLabelBean> tempLabels = comment.getLabels();
            if (tempLabels != null && tempLabels.size() > 0) {
                for (ReportCommentLabelBean labelBean : tempLabels) {
                    ReportCommentLabelBean label = new ReportCommentLabelBean();
                    label.setName(labelBean.getName());
                    label.setState(labelBean.getState());
                    labels.add(label);
                }
            }
        }

        List<ReportItemBean> items2 = new ArrayList<>();
        ReportGroupBean group2 = new ReportGroupBean(
                ReportStage.TYPE11.getLabel(), items2);
        ReportItemBean item2 = new ReportItemBean();
        comment.setLabels(labels);
        item2.setComment(comment);
        item2.setType(ReportStage.TYPE11.getCode());
        // The boss always sees the rating read-only; otherwise it can be edited only while the
        // score is still -1.
        if (fromBoss) {
            item2.setReadOnly(true);
        } else {
            item2.setReadOnly(comment.getScore() != -1);
        }

        items2.add(item2);
        groups.add(group2);
        return groups;
    }

    /**
     * Sends the score as a string with the labels and audio URL. On success, only the comment row
     * is reloaded through the callback, not the whole list.
     */
    public void uploadComment(final int score, String labels, String audioUrl, final CommentCallbacks.CommentCallback callback) {
        if (fromBoss) {
            return;
        }
        subscribeWithErrorCallback(reportApi.addTaskComment(taskId, String.valueOf(score), labels, audioUrl), new ApiCallback<ResultBean>(activity) {
            @Override
            public void onSuccess(BaseResponse<ResultBean> resp) {
                dismissLoadingDialog();
                if (resp.getData().isSuccess()) {
                    showToast("上传点评成功");
                    loadCommentItem(callback);
                } else {
                    showToast("上传点评失败,请重试");
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                dismissLoadingDialog();
                showToast("上传点评失败," + throwable.getMessage());
            }
        });
    }


    /**
     * The boss cannot sign; otherwise storage permission is requested first and the signature
     * screen opens only after it is granted.
     */
    public void onSignatureClick(final ReportCallbacks.ItemCallback callback) {
        if (fromBoss) {
            return;
        }
        requestStoragePermission(callback);
    }


    public void showSignatureInput(final ReportCallbacks.ItemCallback callback) {
        // The customer signs on LandscapeSignActivity, which uploads the signature and saves it
        // to the task; its result reloads the signature row.
        signCallback = callback;
        // signCallback is overwritten on each tap, so only the latest row's callback receives the
        // result.
        Intent intent = new Intent(activity, LandscapeSignActivity.class);
        intent.putExtra("taskId", taskId);
        intent.putExtra("signType", 1);
        startActivityForResult(intent, SIGN_REQUEST_CODE);
    }

    public void requestStoragePermission(final ReportCallbacks.ItemCallback callback) {
        final String[] permissions = new String[]
                {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
        // AndPermission shows the rationale dialog when needed, and both outcomes go to
        // handlePermissionResult with the same permission array.
        AndPermission.with(this)
                .runtime()
                .permission(permissions)
                .rationale(new RationaleDialog())
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> strings) {
                        handlePermissionResult(true, permissions, callback);
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> strings) {
                        handlePermissionResult(false, permissions, callback);
                    }
                })
                .start();
    }

    public void handlePermissionResult(boolean accepted, String[] permissions, ReportCallbacks.ItemCallback callback) {
        if (accepted) {
            // Even when reported as granted, the permissions are checked again, and the settings
            // dialog is shown if they are not actually held.
            if (AndPermission.hasPermissions(activity, permissions)) {
                showSignatureInput(callback);
            } else {
                showPermissionDeniedDialog(activity, permissions);
            }
        } else {
            // A plain denial does nothing, so the user can tap again; only permanent denial leads
            // to the settings dialog.
            if (AndPermission.hasAlwaysDeniedPermission(activity, permissions)) {
                showPermissionDeniedDialog(activity, permissions);
            }
        }
    }

    public void showPermissionDeniedDialog(Context context, String[] permissions) {
        // Permission names are turned into readable text and joined one per line into the message
        // string.
        List<String> deniedList = Permission.transformText(context, permissions);
        String message = context.getString(R.string.message_permission_always_failed, TextUtils.join("\n", deniedList));
        // The dialog cannot be dismissed by tapping outside it; the positive button opens the app
        // settings page and the negative one only closes it.
        new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setTitle(R.string.title_dialog)
                .setMessage(message)
                .setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openAppSettings();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }

    public void openAppSettings() {
        AndPermission.with(activity).runtime().setting().start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The signature row is reloaded only for this request code, an OK result and a stored
        // callback; a cancelled signing changes nothing.
        if (requestCode == SIGN_REQUEST_CODE && resultCode == RESULT_OK && signCallback != null) {
            loadSignatureItem(signCallback);
        }
    }

    /**
     * The full report detail is fetched again, but only its signature is used. Writing it into
     * reportData lets the signature check in onRightClick pass without reloading the page.
     */
    private void loadSignatureItem(final ReportCallbacks.ItemCallback callback) {
        // Errors fall to ApiCallback's default handling, and the row is left unchanged.
        subscribe(reportApi.getReportDetail(taskId),
                new ApiCallback<ReportDetailBean>(activity) {
                    @Override
                    public void onSuccess(BaseResponse<ReportDetailBean> resp) {
                        String signature = resp.getData().getSignature();
                        ReportItemBean itemBean = new ReportItemBean();
                        itemBean.setType(ReportStage.TYPE10.getCode());
                        itemBean.setSignature(signature);
                        reportData.setSignature(signature);
                        callback.onItemReady(itemBean);
                    }
                });
    }

    private void loadCommentItem(final CommentCallbacks.CommentCallback callback) {
        subscribe(reportApi.getReportDetail(taskId),
                new ApiCallback<ReportDetailBean>(activity) {
                    @Override
                    public void onSuccess(BaseResponse<ReportDetailBean> resp) {
                        // The new comment is stored in reportData and commentDone is set, so
                        // submitting is unlocked without rebuilding the list.
                        ReportCommentBean comment = resp.getData().getComment();
                        reportData.setComment(comment);
                        ReportItemBean item = new ReportItemBean();
                        item.setType(ReportStage.TYPE11.getCode());
                        item.setComment(comment);
                        commentDone = true;
                        callback.onCommentReady(item);
                    }
                });
    }
    /**
     * The event bus is registered by hand, only around the location request in onRightClick.
     */
    @Override
    public boolean useEventBus() {
        return false;
    }


}
