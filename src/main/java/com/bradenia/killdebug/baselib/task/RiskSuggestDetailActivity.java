/*
 * Shows one risk record fetched by riskId, with edit and delete icons when the "canEdit" extra
 * allows them. Editing opens the editor with the loaded bean under a fixed request code. A
 * successful delete, or an editor result carrying operateFlag, both end this screen through
 * finishAfterDelete with RESULT_OK and operateFlag true, which the calling list uses to refresh
 * itself.
 */
package com.bradenia.killdebug.baselib.task;

import io.reactivex.functions.Consumer;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.status.layout.callback.OnRefreshListener;
import com.status.layout.core.LoadService;
import com.bradenia.killdebug.baselib.BaseActivity;
import com.bradenia.killdebug.baselib.R;
import com.bradenia.killdebug.baselib.R2;
import com.bradenia.killdebug.baselib.bean.ImageBean;
import com.bradenia.killdebug.baselib.bean.ResultBean;
import com.bradenia.killdebug.baselib.bean.RiskDetailBean;
import com.bradenia.killdebug.baselib.location.DialogUtils;
import com.bradenia.killdebug.baselib.location.TaskRepository;
import com.bradenia.killdebug.baselib.network.BaseResponseObserver;
import com.bradenia.killdebug.baselib.bean.BaseResponse;
import com.bradenia.killdebug.baselib.view.MNineGridLayout;
import com.bradenia.killdebug.baselib.view.dialog.ReminderDialog;

import java.util.ArrayList;
import java.util.List;

public class RiskSuggestDetailActivity extends BaseActivity {

    @BindView(R2.id.container_root) ViewGroup                container_root;
    @BindView(R2.id.tv_time) TextView                        tv_time;
    @BindView(R2.id.tv_risk_type) TextView                   tv_risk_type;
    @BindView(R2.id.tv_risk_vermin) TextView                 tv_risk_vermin;
    @BindView(R2.id.tv_risk_level) TextView                  tv_risk_level;
    @BindView(R2.id.tv_desc) TextView                        tv_desc;
    @BindView(R2.id.tv_mark) TextView                        tv_mark;
    @BindView(R2.id.tv_suggest) TextView                     tv_suggest;
    @BindView(R2.id.tv_goal) TextView                        tv_goal;
    @BindView(R2.id.layout_nine_grid) MNineGridLayout        gridLayout;
    String                                           taskId;
    String                                           riskId;
    TaskRepository                                   riskApi;
    /**
     * Defaults to true when the extra is absent, so callers must pass false to hide editing.
     */
    boolean                                          canEdit;
    /**
     * Null until loadDetail succeeds; the edit action waits for it.
     */
    RiskDetailBean                                   riskDetail;
    final int                                        requestCode = 10001;
    /**
     * Rebuilt from scratch on each showDetail, so repeated loads do not stack images.
     */
    ArrayList<ImageBean>                             images = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_risk_suggest_detail;
    }

    @Override
    public boolean canSwipeBack() {
        return false;
    }

    @Override
    protected void handleIntent(Intent intent) {
        taskId = intent.getStringExtra("taskId");
        riskId = intent.getStringExtra("riskId");
        canEdit = intent.getBooleanExtra("canEdit", true);
    }

    @Override
    public void onSecondRightIconClick() {
        // Taps before the detail has loaded are ignored, since the editor needs the bean.
        if (riskDetail == null) return;
        Intent intent = new Intent(activity, RiskSuggestEditorActivity.class);
        intent.putExtra("taskId", taskId);
        intent.putExtra("riskId", riskId);
        intent.putExtra("detailBean", riskDetail);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onRightClick() {
        // Deletion runs only after the user confirms in the dialog.
        DialogUtils.showReminderDialog(activity, null, "确定要删除吗？", new ReminderDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                deleteRisk();
            }
        });
    }

    @Override
    protected void initViews() {
        initTitleBar();
        initBackButton();
        setTitleText("查看详情");
        // Both icons follow canEdit, so a read-only caller sees neither edit nor delete.
        showSecondRightIcon(canEdit);
        setRightVisible(canEdit);
        setSecondRightIcon( R.drawable.selector_ic_top_edit);
        setRightIcon( R.drawable.selector_ic_top_delete);
        riskApi = new TaskRepository(this);
        loadService = new LoadService(container_root);
        loadService.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadDetail();
            }
        });
        loadService.showLoading();
        // Loads once here rather than on resume; after a flagged editor result this screen
        // finishes instead of reloading.
        loadDetail();
    }

    private void loadDetail() {
        subscribeWithErrorCallback(riskApi.getRiskDetail(riskId), new BaseResponseObserver<RiskDetailBean>(app) {
            @Override
            public void showError(String msg) {
                super.showError(msg);
                loadService.showError();
            }

            @Override
            public void onSuccess(BaseResponse<RiskDetailBean> result) {
                riskDetail = result.getData();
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
        // Requires riskDetail to be non-null.
        tv_time.setText(riskDetail.getTime());
        tv_risk_type.setText(riskDetail.getType());
        tv_risk_vermin.setText(riskDetail.getPest());
        tv_risk_level.setText(riskDetail.getGrade());
        tv_desc.setText(riskDetail.getDesc());
        images.clear();
        String url = riskDetail.getUrl();
        List<String> strings = riskDetail.getImgs();
        if (strings != null) {
            for (String string : strings) {
                if (TextUtils.isEmpty(string)) continue;
                // Each image address is the base url plus the stored name, so base "B/" and name
                // "a.jpg" give "B/a.jpg". Empty names are skipped so no entry points at the bare
                // base url.
                images.add(new ImageBean(Uri.parse(url + string), url + string));
            }
        }
        gridLayout.setItemPosition(0);
        gridLayout.setUrlList(images);
        tv_desc.setText(riskDetail.getDesc());
        tv_mark.setText(riskDetail.getLabel());
        tv_suggest.setText(riskDetail.getSuggest());
        tv_goal.setText(riskDetail.getMeasure());
    }

    private void deleteRisk() {
        showLoadingDialog("正在删除...");
        subscribeWithErrorCallback(riskApi.deleteRisk(riskId), new BaseResponseObserver<ResultBean>(app) {
            @Override
            public void showError(String msg) {
                super.showError(msg);
                dismissLoadingDialog();
                showToast(msg);
            }

            @Override
            public void onSuccess(BaseResponse<ResultBean> result) {
                dismissLoadingDialog();
                // The call can succeed while the server still reports failure, which is shown as a
                // delete-failed toast.
                if (result.getData().isSuccess()) {
                    showToast("删除成功");
                    finishAfterDelete();
                } else
                    showToast("删除失败");
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Stream errors only close the dialog, with no toast.
                dismissLoadingDialog();
            }
        });
    }

    private void finishAfterDelete() {
        Intent intent = new Intent();
        intent.putExtra("operateFlag", true);
        // -1 equals RESULT_OK, which the list screen's onActivityResult requires before reading
        // operateFlag.
        setResult(-1, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null && requestCode == this.requestCode) {
            boolean operateFlag = data.getBooleanExtra("operateFlag", false);
            if (operateFlag) {
                // After the editor saves, this screen closes too and passes the flag upward, so
                // the list refreshes rather than this screen showing stale data.
                finishAfterDelete();
            }
        }
    }

}
