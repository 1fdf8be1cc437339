/*
 * Edits one risk follow-up record for a task: risk types, a grade, a label, target pests, photos
 * and three text fields, then uploads the photos and saves the record. Start-up is a fixed chain:
 * loadInitialData fetches quick phrases and the pest list together, loadOptions then fetches the
 * tag options, and only then does fillForm build the form, so every tag method relies on
 * tagOptions being set. Tag choices live as checked flags on the option beans, which the
 * TagFlowLayout adapters keep in step and submitForm and saveRiskRecord read back as comma-joined
 * names. After a successful save the user either resets the form for another record or leaves with
 * an OK result.
 */
package com.bradenia.killdebug.baselib.task;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.status.layout.callback.OnRefreshListener;
import com.status.layout.core.LoadService;
import com.bradenia.killdebug.baselib.BaseActivity;
import com.bradenia.killdebug.baselib.R;
import com.bradenia.killdebug.baselib.R2;
import com.bradenia.killdebug.baselib.bean.BaseResponse;
import com.bradenia.killdebug.baselib.bean.FilterOptionsBean;
import com.bradenia.killdebug.baselib.bean.GradeItemBean;
import com.bradenia.killdebug.baselib.bean.ImageBean;
import com.bradenia.killdebug.baselib.bean.LabelItemBean;
import com.bradenia.killdebug.baselib.bean.ResultBean;
import com.bradenia.killdebug.baselib.bean.RiskDetailBean;
import com.bradenia.killdebug.baselib.bean.SelectableItemBean;
import com.bradenia.killdebug.baselib.bean.TypeItemBean;
import com.bradenia.killdebug.baselib.bean.WordBean;
import com.bradenia.killdebug.baselib.location.ContentViewPresenter;
import com.bradenia.killdebug.baselib.location.DialogUtils;
import com.bradenia.killdebug.baselib.location.ImageUploadPresenter;
import com.bradenia.killdebug.baselib.location.TaskRepository;
import com.bradenia.killdebug.baselib.network.BaseResponseObserver;
import com.bradenia.killdebug.baselib.view.MNineGridLayout;
import com.bradenia.killdebug.baselib.view.dialog.ReminderDialog;
import com.bradenia.killdebug.baselib.view.popup.ListPopup;
import com.bradenia.killdebug.baselib.view.popup.MultiSelectPopup;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import io.reactivex.functions.BiFunction;

public class RiskSuggestEditorActivity extends BaseActivity {

    /**
     * Shows the comma-joined names of the chosen pests, or "请选择" when none are chosen; its trimmed
     * text is both the pest value checked in submitForm and the value passed to saveRiskDetail.
     */
    @BindView(R2.id.tv_risk_vermin)
    TextView tv_risk_vermin;
    @BindView(R2.id.flow_first)
    TagFlowLayout mFirstFl;//风险种类
    @BindView(R2.id.flow_second)
    TagFlowLayout mSecondFl;//风险等级
    @BindView(R2.id.flow_third)
    TagFlowLayout mThirdFl;//风险标签
    /**
     * Displays the images list, with the trailing empty ImageBean acting as the add slot.
     */
    @BindView(R2.id.grid_layout)
    MNineGridLayout gridLayout;
    @BindView(R2.id.et_desc)//风险描述
    EditText et_desc;
    @BindView(R2.id.et_suggest)//风险防范
    EditText et_suggest;
    @BindView(R2.id.et_goal)//控制目标
    EditText et_goal;
    @BindView(R2.id.container_root)
    ViewGroup container_root;

