/*
 * Shows and edits a pest-risk evaluation for one task. On start it fetches quick phrases and the
 * task's pest report together, then fills a list of pest groups with level tags, a picture grid
 * and a remarks box. When editing is allowed, submitting first uploads the grid's pictures and
 * only then saves the chosen level per group, the returned image names and the trimmed remarks.
 * Level choices live on the LevelItem objects inside detail's pest list, the same objects the rows
 * show and the tags toggle, so the save reads exactly what the user tapped.
 */
package com.bradenia.killdebug.baselib.task;

import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.bradenia.killdebug.baselib.bean.ImageBean;
import com.bradenia.killdebug.baselib.bean.LevelGroup;
import com.bradenia.killdebug.baselib.bean.LevelItem;
import com.bradenia.killdebug.baselib.bean.PestReport;
import com.bradenia.killdebug.baselib.bean.ResultBean;
import com.bradenia.killdebug.baselib.bean.WordBean;
import com.bradenia.killdebug.baselib.location.ImageUploadPresenter;
import com.bradenia.killdebug.baselib.location.TaskRepository;
import com.bradenia.killdebug.baselib.network.BaseResponseObserver;
import com.bradenia.killdebug.baselib.view.MNineGridLayout;
import com.bradenia.killdebug.baselib.view.popup.ListPopup;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayoutChooseOne;
import com.zhy.view.flowlayout.TagFlowLayoutNoChoose;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.zhy.adapter.recyclerview.base.ViewHolder;

/**
 * 虫险评估
 */
public class VerminEvaluateActivity extends BaseActivity {
    @BindView(R2.id.container_root)
    ViewGroup container_root;
    @BindView(R2.id.rv_vermin)
    RecyclerView mRecyclerView;
    @BindView(R2.id.layout_nine_grid)
    MNineGridLayout gridLayout;
    @BindView(R2.id.et_desc)
    EditText et_desc;

    //控制某些元素是否能编辑
    boolean canEdit;
    /**
     * Created in initViews and used both for loading the task data and for saving the evaluation.
     */
    TaskRepository taskApi;
    ImageUploadPresenter uploader;
    /**
     * Filled by loadTaskData; null or empty makes the phrase button show a toast instead of a
     * popup.
     */
    List<WordBean> quickPhrases;
    /**
     * Null until the first load succeeds, which is why onRightClick returns early; its pest list
     * holds the same LevelGroup objects that items holds.
     */
    PestReport detail;

    //详情图片
    ArrayList<ImageBean> selectedImages = new ArrayList<>();
    /**
     * Rows backing the adapter, refilled from detail on each load.
     */
    List<LevelGroup> items = new ArrayList<>();
    CommonAdapter<LevelGroup> adapter;

