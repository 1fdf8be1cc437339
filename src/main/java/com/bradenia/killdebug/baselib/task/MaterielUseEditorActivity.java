/*
 * Edits one pesticide-use record of a task. initViews starts loadData, which zips the remark
 * shortcuts with the full drug list and only then calls loadMaterielDetail, whose PestInfo feeds
 * fillForm. The pest and usage-type flags inside materielDetail are the shared selection state:
 * applySelections sets them from an existing record, the two TagFlowLayout adapters keep them in
 * step with taps, and clickOk and resetForm read or clear them. clickOk checks the drug, usage
 * type and target pests, then saves through TaskRepository. On success it sets saved, so leaving
 * the screen by back or through the save dialog returns RESULT_OK with operateFlag.
 */
package com.bradenia.killdebug.baselib.task;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.status.layout.callback.OnRefreshListener;
import com.status.layout.core.LoadService;
import com.bradenia.killdebug.baselib.BaseActivity;
import com.bradenia.killdebug.baselib.R;
import com.bradenia.killdebug.baselib.R2;
import com.bradenia.killdebug.baselib.bean.BaseResponse;
import com.bradenia.killdebug.baselib.bean.MaterielBean;
import com.bradenia.killdebug.baselib.bean.PestInfo;
import com.bradenia.killdebug.baselib.bean.PestOption;
import com.bradenia.killdebug.baselib.bean.PestType;
import com.bradenia.killdebug.baselib.bean.PesticideBean;
import com.bradenia.killdebug.baselib.bean.ResultBean;
import com.bradenia.killdebug.baselib.bean.UseRegion;
import com.bradenia.killdebug.baselib.bean.WordBean;
import com.bradenia.killdebug.baselib.location.DialogUtils;
import com.bradenia.killdebug.baselib.location.MaterielApi;
import com.bradenia.killdebug.baselib.location.TaskRepository;
import com.bradenia.killdebug.baselib.network.BaseResponseObserver;
import com.bradenia.killdebug.baselib.view.dialog.ReminderDialog;
import com.bradenia.killdebug.baselib.view.popup.ListPopup;
import com.bradenia.killdebug.baselib.view.popup.SearchListPopup;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 物料使用编辑
 */

public class MaterielUseEditorActivity extends BaseActivity {

    @BindView(R2.id.container_root)
    ViewGroup container_root;

    @BindView(R2.id.rl_drug_name)
    LinearLayout rl_drug_name;
    @BindView(R2.id.tv_drug_name)
    TextView tv_drug_name;       //农药名称
    @BindView(R2.id.tv_drug_pi_hao)
    TextView tv_drug_pi_hao;     //农药批号
    @BindView(R2.id.tv_drug_component)
    TextView tv_drug_component;  //农药成分
    @BindView(R2.id.tv_drug_mix_ratio)
    EditText tv_drug_mix_ratio;  //混合配比

    @BindView(R2.id.et_drug_count)
    EditText et_drug_count;      //农药使用量
    @BindView(R2.id.tv_unit)
    TextView tv_unit;            //农药的单位
    @BindView(R2.id.rl_use_way)
    LinearLayout rl_use_way;     //用药方式
    @BindView(R2.id.rl_goal_vermin)
    LinearLayout rl_goal_vermin; //目标有害生物

    @BindView(R2.id.flow_layout_first)
    TagFlowLayout mFirstFl;
    @BindView(R2.id.flow_layout_second)
    TagFlowLayout mSecondFl;

    @BindView(R2.id.et_drug_use_address)
    EditText et_drug_use_address;//用药地址
    @BindView(R2.id.et_use_square)
    EditText et_use_square;      //用药面积
    @BindView(R2.id.et_mark)
    EditText et_mark;            //备注


    MaterielApi materielApi;
    String taskId;                //任务ID
    /**
     * Taken from the passed record and sent unchanged on save; picking another drug in the popup
     * does not change it, and resetForm sets it to null.
     */
    String drugType;              //用药类型ID
    /**
     * Set from an existing record or by a pick in the drug popup; while it is null or empty,
     * clickOk stops with a toast before saving.
     */
    String drugId;                //物料ID;

