/*
 * Shows and saves a service brief for one task. initViews sets up the title bar, the repository
 * and a LoadService wrapper, then loadData fetches two shortcut-phrase lists and the existing
 * brief together. When all three arrive, the brief is written into the two EditTexts. The image
 * buttons open a bottom popup of phrases that appends the chosen text to the matching field. The
 * right title action submits both fields with the existing brief id and closes the screen once the
 * server reports success.
 */
package com.bradenia.killdebug.baselib.task;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function3;
import io.reactivex.Observable;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.status.layout.callback.OnRefreshListener;
import com.status.layout.core.LoadService;
import com.bradenia.killdebug.baselib.BaseActivity;
import com.bradenia.killdebug.baselib.R;
import com.bradenia.killdebug.baselib.R2;
import com.bradenia.killdebug.baselib.bean.BaseResponse;
import com.bradenia.killdebug.baselib.bean.ReportSuggestBean;
import com.bradenia.killdebug.baselib.bean.WordBean;
import com.bradenia.killdebug.baselib.bean.ResultBean;
import com.bradenia.killdebug.baselib.location.ContentFramePresenter;
import com.bradenia.killdebug.baselib.location.TaskRepository;
import com.bradenia.killdebug.baselib.network.BaseResponseObserver;
import com.bradenia.killdebug.baselib.view.popup.ListPopup;

import java.util.List;

public class ServiceBriefActivity extends BaseActivity {

    @BindView(R2.id.container_root)
    ViewGroup container_root;

    TaskRepository dataSource;
    ContentFramePresenter presenter;

    @BindView(R2.id.et_service_content)
    EditText et_service_content;

    @BindView(R2.id.et_suggest)
    EditText et_suggest;

    /**
     * Last loaded brief. It is null until loadData succeeds, or when the server returns none, and
     * its id is sent back by submitBrief.
     */
    ReportSuggestBean brief;
    /**
     * Phrase lists for the two pickers as returned by getShortcuts; either may be null, which
     * showPhrasePicker treats like an empty list.
     */
    List<WordBean> serviceContents;
    List<WordBean> suggestions;

    String taskId;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_service_brief;
    }

    @Override
    protected void handleIntent(Intent intent) {
        // taskId is not checked here and goes as-is to getServerIntro and saveBaseInfo.
        taskId = intent.getStringExtra("taskId");
    }

    @Override
    public void onRightClick() {
        submitBrief();
    }

    @Override
    protected void initViews() {
        initTitleBar();
        setTitleText("服务简报");
        setBackVisible(true);
        setRightText("保存");
        setRightVisible(true);
        // dataSource must exist before loadData runs below, and loadService must exist before the
        // refresh listener can fire.
        presenter=new ContentFramePresenter(this);
        dataSource = new TaskRepository(this);
        loadService = new LoadService(container_root);
        loadService.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        // The loading view covers the form until loadData's success or error callback switches it;
        // refresh reruns the same three requests after an error.
        loadService.showLoading();
        loadData();
    }

    private void loadData() {
        // zip waits for one response from each of the three requests and combines them once, so
        // the form is filled only after all have arrived. If any request fails, the error consumer
        // shows the error state instead.
        subscribeWithErrorCallback(Observable.zip(dataSource.getShortcuts(1),
                dataSource.getShortcuts(6),
                dataSource.getServerIntro(taskId),
                new Function3<BaseResponse<List<WordBean>>, BaseResponse<List<WordBean>>,BaseResponse<ReportSuggestBean>, Boolean>() {
                    @Override
                    public Boolean apply(
                            BaseResponse<List<WordBean>> serviceContents ,
                            BaseResponse<List<WordBean>> suggestions ,
                            BaseResponse<ReportSuggestBean> brief)
                            throws Exception {
                        // Keeps the payloads rather than the wrappers so the pickers and
                        // submitBrief can read them later; the Boolean result only signals
                        // completion.
                        ServiceBriefActivity.this.serviceContents =serviceContents.getData();
                        ServiceBriefActivity.this.suggestions =suggestions.getData();
                        ServiceBriefActivity.this.brief =brief.getData();
                        return true;
                    }
                }
        ), new Consumer<Boolean>() {
            @Override
            public void accept(Boolean result) throws Exception {
                loadService.showContent();
    
                //填充表单内容
                fillForm();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                loadService.showError();
            }
        });
    }

    private void fillForm() {
        // A null brief leaves both fields untouched, so a task with no saved brief starts with
        // empty fields.
        if(brief ==null){
            return;
        }
        et_service_content.setText(brief.getBaseInfo());
        // A null or empty suggestion is shown as an empty string.
        et_suggest.setText(TextUtils.isEmpty(brief.getSuggest())?"":brief.getSuggest());
    }
    
    /**
     * 提交服务简报
     */
    public void submitBrief() {
        String serviceContent=et_service_content.getText().toString();
        String suggest=et_suggest.getText().toString();
        // Without a loaded brief, the save is sent with a null id.
        String id= brief!=null? brief.getId():null;
        // The dialog is dismissed in onSuccess, just before the screen finishes.
        showLoadingDialog("正在提交数据...");
        subscribe(dataSource.saveBaseInfo(taskId, serviceContent, id, "", "", suggest),
                new BaseResponseObserver<ResultBean>(app) {
            @Override
            public void onSuccess(BaseResponse<ResultBean> response) {
                dismissLoadingDialog();
                exitAfterSubmit();
            }
        });
    }
    
    private void exitAfterSubmit(){
        hideCurrentFocusKeyboard();
        finish();
    }
    
    @OnClick(R2.id.iv_service_content)
    public void clickServiceContent(){
        hideCurrentFocusKeyboard();
        showPhrasePicker(et_service_content, serviceContents);
    }
    
    @OnClick(R2.id.iv_suggest)
    public void clickSuggest(){
        hideCurrentFocusKeyboard();
        showPhrasePicker(et_suggest, suggestions);
    }

    private void showPhrasePicker(EditText editText, List<WordBean> words) {
        if(words==null|| words.size() ==0){
            showToast("暂无选择快捷语数据可供选择");
            return;
        }
    
        // Each phrase becomes an item keyed by its id; the popup is built and shown before its
        // click listener is attached.
        ListPopup.PopupBuilder builder=new ListPopup.PopupBuilder(activity);
        for(WordBean wordBean:words){
            builder.addItem(wordBean.getId(),wordBean.getWords());
        }
        ListPopup popup=builder.build();
        popup.setPopupGravity(Gravity.BOTTOM);
        popup.showPopupWindow();
        popup.setListener(new ListPopup.ItemClickListener() {
            @Override
            public void onItemClick(String id, String text) {
                // Appends to the existing text instead of replacing it and moves the cursor to the
                // end. For example, "abc" plus "def" gives "abcdef" with the selection at 6.
                StringBuilder builder=new StringBuilder(editText.getText().toString());
                builder.append(text);
                editText.setText(builder.toString());
                editText.setSelection(builder.toString().length());
            }
    
            @Override
            public void onItemClick(long id, String text) {
                
            }
        });
    }

}
