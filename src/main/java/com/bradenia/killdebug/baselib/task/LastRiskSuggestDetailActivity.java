/*
 * Shows one risk record fetched through TaskRepository and lets the user mark it solved or not
 * solved for the task. initViews sets up LoadService over container_root and starts loadDetail. On
 * success loadDetail stores riskDetail, and showDetail fills the text views and image grid. Each
 * status button confirms with a reminder dialog, then calls submitStatus with 1 for solved or 0
 * for not solved. An accepted submit ends through finishWithResult with operateFlag true, which
 * tells LastRiskSuggestActivity to reload its list.
 */
package com.bradenia.killdebug.baselib.task;

import io.reactivex.functions.Consumer;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.status.layout.callback.OnRefreshListener;
import com.status.layout.core.LoadService;
import com.bradenia.killdebug.baselib.BaseActivity;
import com.bradenia.killdebug.baselib.R;
import com.bradenia.killdebug.baselib.R2;
import com.bradenia.killdebug.baselib.bean.BaseResponse;
import com.bradenia.killdebug.baselib.bean.ImageBean;
import com.bradenia.killdebug.baselib.bean.ResultBean;
import com.bradenia.killdebug.baselib.bean.RiskDetailBean;
import com.bradenia.killdebug.baselib.location.DialogUtils;
import com.bradenia.killdebug.baselib.location.TaskRepository;
import com.bradenia.killdebug.baselib.network.BaseResponseObserver;
import com.bradenia.killdebug.baselib.view.MNineGridLayout;
import com.bradenia.killdebug.baselib.view.dialog.ReminderDialog;

import java.util.ArrayList;
import java.util.List;

public class LastRiskSuggestDetailActivity extends BaseActivity {

    @BindView(R2.id.container_root)
    ViewGroup container_root;
    @BindView(R2.id.gridLayout)
    MNineGridLayout gridLayout;
    @BindView(R2.id.tv_time)
    TextView tv_time;
    @BindView(R2.id.tv_risk_type)
    TextView tv_risk_type;
    @BindView(R2.id.tv_risk_vermin)
    TextView tv_risk_vermin;
    @BindView(R2.id.tv_risk_level)
    TextView tv_risk_level;
    @BindView(R2.id.tv_desc)
    TextView tv_desc;
    @BindView(R2.id.tv_mark)
    TextView tv_mark;
    @BindView(R2.id.tv_suggest)
    TextView tv_suggest;
    @BindView(R2.id.tv_goal)
    TextView tv_goal;

    /**
     * Both come from the launching Intent. riskId selects the record, and taskId is sent along
     * with the status change.
     */
    String taskId, riskId;
    TaskRepository riskApi;
    RiskDetailBean riskDetail;
    /**
     * The request code compared in onActivityResult.
     */
    final int requestCode = 10001;
    /**
     * Reused across loads; showDetail clears it before refilling, so a retry does not duplicate
     * images.
     */
    ArrayList<ImageBean> imageList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_risk_suggest_detail_history;
    }

    @Override
    protected void handleIntent(Intent intent) {
        taskId = intent.getStringExtra("taskId");
        riskId = intent.getStringExtra("riskId");
    }

    @Override
    protected void initViews() {
        initTitleBar();
        setTitleText("查看详情");
        enableEventBus();

        riskApi = new TaskRepository(this);
        // LoadService covers the whole content root, starting in loading and moving to content or
        // error. Its retry calls loadDetail again.
        loadService = new LoadService(container_root);
        loadService.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadDetail();
            }
        });
        loadService.showLoading();
        loadDetail();
    }

    private void loadDetail() {
        subscribeWithErrorCallback(riskApi.getRiskDetail(riskId), new BaseResponseObserver<RiskDetailBean>(app) {
                    @Override
                    public void showError(String exception) {
                        super.showError(exception);
                        loadService.showError();
                    }

                    @Override
                    public void onSuccess(BaseResponse<RiskDetailBean> response) {
                        // riskDetail is assigned before showDetail, which reads it without a null
                        // check, so a success must carry data.
                        riskDetail = response.getData();
                        loadService.showContent();
                        showDetail();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        loadService.showError();
                    }
                });
    }

    private void showDetail() {
        tv_time.setText(riskDetail.getTime());
        tv_risk_type.setText(riskDetail.getType());
        tv_risk_vermin.setText(riskDetail.getPest());
        tv_risk_level.setText(riskDetail.getGrade());
        tv_desc.setText(riskDetail.getDesc());
        // 图片地址由前缀与相对路径拼接而成
        imageList.clear();
        String url = riskDetail.getUrl();
        List<String> imgList = riskDetail.getImgs();
        // A null image list leaves the grid empty. The same joined string serves as both the Uri
        // and the path of each ImageBean.
        if (imgList != null) {
            for (String path : imgList) {
                imageList.add(new ImageBean(Uri.parse(url + path), url + path));
            }
        }
        gridLayout.setItemPosition(0);
        gridLayout.setUrlList(imageList);

        tv_desc.setText(riskDetail.getDesc());
        tv_mark.setText(riskDetail.getLabel());
        tv_suggest.setText(riskDetail.getSuggest());
        tv_goal.setText(riskDetail.getMeasure());
    }

    private void submitStatus(int status) {
        showLoadingDialog("正在提交数据...");
        // Both error paths dismiss the loading dialog; only showError also shows the message as a
        // toast.
        subscribeWithErrorCallback(riskApi.markRiskStatus(taskId, riskId, status), new BaseResponseObserver<ResultBean>(app) {
                    @Override
                    public void showError(String exception) {
                        super.showError(exception);
                        dismissLoadingDialog();
                        showToast(exception);
                    }

                    @Override
                    public void onSuccess(BaseResponse<ResultBean> response) {
                        dismissLoadingDialog();
                        ResultBean resultBean = response.getData();
                        // The request can succeed while the server still rejects the change.
                        // isSuccess decides between finishing and a failure toast that keeps the
                        // screen open.
                        if (resultBean.isSuccess()) {
                            showToast("提交成功");
                            finishWithResult();
                        } else {
                            showToast("提交失败");
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissLoadingDialog();
                    }
                });
    }

    @OnClick(R2.id.bt_solve)
    public void clickSolve() {
        // Only the confirm callback submits, so the status is sent after the user agrees.
        DialogUtils.showReminderDialog(activity, null, "确定已解决？", new ReminderDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                submitStatus(1);
            }
        });

    }

    @OnClick(R2.id.bt_not_solve)
    public void clickNotSolve() {
        DialogUtils.showReminderDialog(activity, null, "确定未解决？", new ReminderDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                submitStatus(0);
            }
        });
    }

    @Override
    public boolean isAllowAddPicture() {
        // This screen only displays images, so it reports that pictures may not be added.
        return false;
    }



    private void finishWithResult() {
        Intent intent = new Intent();
        // operateFlag true is the extra LastRiskSuggestActivity reads to refresh its list
        // automatically.
        intent.putExtra("operateFlag", true);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == this.requestCode) {
                boolean isNeedUpdate = data.getBooleanExtra("operateFlag", false);
                if (isNeedUpdate) {
                    // A returning screen that reports operateFlag closes this one too, passing the
                    // flag on to the list.
                    finishWithResult();
                }
            }
        }
    }
}
