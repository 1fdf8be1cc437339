/*
 * Shows every field of one materiel record passed in by the list screen, with edit and delete in
 * the title bar. The record and taskId are read from the intent before initViews fills the text
 * views, so initViews needs the materielBean extra. Delete asks for confirmation, calls
 * TaskRepository, and on a success result closes with operateFlag true. A successful return from
 * the editor closes this screen the same way, so the list screen reloads instead of this screen
 * redrawing itself.
 */
package com.bradenia.killdebug.baselib.task;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;

import com.bradenia.killdebug.baselib.BaseActivity;
import com.bradenia.killdebug.baselib.R;
import com.bradenia.killdebug.baselib.R2;
import com.bradenia.killdebug.baselib.bean.BaseResponse;
import com.bradenia.killdebug.baselib.bean.MaterielBean;
import com.bradenia.killdebug.baselib.bean.ResultBean;
import com.bradenia.killdebug.baselib.location.DialogUtils;
import com.bradenia.killdebug.baselib.location.TaskRepository;
import com.bradenia.killdebug.baselib.network.BaseResponseObserver;
import com.bradenia.killdebug.baselib.view.dialog.ReminderDialog;

import io.reactivex.functions.Consumer;

public class MaterielUseDetailActivity extends BaseActivity {

    @BindView(R2.id.tv_drug_name)
    TextView tv_drug_name;
    @BindView(R2.id.tv_drug_component)
    TextView tv_drug_component;
    @BindView(R2.id.tv_drug_pi_hao)
    TextView tv_drug_pi_hao;
    @BindView(R2.id.tv_drug_mix_ratio)
    TextView tv_drug_mix_ratio;
    @BindView(R2.id.tv_drug_count)
    TextView tv_drug_count;
    @BindView(R2.id.tv_use_way)
    TextView tv_use_way;
    @BindView(R2.id.tv_goal_vermin)
    TextView tv_goal_vermin;
    @BindView(R2.id.tv_drug_use_address)
    TextView tv_drug_use_address;
    @BindView(R2.id.tv_use_square)
    TextView tv_use_square;
    @BindView(R2.id.tv_remarks)
    TextView tv_remarks;

    String taskId;

    TaskRepository repository;

    /**
     * The record shown here; it is displayed, handed to the editor, and supplies the recId sent on
     * delete.
     */
    MaterielBean materielBean;

    /**
     * Same value as the list screen's code; here it is only matched against results of this
     * screen's editor launch.
     */
    final int requestCode = 10001;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_materiel_use_detail;
    }

    @Override
    protected void handleIntent(Intent intent) {
        taskId = intent.getStringExtra("taskId");
        materielBean = intent.getParcelableExtra("materielBean");
    }

    @Override
    protected void initViews() {
        initTitleBar();
        setTitleText("物料使用");
        showSecondRightIcon(true);
        setRightVisible(true);
        setSecondRightIcon(R.drawable.selector_ic_top_edit);
        setRightIcon(R.drawable.selector_ic_top_delete);
        repository = new TaskRepository(this);

        tv_drug_name.setText(materielBean.getName());
        tv_drug_pi_hao.setText(materielBean.getBatchNumber());
        tv_drug_component.setText(materielBean.getComponent());
        tv_drug_mix_ratio.setText(materielBean.getMixRatio());
        // Dosage and unit are joined with no separator, as in the list rows.
        tv_drug_count.setText(materielBean.getDosage() + materielBean.getUnit());
        tv_use_way.setText(materielBean.getUseWay());
        tv_goal_vermin.setText(materielBean.getGoalVermin());
        tv_drug_use_address.setText(materielBean.getUseArea());
        // Null or empty square and remarks are shown as an empty string; the other fields are set
        // as received.
        tv_use_square.setText(TextUtils.isEmpty(materielBean.getUseSquare()) ? "" : materielBean.getUseSquare());
        tv_remarks.setText(TextUtils.isEmpty(materielBean.getRemarks()) ? "" : materielBean.getRemarks());
    }

    @Override
    public void onSecondRightIconClick() {
        // Returns without opening the editor when no record was received.
        if (materielBean == null) return;
        Intent intent = new Intent(activity, MaterielUseEditorActivity.class);
        intent.putExtra("taskId", taskId);
        intent.putExtra("materielBean", materielBean);
        startActivityForResult(intent, MaterielUseDetailActivity.this.requestCode);
    }

    @Override
    public void onRightClick() {
        // deleteMateriel runs only from the confirm callback.
        DialogUtils.showReminderDialog(activity, null, "确定要删除吗？", new ReminderDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                deleteMateriel();
            }
        });
    }

    /**
     * Sends taskId and the record's recId to the repository behind a loading dialog, which every
     * path dismisses. Only a ResultBean reporting success closes the screen. A false result shows
     * a failure toast and keeps the screen open. The Consumer path only dismisses the dialog, with
     * no toast.
     */
    private void deleteMateriel() {
        String recid = materielBean.getRecId();
        showLoadingDialog("正在删除...");
        subscribeWithErrorCallback(repository.deleteMaterielRecord(taskId, recid), new BaseResponseObserver<ResultBean>(app) {
            @Override
            public void showError(String s) {
                super.showError(s);
                dismissLoadingDialog();
                showToast(s);
            }

            @Override
            public void onSuccess(BaseResponse<ResultBean> response) {
                dismissLoadingDialog();
                ResultBean resultBean = response.getData();
                if (resultBean.isSuccess()) {
                    showToast("删除成功");
                    finishWithSuccess();
                } else {
                    showToast("删除失败");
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
     * RESULT_OK with operateFlag true is the pair MaterielUseActivity checks before reloading its
     * list.
     */
    private void finishWithSuccess() {
        Intent intent = new Intent();
        intent.putExtra("operateFlag", true);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == MaterielUseDetailActivity.this.requestCode) {
                // A save in the editor also closes this screen and passes the same flag up, so the
                // list reloads the changed record.
                if (data.getBooleanExtra("operateFlag", false)) {
                    finishWithSuccess();
                }
            }
        }
    }

}
