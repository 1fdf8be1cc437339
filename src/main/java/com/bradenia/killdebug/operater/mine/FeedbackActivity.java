/*
 * Collects a feedback category and a free-text message, checks the text, then sends it through
 * UserRepository while a progress dialog is shown. initViews fills the spinner with three
 * ProblemType labels and keeps feedbackType in step with the selection. The OK button runs
 * checkInput and calls submitFeedback only when the check passes. The request result closes the
 * dialog in either case, and the screen finishes only on success.
 */
package com.bradenia.killdebug.operater.mine;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaredrummler.materialspinner.MaterialSpinner;
import com.jaredrummler.materialspinner.MaterialSpinnerAdapter;
import com.bradenia.killdebug.baselib.BaseActivity;
import com.bradenia.killdebug.baselib.bean.BaseResponse;
import com.bradenia.killdebug.baselib.network.BaseResponseObserver;
import com.bradenia.killdebug.operater.R;
import com.bradenia.killdebug.operater.bean.SuccessBean;
import com.bradenia.killdebug.operater.bean.problem.ProblemType;
import com.bradenia.killdebug.operater.repository.UserRepository;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;

public class FeedbackActivity extends BaseActivity {

    @BindView(R.id.spinner)
    MaterialSpinner spinner;
    @BindView(R.id.et_feedback)
    EditText feedbackET;
    @BindView(R.id.btn_ok)
    Button submitBT;

    /**
     * The order of these labels fixes the spinner positions: index 0 is PRODUCT, 1 is USE and 2 is
     * OTHER.
     */
    List<String> typeLabels = new ArrayList<>();
    private UserRepository userApi;
    private ProblemType feedbackType;

    @Override
    protected void initViews() {
        userApi = new UserRepository(this);
        initTitleBar();
        setTitle("用户反馈");

        // This default matches the spinner's first item, so a user who never touches the spinner
        // still has a type set.
        feedbackType = ProblemType.PRODUCT;
        typeLabels.add(ProblemType.PRODUCT.getLabel());
        typeLabels.add(ProblemType.USE.getLabel());
        typeLabels.add(ProblemType.OTHER.getLabel());

        MaterialSpinnerAdapter<String> adapter = new MaterialSpinnerAdapter<>(activity, typeLabels);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {

            @Override
            public void onItemSelected(MaterialSpinner spinner, int position, long id, String item) {
                // Spinner positions start at zero, so one is added before comparing with the
                // codes. Position 2 gives typeCode 3, which picks whichever of the three types has
                // code 3. A code that matches none of them leaves feedbackType unchanged.
                int typeCode = position + 1;
                if (typeCode == ProblemType.PRODUCT.getCode()) {
                    feedbackType = ProblemType.PRODUCT;
                } else if (typeCode == ProblemType.USE.getCode()) {
                    feedbackType = ProblemType.USE;
                } else if (typeCode == ProblemType.OTHER.getCode()) {
                    feedbackType = ProblemType.OTHER;
                }
            }
        });
    }

    private boolean checkInput() {
        // The text is trimmed first, so input made only of spaces counts as empty.
        if (TextUtils.isEmpty(feedbackET.getText().toString().trim())) {
            showToast("内容不能为空");
            return false;
        }
        // The limit is applied to the trimmed text: 200 letters with 5 surrounding spaces still
        // passes.
        if (feedbackET.getText().toString().trim().length() > 200) {
            showToast("请输入200字以内的内容");
            return false;
        }
        return true;
    }

    @OnClick({R.id.btn_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:
                if (!checkInput()) {
                    return;
                }
                submitFeedback();
                break;
            default:
                break;
        }
    }

    private void submitFeedback() {

        // Both the success observer and the error consumer dismiss this dialog, so either outcome
        // closes it.
        showProgressDialogById(R.string.feedback_submit_ing);
        String feedbackContent = feedbackET.getText().toString();
        String feedbackTitle = feedbackType.getLabel();
        subscribeWithErrorCallback(userApi.submitFeedback(feedbackContent), new BaseResponseObserver<SuccessBean>(app) {

            @Override
            public void onSuccess(BaseResponse<SuccessBean> response) {
                dismissProgressDialog();
                showToast("提交反馈成功！");
                // Finishing only here keeps the screen and the typed text open after a failure, so
                // the user can retry.
                finish();
            }
        }, new Consumer<Throwable>() {

            @Override
            public void accept(Throwable throwable) throws Exception {
                dismissProgressDialog();
                showToast("提交反馈失败！");
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

}
