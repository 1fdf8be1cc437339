/*
 * Edits one work-photo entry of a task, or creates a new one when no workId was passed: the user
 * manages a grid of images, writes a remark, and submits both. loadData picks the branch. Each
 * branch fetches the quick-phrase list, the edit branch also fetches the entry itself, and then
 * fillDetail fills imageBeans and the grid. Picker callbacks and EventBus posts both write into
 * the same imageBeans list. Submitting uploads the grid's images first, then saves the returned
 * uri together with the remark, and on success returns RESULT_OK with operateFlag so the list
 * screen reloads.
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
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.status.layout.callback.OnRefreshListener;
import com.status.layout.core.LoadService;
import com.bradenia.killdebug.baselib.BaseActivity;
import com.bradenia.killdebug.baselib.R;
import com.bradenia.killdebug.baselib.R2;
import com.bradenia.killdebug.baselib.bean.AttachmentBean;
import com.bradenia.killdebug.baselib.bean.BaseResponse;
import com.bradenia.killdebug.baselib.bean.ImageBean;
import com.bradenia.killdebug.baselib.bean.ResultBean;
import com.bradenia.killdebug.baselib.bean.WordBean;
import com.bradenia.killdebug.baselib.location.ImageUploadPresenter;
import com.bradenia.killdebug.baselib.location.TaskRepository;
import com.bradenia.killdebug.baselib.network.BaseResponseObserver;
import com.bradenia.killdebug.baselib.view.MNineGridLayout;
import com.bradenia.killdebug.baselib.view.popup.ListPopup;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import io.reactivex.functions.BiFunction;

public class LivePhotoDetailActivity extends BaseActivity {
    @BindView(R2.id.container_root)
    View container_root;
    @BindView(R2.id.et_mark)
    EditText et_mark;
    @BindView(R2.id.layout_nine_grid)
    MNineGridLayout gridLayout;
    TaskRepository presenter;
    /**
     * Shared by fillDetail, the picker callbacks and the EventBus handler, each of which writes
     * into this same instance.
     */
    ArrayList<ImageBean> imageBeans = new ArrayList<>();
    String taskId;
    /**
     * A null value selects create mode in loadData.
     */
    String workId;
    ImageUploadPresenter submitPresenter;
    /**
     * Null until a load succeeds. In create mode it holds a new, empty AttachmentBean.
     */
    AttachmentBean detail;
    List<WordBean> tags;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_photo_detail;
    }

    @Override
    public void onRightClick() {
        submit();
    }

    @Override
    protected void handleIntent(Intent intent) {
        taskId = intent.getStringExtra("taskId");
        workId = intent.getStringExtra("workId");
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    protected void initViews() {
        initTitleBar();
        initBackButton();
        setTitleText("现场工作照");
        setRightVisible(true);
        submitPresenter = new ImageUploadPresenter(this);
        presenter = new TaskRepository(this);
        loadService = new LoadService(container_root);
        loadService.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        loadService.showLoading();
        // The grid shows three images per row.
        gridLayout.setEveryRowCount(3);
        loadData();
    }

    private void loadData() {
        if (workId == null) {
            loadCreateData();
        } else {
            loadDetailWithWork();
        }
    }

    private void loadDetailWithWork() {
        // zip waits for both the phrase list and the entry and then pairs them. If either request
        // fails, the error consumer runs and nothing is filled. The Boolean result only signals
        // that both fields are set.
        subscribeWithErrorCallback(Observable.zip(presenter.getShortcuts(5), presenter.getWorkImageById(taskId, workId), new BiFunction<BaseResponse<List<WordBean>>, BaseResponse<AttachmentBean>, Boolean>() {
            @Override
            public Boolean apply(BaseResponse<List<WordBean>> listBaseResponse, BaseResponse<AttachmentBean> attachmentBeanBaseResponse) throws Exception {
                tags = listBaseResponse.getData();
                detail = attachmentBeanBaseResponse.getData();
                return true;
            }
        }), new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                loadService.showContent();
                fillDetail();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                loadService.showError();
            }
        });
    }

    private void loadCreateData() {
        subscribeWithErrorCallback(presenter.getShortcuts(5), new BaseResponseObserver<List<WordBean>>(app) {
            @Override
            public void showError(String err) {
                super.showError(err);
                loadService.showError();
            }

            @Override
            public void onSuccess(BaseResponse<List<WordBean>> response) {
                loadService.showContent();
                tags = response.getData();
                // Create mode fills the form from a new, empty AttachmentBean.
                detail = new AttachmentBean();
                fillDetail();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                loadService.showError();
            }
        });
    }

    private void fillDetail() {
        String baseUrl = detail.getUrl();
        List<String> imgs = detail.getImgs();
        if (imgs != null) {
            for (String img : imgs) {
                // Blank names are skipped. Every other name is joined to the base url, and the
                // result is used for both the Uri and the path string.
                if (TextUtils.isEmpty(img)) {
                    continue;
                }
                imageBeans.add(new ImageBean(Uri.parse(baseUrl + img), baseUrl + img));
            }
        }
        // An empty ImageBean is appended after the real images, so two stored names give the grid
        // three entries.
        imageBeans.add(new ImageBean());
        gridLayout.setItemPosition(0);
        gridLayout.setUrlList(imageBeans);
        et_mark.setText(TextUtils.isEmpty(detail.getRemarks()) ? "" : detail.getRemarks());
    }

    /**
     * Replaces the images with the list posted over EventBus.
     *
     * @param data the new image list
     */
    @Subscribe
    public void onListImageBean(ArrayList<ImageBean> data) {
        // The incoming list replaces the contents in place, keeping the same instance. The grid is
        // then asked to lay out again rather than handed a new list.
        imageBeans.clear();
        for (ImageBean bean : data) {
            imageBeans.add(bean);
        }
        gridLayout.postLayoutImages();
    }

    @Override
    public List<ImageBean> getSelectedPictures() {
        // Returns the field itself, so callers see, and can change, the same list the screen uses.
        return imageBeans;
    }

    @Override
    public void onChoosePicturesChanged(List<ImageBean> beans) {
        // Unlike the EventBus path, this path also passes the new list to the grid.
        imageBeans.clear();
        imageBeans.addAll(beans);
        gridLayout.setUrlList(beans);
    }

    @Override
    public int getMaxPictureCount() {
        // Reported to the base activity as the image limit.
        return 100;
    }

    @Override
    public boolean isMultiImage() {
        return true;
    }


    private void submit() {
        showLoadingDialog("正在提交数据...");
        // detail is null if submit is tapped before a load has finished, and the url passed on is
        // then null.
        String removeUrl = detail != null ? detail.getUrl() : null;
        // The list is taken from the grid rather than from imageBeans, so it holds whatever the
        // grid shows at tap time.
        ArrayList<ImageBean> urlList = gridLayout.getUrlList();
        // Saving waits for the upload callback. The loading dialog stays up until saveWork ends or
        // the upload fails.
        submitPresenter.uploadImages(taskId, app.getWorkPicPath(), removeUrl, urlList, new ImageUploadPresenter.UploadCallback() {
            @Override
            public void onSuccess(String uri) {
                saveWork(uri);
            }

            @Override
            public void onFailure(String err) {
                dismissLoadingDialog();
                showToast("提交失败");
            }
        });
    }

    private void saveWork(String uri) {
        // An empty id is sent when detail is null; otherwise the entry's own id is sent.
        String id = detail != null ? detail.getId() : "";
        subscribeWithErrorCallback(presenter.saveWorkImages(id, taskId, uri, et_mark.getText().toString()), new BaseResponseObserver<ResultBean>(app) {
            @Override
            public void showError(String err) {
                super.showError(err);
                dismissLoadingDialog();
            }

            @Override
            public void onSuccess(BaseResponse<ResultBean> response) {
                dismissLoadingDialog();
                finishWithResult();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                dismissLoadingDialog();
                showToast("提交数据失败:" + throwable.getMessage());
            }
        });
    }

    private void finishWithResult() {
        Intent data = new Intent();
        // operateFlag is the extra that LivePhotoActivity checks before it reloads its list.
        data.putExtra("operateFlag", true);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @OnClick(R2.id.iv_additional)
    public void clickAdditional() {
        // Hides the keyboard before the popup opens at the bottom of the screen.
        hideCurrentFocusKeyboard();
        showQuickTags(et_mark);
    }

    // Lets the user pick a quick phrase and appends it to the text field
    private void showQuickTags(final EditText editText) {
        if (tags == null || tags.size() == 0) {
            showToast("暂无选择快捷语数据可供选择");
        } else {
            ListPopup.PopupBuilder builder = new ListPopup.PopupBuilder(activity);
            for (WordBean word : tags) {
                builder.addItem(word.getId(), word.getWords());
            }
            ListPopup popup = builder.build();
            popup.setPopupGravity(Gravity.BOTTOM);
            popup.showPopupWindow();
            popup.setListener(new ListPopup.ItemClickListener() {
                @Override
                public void onItemClick(String id, String text) {
                    // The chosen phrase is appended to the current text and the cursor moves to
                    // the end. For text ab and phrase c, the field becomes abc with the cursor at
                    // 3.
                    StringBuilder sb = new StringBuilder(editText.getText().toString());
                    sb.append(text);
                    editText.setText(sb.toString());
                    editText.setSelection(sb.toString().length());
                }

                @Override
                public void onItemClick(long id, String text) {

                }

            });
        }
    }
}