    /**
     * Single source for the shortcut, drug search, pest option and save requests used on this
     * screen.
     */
    TaskRepository request = new TaskRepository(this);
    /**
     * Filled by loadData from searchDrugs(null). Its selected flags mark which drug shows as
     * picked the next time the popup opens; results of keyword searches are never added here.
     */
    List<PesticideBean> drugList = new ArrayList<>();   //农药商品列表;

    /**
     * Stays null when the server returns no data; showMarkPicker checks for that before building
     * its list.
     */
    List<WordBean> markShortcuts; //备注内容的快捷语

    /**
     * Stays true after resetForm, so backing out after a save and a reset still returns a result.
     */
    boolean saved;  //是否已经提交过当前表单
    /**
     * The record passed in for editing; null means a new record, and fillForm then leaves every
     * text field blank.
     */
    MaterielBean materielBean;
    /**
     * Holds the target pest options, usage types and use regions. The selection flags on its
     * option objects are what clickOk reads when it builds the save request.
     */
    PestInfo materielDetail;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_materiel_use_editor;
    }

    @Override
    protected void handleIntent(Intent intent) {
        // With no record in the intent, drugType and drugId stay null, so a new entry must pick a
        // drug before clickOk will save.
        taskId = intent.getStringExtra("taskId");
        materielBean = intent.getParcelableExtra("materielBean");

        drugType = materielBean == null ? null : materielBean.getDrugType();
        drugId = materielBean == null ? null : materielBean.getDrugId();
    }

    @Override
    protected void initViews() {
        initTitleBar();
        setTitle("物料使用");
        setBackVisible(true);
        materielApi = new MaterielApi(this);

        // Shows loading until loadMaterielDetail succeeds. A refresh from the error view restarts
        // the whole chain at loadData, not just the failed request.
        loadService = new LoadService(container_root);
        loadService.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        loadService.showLoading();
        tv_unit.setText("");
        // The way of use is one name (applySelections matches one), so the list takes one choice.
        mSecondFl.setMaxSelectCount(1);

        enableFocusOnTouch(et_drug_use_address);
        enableFocusOnTouch(et_use_square);
        enableFocusOnTouch(et_drug_count);
        enableFocusOnTouch(et_mark);
        enableFocusOnTouch(tv_drug_mix_ratio);

        loadData();
    }

    private void loadData() {
        Observable<BaseResponse<List<WordBean>>> flowable1 = request.getShortcuts(2);
        Observable<BaseResponse<List<PesticideBean>>> flowable2 = request.searchDrugs(null);

        // zip waits for both requests and combines their results into one signal. If either
        // request fails, the error consumer shows the error view and the detail is never
        // requested.
        Observable<Boolean> flowable3 = Observable.zip(flowable1, flowable2, new BiFunction<BaseResponse<List<WordBean>>, BaseResponse<List<PesticideBean>>, Boolean>() {
            @Override
            public Boolean apply(BaseResponse<List<WordBean>> listBaseResponse, BaseResponse<List<PesticideBean>> response2) throws Exception {
                markShortcuts = listBaseResponse.getData();
                // Cleared before refilling so that a refresh after an error does not duplicate
                // drugs.
                drugList.clear();
                if(response2.getData() != null && response2.getData().size() > 0){
                    drugList.addAll(response2.getData());
                }
                return true ;
            }
        });

        subscribeWithErrorCallback(flowable3, new Consumer<Boolean>() {
            @Override
            public void accept(Boolean response) throws Exception {
                // The detail request starts only after both lists have arrived, so fillForm always
                // runs with drugList and markShortcuts already set.
                loadMaterielDetail();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
                loadService.showError();
            }
        });
    }

    private void loadMaterielDetail() {
        // The observer's showError and the throwable consumer both switch to the error view. Only
        // onSuccess shows the content and fills the form.
        subscribeWithErrorCallback(request.getMaterielPests(taskId), new BaseResponseObserver<PestInfo>(app) {
            @Override
            public void showError(String errorMessage) {
                super.showError(errorMessage);
                loadService.showError();
            }

            @Override
            public void onSuccess(BaseResponse<PestInfo> response) {
                materielDetail = response.getData();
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
     * A new record only gets its option chips. An existing record also gets its text fields, and
     * applySelections runs before the chips are bound because binding reads the selection flags to
     * build each preselected set.
     */
    private void fillForm() {

        //为空代表是新增
        if (materielBean == null) {
            if(materielDetail != null){
                bindFirstFlow();
                bindSecondFlow();
            }
            return;
        }

        //如果是老物料，填充卡片信息
        tv_drug_name.setText(materielBean.getDrugName());
        tv_drug_pi_hao.setText(materielBean.getBatchNumber());
        tv_drug_component.setText(materielBean.getComponent());
        tv_drug_mix_ratio.setText(materielBean.getMixRatio());
        tv_unit.setText(materielBean.getUnit());
        et_drug_count.setText(materielBean.getDrugCount());

        // Null or empty saved values become "" rather than being passed to the field as they are.
        et_drug_use_address.setText(TextUtils.isEmpty(materielBean.getUseAddress()) ? "" : materielBean.getUseAddress());
        et_use_square.setText(TextUtils.isEmpty(materielBean.getSquare()) ? "" : materielBean.getSquare());
        et_mark.setText(TextUtils.isEmpty(materielBean.getMark()) ? "" : materielBean.getMark());

        //详情数据存在时
        if(materielDetail != null){
            applySelections();
            bindFirstFlow();
            bindSecondFlow();
        }
    }

    /**
     * Matches names exactly, with no trimming or case folding. pestNames "A,B" flags the options
     * named A and B, while "A, B" would look for " B" and skip it. Only the first option with a
     * given name is flagged, and unmatched names are ignored.
     */
    private void applySelections() {

        //匹配上靶生物
        if(materielDetail.getPests() != null && !TextUtils.isEmpty(materielBean.getPestNames())){
            String[] names = materielBean.getPestNames().split(",");
            for(String name : names){
                for(PestOption option : materielDetail.getPests()){
                    if(option.getName().equals(name)){
                        option.setSelected(true);
                        break;
                    }
                }
            }
        }

        //匹配上使用方式
        if(materielDetail.getTypes() != null && !TextUtils.isEmpty(materielBean.getPestType())){
            for(PestType type : materielDetail.getTypes()){
                if(type.getName().equals(materielBean.getPestType())){
                    type.setSelected(true);
                    break;
                }
            }
        }
    }

    /**
     * The adapter's select callbacks write each tap back into the PestOption flags, which are what
     * clickOk reads; the chips' own state is never read. After the adapter is set, the flagged
     * positions are collected into the preselected set, so options [A, B, C] with B flagged give
     * {1}.
     */
    private void bindFirstFlow() {
        mFirstFl.setAdapter(new TagAdapter<PestOption>(materielDetail.getPests()) {
            @Override
            public View getView(FlowLayout parent, int position, PestOption option) {
                TextView textView = (TextView) getLayoutInflater().inflate(R.layout.item_layout_grid_choose,
                        parent, false);
                textView.setText(option.getName());
                return textView;
            }

            @Override
            public void onSelected(int position, View view) {
                super.onSelected(position, view);
                materielDetail.getPests().get(position).setSelected(true);
            }

            @Override
            public void unSelected(int position, View view) {
                super.unSelected(position, view);
                materielDetail.getPests().get(position).setSelected(false);
            }
        });
        if(materielDetail.getPests() != null){
            int size = materielDetail.getPests().size();
            Set<Integer> set = new HashSet<>();
            for(int i = 0; i < size; i++){
                if(materielDetail.getPests().get(i).isSelected()){
                    set.add(i);
                }
            }
            mFirstFl.getAdapter().setSelectedList(set);
        }
    }

    /**
     * Same pattern as bindFirstFlow, applied to the usage-type flags that clickOk joins into
     * strTypes.
     */
    private void bindSecondFlow() {
        mSecondFl.setAdapter(new TagAdapter<PestType>(materielDetail.getTypes()) {
            @Override
            public View getView(FlowLayout parent, int position, PestType type) {
                TextView textView = (TextView) getLayoutInflater().inflate(R.layout.item_layout_grid_choose,
                        parent, false);
                textView.setText(type.getName());
                return textView;
            }

            @Override
            public void onSelected(int position, View view) {
                super.onSelected(position, view);
                materielDetail.getTypes().get(position).setSelected(true);
            }

            @Override
            public void unSelected(int position, View view) {
                super.unSelected(position, view);
                materielDetail.getTypes().get(position).setSelected(false);
            }
        });
        if(materielDetail.getTypes() != null){
            int size = materielDetail.getTypes().size();
            Set<Integer> set = new HashSet<>();
            for(int i = 0; i < size; i++){
                if(materielDetail.getTypes().get(i).isSelected()){
                    set.add(i);
                }
            }
            mSecondFl.getAdapter().setSelectedList(set);
        }
    }

    /**
     * The popup opens on drugList with its current flags. A keyword search goes to the server
     * through loadDrugList, and its results come back through the popup's callback.
     */
    @OnClick(R2.id.rl_drug_name)
    public void clickDrugName() {

        hideCurrentFocusKeyboard();

        //点击则显示一个弹窗，或者弹窗调用服务端的搜索接口
        SearchListPopup.Builder builder = new SearchListPopup.Builder(activity);

        //展示出初始数据
        for(PesticideBean bean : drugList){
            builder.addItem(bean.getId(), bean.getName(), bean.isSelected());
        }

        builder.setSearchListener(new SearchListPopup.SearchListener() {
            @Override
            public void onSearch(String keyword, final SearchListPopup.ResultCallback callback) {
                loadDrugList(keyword, callback);
            }
        });
        builder.setHint("搜索物料");
        builder.setButtonText("搜索");

        SearchListPopup popup = builder.build();
        popup.showPopupWindow();
        popup.setSelectListener(new SearchListPopup.SelectListener() {
            @Override
            public void onSelect(String id, String name) {
                // drugId is taken from the popup even when the chosen drug is not in drugList,
                // such as one found only by a search. In that case the batch and component show
                // "无", and ratio and unit are emptied.
                drugId = id;
                tv_drug_name.setText(name);

                //先清空
                for(PesticideBean bean : drugList){
                    bean.setSelected(false);
                }
                //在更新数据
                PesticideBean pesticide = null;
                for(PesticideBean bean : drugList){
                    if(bean.getId().equals(id)){
                        pesticide = bean;
                        bean.setSelected(true);
                        break;
                    }
                }

                //填充物料信息详情
                if(pesticide != null){
                    tv_drug_pi_hao.setText(pesticide.getBatchNumber());//批号
                    tv_drug_component.setText(pesticide.getActiveIngredient());//成分
                    tv_drug_mix_ratio.setText(pesticide.getRatio());//配比
                    tv_unit.setText(pesticide.getUnit());//单位
                } else {
                    tv_drug_pi_hao.setText("无");
                    tv_drug_component.setText("无");
                    tv_drug_mix_ratio.setText("");
                    tv_unit.setText("");
                }
            }

            @Override
            public void onSelectById(long id, String name) {

            }
        });
    }

    /**
     * Every result comes back unselected. A null callback is skipped, and the results are not
     * stored in drugList.
     */
    private void loadDrugList(String keyword, final SearchListPopup.ResultCallback callback) {
        Observable<BaseResponse<List<PesticideBean>>> flowable = request.searchDrugs(keyword);
        subscribeSilently(flowable, new BaseResponseObserver<List<PesticideBean>>(app) {
            @Override
            public void onSuccess(BaseResponse<List<PesticideBean>> response) {
                List<Object> items = new ArrayList<>();
                if(response.getData() != null){
                    for(PesticideBean pesticide : response.getData()){
                        items.add(new SearchListPopup.ListItem(pesticide.getId(), pesticide.getName(), false));
                    }
                }
                if(callback != null){
                    callback.onResult(items);
                }
            }
        });
    }

    @Override
    public void onRightClick() {
        clickOk();
    }

    @OnClick(R2.id.iv_drug_use_address)
    public void clickUseAddress() {
        hideCurrentFocusKeyboard();
        showUseAddressPicker(et_drug_use_address);
    }

    @OnClick(R2.id.iv_mark)
    public void clickRemark() {
        hideCurrentFocusKeyboard();
        showMarkPicker(et_mark);
    }

    /**
     * A picked region name is appended to the text already typed instead of replacing it: "A"
     * followed by a pick of "B" gives "AB", and the cursor moves to the end. Without any loaded
     * regions, only a toast is shown.
     */
    private void showUseAddressPicker(final EditText editText) {

        if(materielDetail == null || materielDetail.getUseRegions() == null || materielDetail.getUseRegions().size() == 0){
            showToast("暂无选择快捷语数据可供选择");
            return;
        }

        ListPopup.PopupBuilder builder = new ListPopup.PopupBuilder(activity);
        for(UseRegion region : materielDetail.getUseRegions()){
            builder.addItem(region.getId(), region.getName());
        }

        ListPopup popup = builder.build();
        popup.setPopupGravity(Gravity.BOTTOM);
        popup.showPopupWindow();
        popup.setListener(new ListPopup.ItemClickListener() {
            @Override
            public void onItemClick(String id, String key) {
                StringBuilder sb = new StringBuilder(editText.getText().toString());
                sb.append(key);

                editText.setText(sb.toString());
                editText.setSelection(sb.toString().length());
            }

            @Override
            public void onItemClick(long id, String key) {

            }
        });
    }

    /**
     * Appends in the same way as the address picker, but takes its list from markShortcuts loaded
     * in loadData.
     */
    private void showMarkPicker(final EditText editText) {

        if(markShortcuts == null || markShortcuts.size() == 0){
            showToast("暂无选择快捷语数据可供选择");
            return;
        }

        ListPopup.PopupBuilder builder = new ListPopup.PopupBuilder(activity);
        for(WordBean wordBean : markShortcuts){
            builder.addItem(wordBean.getId(), wordBean.getWords());
        }

        ListPopup popup = builder.build();
        popup.setPopupGravity(Gravity.BOTTOM);
        popup.showPopupWindow();
        popup.setListener(new ListPopup.ItemClickListener() {
            @Override
            public void onItemClick(String id, String key) {
                StringBuilder sb = new StringBuilder(editText.getText().toString());
                sb.append(key);

                editText.setText(sb.toString());
                editText.setSelection(sb.toString().length());
            }

            @Override
            public void onItemClick(long id, String key) {

            }
        });
    }


    @OnClick(R2.id.btn_ok)
    public void clickOk() {
        String mixPan = tv_drug_mix_ratio.getText().toString().trim();   //配比
        String drugNum = et_drug_count.getText().toString().trim();      //数量

        String strPests = "";
        //靶生物
        if(materielDetail != null && materielDetail.getPests() != null){
            StringBuilder sb = new StringBuilder();
            for(PestOption option : materielDetail.getPests()){
                if(option.isSelected()){
                    sb.append(option.getName());
                    sb.append(",");
                }
            }
            // Drops the trailing comma: "A,B," becomes "A,B". With nothing selected the builder is
            // empty and stays empty, which the check below then rejects.
            if(sb.toString().length() > 1){
                sb.deleteCharAt(sb.lastIndexOf(","));
            }
            strPests = sb.toString();
        }

        //使用方式
        String strTypes = "";
        if(materielDetail != null && materielDetail.getTypes() != null){
            StringBuilder sb = new StringBuilder();
            for(PestType type : materielDetail.getTypes()){
                if(type.isSelected()){
                    sb.append(type.getName());
                    sb.append(",");
                }
            }
            if(sb.toString().length() > 1){
                sb.deleteCharAt(sb.lastIndexOf(","));
            }
            strTypes = sb.toString();
        }

        //使用地点
        String address = et_drug_use_address.getText().toString().trim();
        //使用面积
        String square = et_use_square.getText().toString().trim();
        //备注内容
        String remark = et_mark.getText().toString().trim();

        if(TextUtils.isEmpty(drugId)){
            showToast("请选择物料");
            return;
        }

        // An empty list, or one equal to the placeholder "请选择", blocks the save.
        if(TextUtils.isEmpty(strTypes) || strTypes.equals("请选择")){
            showToast("请选择使用方式");
            return;
        }

        if(TextUtils.isEmpty(strPests) || strPests.equals("请选择")){
            showToast("请选择靶标");
            return;
        }

        // The commit dialog is dismissed on every outcome: an error message, a server reply, or a
        // thrown error.
        showCommitDialog();
        Observable<BaseResponse<ResultBean>> flowable = request.saveMaterielRecord(taskId, mixPan, drugType, drugId,
                drugNum, strTypes, strPests, square, address, remark);
        subscribeWithErrorCallback(flowable, new BaseResponseObserver<ResultBean>(app) {
            @Override
            public void showError(String errorMessage) {
                super.showError(errorMessage);
                dismissLoadingDialog();
            }

            @Override
            public void onSuccess(BaseResponse<ResultBean> response) {
                dismissLoadingDialog();
                // When the reply reports failure, the form is kept as it is so the user can submit
                // again.
                if(response.getData().isSuccess()){
                    showToast("提交成功");
                    onSubmitSuccess();
                } else {
                    showToast("提交失败");
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                dismissLoadingDialog();
                showToast("提交失败," + throwable.getMessage());
            }
        });
    }

    @Override
    public void onNavigateBack() {
        // Once a save has succeeded, leaving the screen returns RESULT_OK with operateFlag, even
        // after a reset with no second save.
        if (!saved) {
            super.onNavigateBack();
        } else {
            finishWithResult();
        }
    }

    private void onSubmitSuccess() {
        saved = true;
        showSaveDialog();
    }

    /**
     * Prepares the same screen for another record. drugType and drugId are nulled, so clickOk
     * refuses until a drug is picked again. Both the option flags and the chips' selected sets are
     * cleared so old choices cannot reach the next save, and onChanged redraws the chips. taskId
     * and the loaded lists are kept.
     */
    private void resetForm() {

        for(PesticideBean bean : drugList){
            bean.setSelected(false);
        }
        drugType = null;
        drugId = null;
        tv_drug_name.setText("请选择");         //农药名称

        tv_drug_pi_hao.setText("无");           //农药批号
        tv_drug_component.setText("无");        //农药成分
        tv_drug_mix_ratio.setText("");          //混合配比

        if(materielDetail != null && materielDetail.getPests() != null){
            for(PestOption option : materielDetail.getPests()){
                option.setSelected(false);
            }
        }
        if(materielDetail != null && materielDetail.getTypes() != null){
            for(PestType type : materielDetail.getTypes()){
                type.setSelected(false);
            }
        }
        mFirstFl.getAdapter().setSelectedList(new HashSet<Integer>());
        mFirstFl.onChanged();
        mSecondFl.getAdapter().setSelectedList(new HashSet<Integer>());
        mSecondFl.onChanged();

        et_use_square.setText("");      //用药面积
        et_drug_count.setText("");      //农药使用量
        tv_unit.setText("");            //农药的单位
        et_drug_use_address.setText("");//用药地址
        et_mark.setText("");            //备注
    }

    private void showSaveDialog(){
        // Cancel closes the screen with a result; confirm keeps it open with an empty form.
        DialogUtils.showReminderDialog(activity, "保存成功", "是否新增下一个", new ReminderDialog.CancelListener() {
            @Override
            public void onCancel() {
                finishWithResult();
            }
        }, new ReminderDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                resetForm();
            }
        });
    }

    private void finishWithResult(){
        Intent intent = new Intent();
        // Only this method sets a result, and it always sends operateFlag true with RESULT_OK.
        intent.putExtra("operateFlag", true);
        setResult(RESULT_OK, intent);
        finish();
    }
}