    /**
     * Read from the "taskId" extra and used for loading, uploading and saving.
     */
    String taskId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vermin_evaluate;
    }

    @Override
    protected void handleIntent(Intent intent) {
        taskId = intent.getStringExtra("taskId");
        canEdit = intent.getBooleanExtra("canEditFlag", false);
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    /**
     * The right title button is visible only when canEdit, and it does nothing before data has
     * loaded.
     */
    @Override
    public void onRightClick() {
        if (detail == null) {
            return;
        }
        uploadAndSubmit();
    }

    /**
     * 先上传图片
     */
    private void uploadAndSubmit() {
        // The dialog stays up until the upload fails or the save call ends; each of those paths
        // dismisses it.
        showLoadingDialog("正在提交数据...");
        String oldUrl = null;
        if (detail != null) {
            oldUrl = detail.getUrl();
        }
        // The upload takes what the grid holds at this moment.
        ArrayList<ImageBean> list = gridLayout.getUrlList();
        uploader.uploadImages(taskId, app.getPestRiskPath(), oldUrl, list, new ImageUploadPresenter.UploadCallback() {
            @Override
            public void onSuccess(String imgNames) {
                // The save runs only after a successful upload, using the image names the uploader
                // returns.
                submitEvaluation(imgNames);
            }

            @Override
            public void onFailure(String s) {
                dismissLoadingDialog();
                showToast("提交失败");
            }
        });
    }

    /**
     * Builds one JSON object per pest group with "name" and, if a level is selected, "checked" set
     * to the first selected level's name. For example, levels Low, Medium and High with Medium
     * selected give checked "Medium", while a group with no selection is sent without "checked".
     * No pests gives an empty array.
     */
    private void submitEvaluation(String imgName) {
        JSONArray array = new JSONArray();
        if (detail.getPests() != null) {
            for (LevelGroup item : detail.getPests()) {
                JSONObject subItem = new JSONObject();
                try {
                    subItem.put("name", item.getName());
                    List<LevelItem> levels = item.getLevels();
                    for (LevelItem levelItem : levels) {
                        if (levelItem.isSelected()) {
                            subItem.put("checked", levelItem.getName());
                            break;
                        }
                    }
                } catch (JSONException e) {
                    // A JSONException here still lets the partly filled object be added to the
                    // array.
                    e.printStackTrace();
                }
                array.put(subItem);
            }
        }
        // Trimmed, so a box holding only spaces sends an empty string.
        String desc = et_desc.getText().toString().trim();
        subscribeWithErrorCallback(taskApi.saveRiskPests(
                taskId,
                array,
                imgName,
                desc),
                new BaseResponseObserver<ResultBean>(app) {
                    @Override
                    public void showError(String message) {
                        super.showError(message);
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onSuccess(BaseResponse<ResultBean> bean) {
                        dismissLoadingDialog();
                        // A delivered response can still report failure; only a true result closes
                        // the screen with a result.
                        if (bean.getData().isSuccess()) {
                            showToast("提交成功");
                            finishWithResult();
                        } else {
                            showToast("提交失败");
                        }
                    }
                },
                new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissLoadingDialog();
                        showToast("提交失败," + throwable.getMessage());
                    }
                });
    }

    /**
     * canEdit has to be read from the intent before this runs, because it controls the right
     * button and picks the row layout.
     */
    @Override
    protected void initViews() {
        initTitleBar();
        setTitleText("虫险评估");
        setRightVisible(canEdit);
        initListeners();

        taskApi = new TaskRepository(this);
        uploader = new ImageUploadPresenter(this);

        // The load service covers container_root with loading, error or content states, and
        // refreshing from the error state reruns loadTaskData.
        loadService = new LoadService(container_root);
        loadService.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadTaskData();
            }
        });
        loadService.showLoading();
        loadTaskData();

        // The picture grid shows four pictures per row.
        gridLayout.setEveryRowCount(4);
        hideKeyboardFromEditText(et_desc);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(activity, R.drawable.shape_bg_item_common_divider));
        mRecyclerView.addItemDecoration(itemDecoration);
        // convert casts item_flow_layout to the type matching this layout choice, so the layout
        // and the cast must stay paired.
        int mLayoutId = canEdit ? R.layout.item_vermin_eva_edit : R.layout.item_vermin_eva;
        adapter = new CommonAdapter<LevelGroup>(activity, mLayoutId, items) {
            @Override
            protected void convert(ViewHolder viewHolder, LevelGroup item, int i) {
                viewHolder.setText(R.id.item_tv, item.getName());

                // When no level is selected yet, marks the level whose name equals the saved
                // choice. This runs before the flow layout is built so its preselection picks it
                // up. A null choice matches nothing.
                boolean hasSelected = false;
                for (LevelItem levelItem : item.getLevels()) {
                    if (levelItem.isSelected()) {
                        hasSelected = true;
                        break;
                    }
                }
                for (LevelItem levelItem : item.getLevels()) {
                    if (!hasSelected && levelItem.getName().equals(item.getChecked())) {
                        levelItem.setSelected(true);
                        break;
                    }
                }
                // Editable rows get tags that write taps back to the LevelItem objects; read-only
                // rows only display the current selection.
                if (canEdit) {
                    TagFlowLayoutChooseOne mFlowLayout =
                            (TagFlowLayoutChooseOne) viewHolder.getView(R.id.item_flow_layout);
                    setupSingleChoiceFlow(mFlowLayout, item.getLevels());
                } else {
                    TagFlowLayoutNoChoose mFlowLayout1 =
                            (TagFlowLayoutNoChoose) viewHolder.getView(R.id.item_flow_layout);
                    setupReadOnlyFlow(mFlowLayout1, item.getLevels());
                }
            }
        };
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Shows each level as a tag and highlights the ones already flagged selected; tapping changes
     * nothing in the model.
     */
    private void setupReadOnlyFlow(TagFlowLayoutNoChoose tagFlowLayout, List<LevelItem> levels) {
        tagFlowLayout.setAdapter(new TagAdapter<LevelItem>(levels) {

            @Override
            public View getView(com.zhy.view.flowlayout.FlowLayout parent, int position, LevelItem levelItem) {
                TextView tv = (TextView) getLayoutInflater().inflate(R.layout.item_layout_vermin_eva,
                        parent, false);
                tv.setText(levelItem.getName());
                return tv;
            }
        });
        //需要提前设置已选中的item
        if (levels != null) {
            int size = levels.size();
            // Collects the indexes of selected levels, e.g. only the second one selected gives
            // {1}, and hands them to the adapter as its preselection.
            Set<Integer> mSelectedPosition = new HashSet<>();
            for (int i = 0; i < size; i++) {
                LevelItem item = levels.get(i);
                if (item.isSelected()) {
                    mSelectedPosition.add(i);
                }
            }
            tagFlowLayout.getAdapter().setSelectedList(mSelectedPosition);
        }
    }

    /**
     * Same display as the read-only variant, but the select and unselect callbacks keep
     * LevelItem.isSelected in step with the tags, which submitEvaluation later reads.
     */
    private void setupSingleChoiceFlow(TagFlowLayoutChooseOne tagFlowLayout, final List<LevelItem> levels) {
        tagFlowLayout.setAdapter(new TagAdapter<LevelItem>(levels) {
            @Override
            public void onSelected(int position, View view) {
                // The base handling runs before the model flag is updated.
                super.onSelected(position, view);
                LevelItem item = levels.get(position);
                item.setSelected(true);
            }

            @Override
            public void unSelected(int position, View view) {
                super.unSelected(position, view);
                LevelItem item = levels.get(position);
                item.setSelected(false);
            }

            @Override
            public View getView(com.zhy.view.flowlayout.FlowLayout parent, int position, LevelItem levelItem) {
                TextView tv = (TextView) getLayoutInflater().inflate(R.layout.item_layout_vermin_eva,
                        parent, false);
                tv.setText(levelItem.getName());
                return tv;
            }
        });
        //需要提前设置已选中的item
        if (levels != null) {
            int size = levels.size();
            Set<Integer> mSelectedPosition = new HashSet<>();
            for (int i = 0; i < size; i++) {
                LevelItem item = levels.get(i);
                if (item.isSelected()) {
                    mSelectedPosition.add(i);
                }
            }
            tagFlowLayout.getAdapter().setSelectedList(mSelectedPosition);
        }
    }


    /**
     * Zips the two requests so the combiner runs only once both have answered; the Boolean merely
     * signals completion, and the data is stored in fields. A failure in either request shows the
     * error state.
     */
    private void loadTaskData() {
        subscribeWithErrorCallback(
                Observable.zip(
                        taskApi.getShortcuts(3),
                        taskApi.getRiskPest(taskId),
                        new BiFunction<BaseResponse<List<WordBean>>, BaseResponse<PestReport>, Boolean>() {
                            @Override
                            public Boolean apply(BaseResponse<List<WordBean>> listBaseResponse,
                                                 BaseResponse<PestReport> pestReportBaseResponse) throws Exception {
                                // Both fields are set before showContent and showTaskData run, so
                                // showTaskData can read detail directly.
                                quickPhrases = listBaseResponse.getData();
                                detail = pestReportBaseResponse.getData();
                                return true;
                            }
                        }
                ),
                new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean result) throws Exception {
                        loadService.showContent();
                        showTaskData();
                    }
                },
                new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        loadService.showError();
                    }
                }
        );
    }

    private void showTaskData() {
        // Cleared first so that a refresh replaces rows instead of adding to them.
        items.clear();
        if (detail.getPests() != null) {
            items.addAll(detail.getPests());
        }
        adapter.notifyDataSetChanged();

        selectedImages.clear();
        // Each picture URL is detail's base URL joined with a relative name, e.g. base "b/" and
        // name "a.jpg" give "b/a.jpg"; empty names are skipped.
        String baseUrl = detail.getUrl();
        List<String> imgs = detail.getImgs();
        if (imgs != null) {
            for (String url : imgs) {
                if (TextUtils.isEmpty(url)) {
                    continue;
                }
                selectedImages.add(new ImageBean(Uri.parse(baseUrl + url), baseUrl + url));
            }
        }
        // In edit mode an empty ImageBean is appended as the add-picture slot while below the
        // maximum, so with a maximum of 9 and 3 pictures the grid gets 4 entries.
        if (canEdit) {
            if (selectedImages.size() < getMaxPictureCount()) {
                selectedImages.add(new ImageBean());
            }
        }
        gridLayout.setItemPosition(0);
        gridLayout.setUrlList(selectedImages);
        // A null or empty remark shows an empty box.
        et_desc.setText(
                TextUtils.isEmpty(detail.getRemarks()) ? "" : detail.getRemarks()
        );
    }

    @OnClick(R2.id.iv_desc)
    public void clickDesc() {
        // The keyboard is hidden first so the bottom popup is not covered.
        hideCurrentFocusKeyboard();
        showQuickPhrases(et_desc);
    }

    private void showQuickPhrases(final EditText editText) {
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
            public void onItemClick(long id, String text) {
            }

            // Only this overload acts: it appends the chosen phrase to the existing text and moves
            // the cursor to the end.
            @Override
            public void onItemClick(String itemId, String text) {
                StringBuilder builder = new StringBuilder(editText.getText().toString());
                builder.append(text);
                editText.setText(builder.toString());
                editText.setSelection(builder.toString().length());
            }
        });
    }


    /**
     * Sets RESULT_OK with "operateFlag" true so the caller can tell a save happened.
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("operateFlag", true);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Returns the live list, so the caller sees later changes.
     */
    @Override
    public List<ImageBean> getSelectedPictures() {
        return selectedImages;
    }

    /**
     * Replaces the contents in place, so the list returned by getSelectedPictures stays the same
     * instance, then refreshes the grid.
     */
    @Override
    public void onChoosePicturesChanged(List<ImageBean> selectedImages) {
        this.selectedImages.clear();
        this.selectedImages.addAll(selectedImages);
        gridLayout.setUrlList(selectedImages);
    }

    @Override
    public boolean isAllowAddPicture() {
        // Adding pictures is allowed only in edit mode.
        return canEdit;
    }
}