    /**
     * Stays null until the first load succeeds, and may also be null if the response has no data;
     * showPhrasePicker shows a toast instead of a picker in that case.
     */
    List<WordBean> quickPhrases;
    /**
     * Pests from the unfiltered search; their checked flags carry the popup selection from one
     * opening of the popup to the next.
     */
    List<SelectableItemBean> verminItems = new ArrayList<>();
    /**
     * The same list object is handed to the grid and returned by getSelectedPictures, so any
     * change here is seen by both.
     */
    ArrayList<ImageBean> images = new ArrayList<>();
    String taskId;
    String riskId;
    /**
     * A null value means a new record: fillForm skips prefilling, no base url is sent to the
     * uploader, and saveRiskRecord sends a null id. resetForm sets it back to null after a save.
     */
    RiskDetailBean riskDetail;
    TaskRepository api;
    ImageUploadPresenter uploader;
    /**
     * Null until loadOptions succeeds; fillForm, markSelectedTags and the setup methods
     * dereference it without a check, so they must run only after it is set.
     */
    FilterOptionsBean tagOptions;
    ContentViewPresenter riskLoader;
    /**
     * Becomes true after the first successful save and is never cleared, not even by resetForm, so
     * backing out after any save still returns an OK result.
     */
    boolean saved;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_risk_suggest_editor;
    }

    @Override
    protected void handleIntent(Intent intent) {
        taskId = intent.getStringExtra("taskId");
        riskId = intent.getStringExtra("riskId");
        riskDetail = intent.getParcelableExtra("detailBean");
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void onRightClick() {
        submitForm();
    }

    @Override
    protected void initViews() {
        initStatusBar();
        setTitleText("风险跟进");
        setRightVisible(true);
        initTitleBar();
        riskLoader = new ContentViewPresenter(this);
        api = new TaskRepository(this);
        uploader = new ImageUploadPresenter(this);

        // The retry action on the error page reruns the whole load chain from the start, not only
        // the step that failed.
        loadService = new LoadService(container_root);
        loadService.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadInitialData();
            }
        });
        // The content stays hidden until loadOptions succeeds and calls showContent, so the user
        // cannot interact with tags before tagOptions exists.
        loadService.showLoading();
        loadInitialData();

        // Grade and label are one name each (markSelectedTags matches one), so each list takes one choice.
        mSecondFl.setMaxSelectCount(1);
        mThirdFl.setMaxSelectCount(1);
        // Four cells per row.
        gridLayout.setEveryRowCount(4);
        enableFocusOnTouch(et_desc);
        enableFocusOnTouch(et_suggest);
        enableFocusOnTouch(et_goal);
    }

    /**
     * 获取句料库
     */
    private void loadInitialData() {
        // Both requests start together. The argument 3 is passed through to the shortcut request
        // unchanged.
        Observable<BaseResponse<List<WordBean>>> leftAPI = api.getShortcuts(3);
        Observable<BaseResponse<List<SelectableItemBean>>> rightAPI = api.searchRiskPests(null);
        // zip waits for one response from each source and passes the pair to the function. The
        // Boolean it returns only signals completion; the real results are stored as side effects.
        subscribeWithErrorCallback(Observable.zip(leftAPI, rightAPI, new BiFunction<BaseResponse<List<WordBean>>, BaseResponse<List<SelectableItemBean>>, Boolean>() {
            @Override
            public Boolean apply(BaseResponse<List<WordBean>> response1, BaseResponse<List<SelectableItemBean>> response2) throws Exception {
                quickPhrases = response1.getData();
                // Clearing first stops a retry from duplicating pests. It also drops any checked
                // flags set earlier in the popup.
                verminItems.clear();
                if (response2.getData() != null && response2.getData().size() > 0) {
                    verminItems.addAll(response2.getData());
                }
                return true;
            }
        }), new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                // The options are requested only after both requests above have succeeded. A
                // failure in any of them calls loadService.showError().
                loadOptions();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                loadService.showError();

            }
        });
    }

    private void loadOptions() {
        // Runs only after the zipped load has succeeded. Both a server-reported error (showError)
        // and a thrown error (the Consumer) switch the page to the error state, and either one
        // leaves tagOptions unset.
        subscribeWithErrorCallback(api.getRiskCondition(), new BaseResponseObserver<FilterOptionsBean>(app) {
            @Override
            public void showError(String msg) {
                super.showError(msg);
                loadService.showError();
            }

            @Override
            public void onSuccess(BaseResponse<FilterOptionsBean> response) {
                // tagOptions is assigned before fillForm runs, because fillForm and the tag setup
                // methods read it.
                tagOptions = response.getData();
                loadService.showContent();
                fillForm();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                loadService.showError();
            }
        });
    }

    /**
     * 加载标签
     */
    private void fillForm() {
        // New record: images starts empty, so it ends up holding only the add slot, and the tags
        // are shown with no preselection.
        if (riskDetail == null) {
            if (images.size() < 20) {
                images.add(new ImageBean());
            }
            gridLayout.setItemPosition(0);
            gridLayout.setUrlList(images);
            setupFirstTags();
            setupSecondTags();
            setupThirdTags();
            return;
        }
        // Edit mode: each text field is filled from the record, and a null or empty value becomes
        // "".
        tv_risk_vermin.setText(riskDetail.getPest());
        et_desc.setText(TextUtils.isEmpty(riskDetail.getDesc()) ? "" : riskDetail.getDesc());
        et_suggest.setText(TextUtils.isEmpty(riskDetail.getSuggest()) ? "" : riskDetail.getSuggest());
        et_goal.setText(TextUtils.isEmpty(riskDetail.getMeasure()) ? "" : riskDetail.getMeasure());

        images.clear();
        // Each image name is joined to the record's base url. For example, base B and name n give
        // both a Uri and a string of B + n.
        String url = riskDetail.getUrl();
        List<String> imgs = riskDetail.getImgs();
        if (imgs != null) {
            for (String img : imgs) {
                // Blank names are skipped so that no empty cell is created for them.
                if (TextUtils.isEmpty(img)) {
                    continue;
                }
                ImageBean imageBean = new ImageBean(Uri.parse(url + img), url + img);
                images.add(imageBean);
            }
        }
        // The empty ImageBean acts as the add slot. It is appended only while fewer than
        // getMaxPictureCount() (4) real images exist, so a record with 4 images shows no add slot.
        if (images.size() < getMaxPictureCount()) {
            images.add(new ImageBean());
        }
        gridLayout.setItemPosition(0);
        gridLayout.setUrlList(images);
        // Checked flags must be set before the adapters are built, because each setup method
        // derives its preselected positions from those flags.
        markSelectedTags();

        setupFirstTags();
        setupSecondTags();
        setupThirdTags();
    }

    /**
     * 标记已选中的标签
     */
    private void markSelectedTags() {
        // A comma in the stored type is treated as several type names. For example, the type "A,B"
        // against the options [A, C, B] checks A and B: the inner break only ends the split loop,
        // so the outer loop still visits every option. Without a comma, the first option whose
        // name matches is checked and the loop stops.
        if (tagOptions.getTypes() != null && !TextUtils.isEmpty(riskDetail.getType())) {
            for (TypeItemBean type : tagOptions.getTypes()) {
                if(riskDetail.getType().contains(","))
                {
                    for(String t : riskDetail.getType().split(","))
                    {
                        if (type.getName().equals(t)) {
                            type.setChecked(true);
                            break;
                        }
                    }
                }else{
                    if (type.getName().equals(riskDetail.getType())) {
                        type.setChecked(true);
                        break;
                    }
                }
            }
        }
        // The grade is compared as one whole name, and only the first matching option is checked.
        if (tagOptions.getGrade() != null && !TextUtils.isEmpty(riskDetail.getGrade())) {
            for (GradeItemBean grade : tagOptions.getGrade()) {
                if (grade.getName().equals(riskDetail.getGrade())) {
                    grade.setChecked(true);
                    break;
                }
            }
        }
        // The label is matched the same way as the grade: one whole name, first match only.
        if (tagOptions.getLabel() != null && !TextUtils.isEmpty(riskDetail.getLabel())) {
            for (LabelItemBean label : tagOptions.getLabel()) {
                if (label.getName().equals(riskDetail.getLabel())) {
                    label.setChecked(true);
                    break;
                }
            }
        }
    }

    /**
     * 设置风险种类
     */
    private void setupFirstTags() {
        // The adapter wraps the live types list, and its select and unselect callbacks write into
        // the beans' checked flags, so the flags always reflect what is shown.
        mFirstFl.setAdapter(new TagAdapter<TypeItemBean>(tagOptions.getTypes()) {
            @Override
            public View getView(FlowLayout parent, int position, TypeItemBean item) {
                TextView view = (TextView) getLayoutInflater().inflate(R.layout.item_layout_grid_choose, parent, false);
                view.setText(item.getName());
                return view;
            }

            @Override
            public void onSelected(int position, View view) {
                super.onSelected(position, view);
                // submitForm and saveRiskRecord read only these flags, not the adapter, so this
                // sync is what makes a tap count.
                tagOptions.getTypes().get(position).setChecked(true);
            }

            @Override
            public void unSelected(int position, View view) {
                super.unSelected(position, view);
                tagOptions.getTypes().get(position).setChecked(false);
            }
        });
        // Turns the checked flags into adapter positions. For example, flags checked at indexes 0
        // and 2 give {0, 2}, and those tags show as selected.
        if (tagOptions.getTypes() != null) {
            int count = tagOptions.getTypes().size();
            Set<Integer> dbSets = new HashSet<>();
            for (int i = 0; i < count; i++) {
                if (tagOptions.getTypes().get(i).isChecked()) {
                    dbSets.add(i);
                }
            }
            mFirstFl.getAdapter().setSelectedList(dbSets);
        }
    }

    /**
     * 设置风险等级
     */
    private void setupSecondTags() {
        // Same pattern as setupFirstTags for grades. Because of the select limit set in initViews,
        // at most one grade flag is changed by a tap.
        mSecondFl.setAdapter(new TagAdapter<GradeItemBean>(tagOptions.getGrade()) {
            @Override
            public View getView(FlowLayout parent, int position, GradeItemBean item) {
                TextView view = (TextView) getLayoutInflater().inflate(R.layout.item_layout_grid_choose, parent, false);
                view.setText(item.getName());
                return view;
            }

            @Override
            public void onSelected(int position, View view) {
                super.onSelected(position, view);
                tagOptions.getGrade().get(position).setChecked(true);
            }

            @Override
            public void unSelected(int position, View view) {
                super.unSelected(position, view);
                tagOptions.getGrade().get(position).setChecked(false);
            }
        });
        if (tagOptions.getGrade() != null) {
            int count = tagOptions.getGrade().size();
            Set<Integer> dbSets = new HashSet<>();
            for (int i = 0; i < count; i++) {
                if (tagOptions.getGrade().get(i).isChecked()) {
                    dbSets.add(i);
                }
            }
            mSecondFl.getAdapter().setSelectedList(dbSets);
        }
    }

    /**
     * 设置风险标签
     */
    private void setupThirdTags() {
        // Same pattern again for labels, also limited to one selection.
        mThirdFl.setAdapter(new TagAdapter<LabelItemBean>(tagOptions.getLabel()) {
            @Override
            public View getView(FlowLayout parent, int position, LabelItemBean item) {
                TextView view = (TextView) getLayoutInflater().inflate(R.layout.item_layout_grid_choose, parent, false);
                view.setText(item.getName());
                return view;
            }

            @Override
            public void onSelected(int position, View view) {
                super.onSelected(position, view);
                tagOptions.getLabel().get(position).setChecked(true);
            }

            @Override
            public void unSelected(int position, View view) {
                super.unSelected(position, view);
                tagOptions.getLabel().get(position).setChecked(false);
            }
        });
        if (tagOptions.getLabel() != null) {
            int count = tagOptions.getLabel().size();
            Set<Integer> dbSets = new HashSet<>();
            for (int i = 0; i < count; i++) {
                if (tagOptions.getLabel().get(i).isChecked()) {
                    dbSets.add(i);
                }
            }
            mThirdFl.getAdapter().setSelectedList(dbSets);
        }
    }

    /**
     * 选择风险害虫
     */
    @OnClick(R2.id.tv_risk_vermin)
    public void clickRiskVermin() {
        // The popup opens with every loaded pest and its current checked state. Typing a keyword
        // queries the server through searchVermin.
        MultiSelectPopup.Builder builder = new MultiSelectPopup.Builder(activity);
        for (SelectableItemBean varmin : verminItems) {
            builder.addItem(varmin.getId(), varmin.getName(), varmin.isChecked());
        }
        builder.setSearchListener(new MultiSelectPopup.SearchListener() {
            @Override
            public void onSearch(String keyword, MultiSelectPopup.ResultCallback callback) {
                searchVermin(keyword, callback);
            }
        });
        builder.setHint("搜索害虫");
        builder.setButtonText("搜索");
        MultiSelectPopup multiSelectPopup = builder.build();
        multiSelectPopup.showPopupWindow();
        // The listener is attached after the popup is shown. This still works because submission
        // only happens later, on user action.
        multiSelectPopup.setSubmitListener(new MultiSelectPopup.SubmitListener() {
            @Override
            public void onSubmit(ArrayList<String> selectedIds, ArrayList<String> selectedNames) {
                // An empty submission restores the placeholder text and unchecks every pest, which
                // later makes submitForm reject the form.
                if (selectedIds.size() == 0) {
                    tv_risk_vermin.setText("请选择");
                    for (SelectableItemBean item : verminItems) {
                        item.setChecked(false);
                    }
                } else {
                    // Joins the chosen names with commas. For example, ["X", "Y"] becomes "X,Y,"
                    // and then "X,Y" once the last comma is removed.
                    StringBuilder sb = new StringBuilder();
                    for (String k : selectedNames) {
                        sb.append(k);
                        sb.append(",");
                    }
                    if (sb.length() > 0) {
                        sb.deleteCharAt(sb.lastIndexOf(","));
                    }
                    tv_risk_vermin.setText(sb.toString());
                    // All flags are cleared and then set again by id. A pest picked from search
                    // results that is not in verminItems gets no flag, but its name still appears
                    // in the text.
                    for (SelectableItemBean item : verminItems) {
                        item.setChecked(false);
                    }
                    for (String k : selectedIds) {
                        for (SelectableItemBean item : verminItems) {
                            if (item.getId().equals(k)) {
                                item.setChecked(true);
                                break;
                            }
                        }
                    }
                }
            }
        });
    }

    private void searchVermin(String key, MultiSelectPopup.ResultCallback callback) {
        // Search results are always offered unchecked, whatever was picked before. A null callback
        // is tolerated.
        subscribeSilently(api.searchRiskPests(key), new BaseResponseObserver<List<SelectableItemBean>>(app) {
            @Override
            public void onSuccess(BaseResponse<List<SelectableItemBean>> response) {
                List<Object> results = new ArrayList<>();
                if (response.getData() != null) {
                    for (SelectableItemBean bean : response.getData()) {
                        results.add(new MultiSelectPopup.ListItem(bean.getId(), bean.getName(), false));
                    }
                }
                if (callback != null) {
                    callback.onResult(results);
                }
            }
        });
    }

    /**
     * 选择快捷语
     */
    @OnClick(R2.id.tv_edit_desc)
    public void clickDesc() {
        hideCurrentFocusKeyboard();
        showPhrasePicker(et_desc);
    }

    @OnClick(R2.id.tv_edit_suggest)
    public void clickSuggest() {
        hideCurrentFocusKeyboard();
        showPhrasePicker(et_suggest);
    }

    @OnClick(R2.id.tv_edit_goal)
    public void clickGoal() {
        hideCurrentFocusKeyboard();
        showPhrasePicker(et_goal);
    }

    private void showPhrasePicker(final EditText editText) {
        // A null or empty phrase list shows a toast and opens nothing.
        if (quickPhrases == null || quickPhrases.size() == 0) {
            showToast("暂无选择快捷语数据可供选择");
            return;
        }
        ListPopup.PopupBuilder builder = new ListPopup.PopupBuilder(activity);
        for (WordBean word : quickPhrases) {
            builder.addItem(word.getId(), word.getWords());
        }
        ListPopup listPopup = builder.build();
        listPopup.setPopupGravity(Gravity.BOTTOM);
        listPopup.showPopupWindow();
        listPopup.setListener(new ListPopup.ItemClickListener() {
            @Override
            public void onItemClick(String id, String words) {
                // The chosen phrase is appended to the existing text and the cursor moves to the
                // end. For example, "abc" plus "def" gives "abcdef" with the cursor at 6.
                StringBuilder stringBuilder = new StringBuilder(editText.getText().toString());
                stringBuilder.append(words);
                editText.setText(stringBuilder.toString());
                editText.setSelection(stringBuilder.toString().length());
            }

            // The numeric-id callback of ListPopup is not used by this picker.
            @Override
            public void onItemClick(long productId, String products) {
                //ignore
            }
        });
    }

    /**
     * 提交表单
     */
    public void submitForm() {
        //风险种类
        String firstTags = "";
        //风险等级
        String secondTags = "";
        //风险标签
        String thirdTags = "";
        // Validates, then uploads the images. Each tag group is joined from the checked flags, and
        // the checks run in a fixed order (type, pest, grade, label); the first one that fails
        // shows its toast and stops the submit.
        String pest = tv_risk_vermin.getText().toString().trim();

        if (tagOptions != null && tagOptions.getTypes() != null) {
            StringBuilder stringBuilder = new StringBuilder();
            for (TypeItemBean type : tagOptions.getTypes()) {
                if (type.isChecked()) {
                    stringBuilder.append(type.getName()).append(",");
                }
            }
            // The length check skips the removal when nothing is checked. For example, "A,B,"
            // becomes "A,B", while "" stays "" and so fails validation.
            if (stringBuilder.toString().length() > 1) {
                stringBuilder.deleteCharAt(stringBuilder.lastIndexOf(","));
            }
            firstTags = stringBuilder.toString();
        }

        if (tagOptions != null && tagOptions.getGrade() != null) {
            StringBuilder stringBuilder = new StringBuilder();
            for (GradeItemBean type : tagOptions.getGrade()) {
                if (type.isChecked()) {
                    stringBuilder.append(type.getName()).append(",");
                }
            }
            if (stringBuilder.toString().length() > 1) {
                stringBuilder.deleteCharAt(stringBuilder.lastIndexOf(","));
            }
            secondTags = stringBuilder.toString();
        }

        if (tagOptions != null && tagOptions.getLabel() != null) {
            StringBuilder stringBuilder = new StringBuilder();
            for (LabelItemBean type : tagOptions.getLabel()) {
                if (type.isChecked()) {
                    stringBuilder.append(type.getName()).append(",");
                }
            }
            if (stringBuilder.toString().length() > 1) {
                stringBuilder.deleteCharAt(stringBuilder.lastIndexOf(","));
            }
            thirdTags = stringBuilder.toString();
        }

        String desc = et_desc.getText().toString().trim();
        String suggestion = et_suggest.getText().toString().trim();
        String goal = et_goal.getText().toString().trim();

        if (TextUtils.isEmpty(firstTags) || firstTags.equals("请选择")) {
            showToast("请选择风险类别");
            return;
        }

        // The pest text is "请选择" when nothing has been chosen.
        if (TextUtils.isEmpty(pest) || pest.equals("请选择")) {
            showToast("请选择靶标");
            return;
        }

        if (TextUtils.isEmpty(secondTags) || secondTags.equals("请选择")) {
            showToast("请选择风险等级");
            return;
        }

        if (TextUtils.isEmpty(thirdTags) || thirdTags.equals("请选择")) {
            showToast("请选择风险标签");
            return;
        }

        // The dialog stays open through the upload and the save. It is dismissed only in the
        // upload-failure path or in one of saveRiskRecord's callbacks.
        showLoadingDialog("正在提交数据...");
        // A new record sends a null base url to the uploader.
        String url = riskDetail == null ? null : riskDetail.getUrl();

        // This is the grid's own list, so whatever the grid currently holds is what gets uploaded.
        ArrayList<ImageBean> list = gridLayout.getUrlList();
        uploader.uploadImages(taskId, app.getRiskPath(), url, list, new ImageUploadPresenter.UploadCallback() {
            @Override
            public void onSuccess(String s) {
                // The string returned by the upload becomes the imgs value of the save request.
                saveRiskRecord(s);
            }

            @Override
            public void onFailure(String s) {
                dismissLoadingDialog();
                showToast("提交失败");
            }
        });
    }

    /**
     * Rebuilds the tag strings from the current checked flags instead of receiving them from
     * submitForm, using the same join and trailing-comma removal.
     */
    private void saveRiskRecord(String imgs) {
        String firstTags = "";
        String secondTags = "";
        String thirdTags = "";
        String pest = tv_risk_vermin.getText().toString().trim();

        if (tagOptions != null && tagOptions.getTypes() != null) {
            StringBuilder stringBuilder = new StringBuilder();
            for (TypeItemBean type : tagOptions.getTypes()) {
                if (type.isChecked()) {
                    stringBuilder.append(type.getName()).append(",");
                }
            }
            if (stringBuilder.toString().length() > 1) {
                stringBuilder.deleteCharAt(stringBuilder.lastIndexOf(","));
            }
            firstTags = stringBuilder.toString();
        }

        if (tagOptions != null && tagOptions.getGrade() != null) {
            StringBuilder stringBuilder = new StringBuilder();
            for (GradeItemBean type : tagOptions.getGrade()) {
                if (type.isChecked()) {
                    stringBuilder.append(type.getName()).append(",");
                }
            }
            if (stringBuilder.toString().length() > 1) {
                stringBuilder.deleteCharAt(stringBuilder.lastIndexOf(","));
            }
            secondTags = stringBuilder.toString();
        }

        if (tagOptions != null && tagOptions.getLabel() != null) {
            StringBuilder stringBuilder = new StringBuilder();
            for (LabelItemBean type : tagOptions.getLabel()) {
                if (type.isChecked()) {
                    stringBuilder.append(type.getName()).append(",");
                }
            }
            if (stringBuilder.toString().length() > 1) {
                stringBuilder.deleteCharAt(stringBuilder.lastIndexOf(","));
            }
            thirdTags = stringBuilder.toString();
        }

        // The id is null for a new record or after resetForm, and the record's id when editing.
        String id = riskDetail == null ? null : riskDetail.getId();
        String pestId = tv_risk_vermin.getText().toString().trim();
        String desc = et_desc.getText().toString().trim();
        String suggestion = et_suggest.getText().toString().trim();
        String goal = et_goal.getText().toString().trim();
        // Every outcome dismisses the loading dialog: a server-reported error, a thrown error, and
        // both branches of a response.
        subscribeWithErrorCallback(api.saveRiskDetail(taskId, id, firstTags, secondTags, thirdTags, pestId, imgs, desc, suggestion, goal), new BaseResponseObserver<ResultBean>(app) {
            @Override
            public void showError(String msg) {
                super.showError(msg);
                dismissLoadingDialog();
            }

            @Override
            public void onSuccess(BaseResponse<ResultBean> response) {
                dismissLoadingDialog();
                // Only a successful result marks the screen as saved and offers to add the next
                // record. A failure result keeps the form as it is.
                if (response.getData().isSuccess()) {
                    showToast("提交成功");
                    markSaved();
                } else {
                    showToast("提交失败");
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                dismissLoadingDialog();
                // A thrown error's message is appended to the failure toast.
                showToast("提交失败," + throwable.getMessage());
            }
        });
    }

    /**
     * Returns the form to new-record state without reloading options, pests or phrases. It uses
     * the adapters, so it must run after fillForm has built them.
     */
    private void resetForm() {
        riskDetail = null;
        riskId = null;
        if (tagOptions != null && tagOptions.getTypes() != null) {
            for (TypeItemBean type : tagOptions.getTypes()) {
                type.setChecked(false);
            }
        }

        if (tagOptions != null && tagOptions.getGrade() != null) {
            for (GradeItemBean type : tagOptions.getGrade()) {
                type.setChecked(false);
            }
        }

        if (tagOptions != null && tagOptions.getLabel() != null) {
            for (LabelItemBean type : tagOptions.getLabel()) {
                type.setChecked(false);
            }
        }
        // Both the checked flags and the adapter selections are cleared, and onChanged redraws
        // each layout, so the flags and the views stay in step.
        mFirstFl.getAdapter().setSelectedList(new HashSet<Integer>());
        mFirstFl.onChanged();
        mSecondFl.getAdapter().setSelectedList(new HashSet<Integer>());
        mSecondFl.onChanged();
        mThirdFl.getAdapter().setSelectedList(new HashSet<Integer>());
        mThirdFl.onChanged();
        for (SelectableItemBean item : verminItems) {
            item.setChecked(false);
        }
        tv_risk_vermin.setText("请选择");

        // The images go back to just the add slot.
        images.clear();
        images.add(new ImageBean());
        gridLayout.setItemPosition(0);
        gridLayout.setUrlList(images);

        et_desc.setText("");
        et_suggest.setText("");
        et_goal.setText("");
    }

    @Override
    public void onNavigateBack() {
        // If nothing has been saved, the default back behaviour runs; once a save has succeeded,
        // leaving always returns an OK result.
        if (!saved) {
            super.onNavigateBack();
        } else {
            finishWithResult();
        }
    }

    private void markSaved() {
        // The flag is set before the dialog opens, so even a dismissed dialog leaves saved true.
        saved = true;
        askAddNext();
    }

    private void askAddNext() {
        // Cancel finishes with a result. Confirm calls resetForm and stays on this screen, and
        // saved remains true.
        DialogUtils.showReminderDialog(activity, "保存成功", "是否新增下一个",
                new ReminderDialog.CancelListener() {
                    @Override
                    public void onCancel() {
                        finishWithResult();
                    }
                },
                new ReminderDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        resetForm();
                    }
                });
    }

    private void finishWithResult() {
        // The caller receives RESULT_OK with "operateFlag" set to true.
        Intent data = new Intent();
        data.putExtra("operateFlag", true);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    public List<ImageBean> getSelectedPictures() {
        return images;
    }

    @Override
    public void onChoosePicturesChanged(List<ImageBean> newImages) {
        images.clear();
        images.addAll(newImages);
        gridLayout.setUrlList(newImages);
    }

    @Override
    public int getMaxPictureCount() {
        return 4;
    }
}
