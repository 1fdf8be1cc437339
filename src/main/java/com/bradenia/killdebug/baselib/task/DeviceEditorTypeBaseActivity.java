/*
 * Base screen for checking one device within a task: it loads the device's check detail and
 * quick-reply phrases together, fills a form of option tags, a remark field and a photo grid, and
 * saves the edits back. Loading runs through loadData, whose zipped result feeds fillDeviceInfo
 * and the tag setup. Saving runs submit, then the image upload, then saveDeviceData, which turns
 * the option lists into name:value strings. firstOptions and secondOptions are shared state: the
 * parsers append to them, the tag adapters change their flags or values as the user edits, and the
 * save reads them back. After a successful save the screen either finishes with a result or, when
 * more device ids were passed in, resets and loads the next device in place. A subclass calls
 * initEditorViews after its views are bound, since that call creates the repository and loader
 * that loadData needs.
 */
package com.bradenia.killdebug.baselib.task;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jmf.addsubutils.AddSubUtils;
import com.bradenia.killdebug.baselib.BaseActivity;
import com.bradenia.killdebug.baselib.R;
import com.bradenia.killdebug.baselib.R2;
import com.bradenia.killdebug.baselib.bean.BaseResponse;
import com.bradenia.killdebug.baselib.bean.CheckItemDetail;
import com.bradenia.killdebug.baselib.bean.DeviceOption;
import com.bradenia.killdebug.baselib.bean.ImageBean;
import com.bradenia.killdebug.baselib.bean.ResultBean;
import com.bradenia.killdebug.baselib.bean.WordBean;
import com.bradenia.killdebug.baselib.event.TextValue;
import com.bradenia.killdebug.baselib.location.DialogUtils;
import com.bradenia.killdebug.baselib.location.ImageUploadPresenter;
import com.bradenia.killdebug.baselib.location.TaskRepository;
import com.bradenia.killdebug.baselib.network.BaseResponseObserver;
import com.bradenia.killdebug.baselib.view.MNineGridLayout;
import com.bradenia.killdebug.baselib.view.dialog.ReminderDialog;
import com.bradenia.killdebug.baselib.view.popup.ListPopup;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import com.status.layout.core.LoadService;
import com.status.layout.callback.OnRefreshListener;
import com.zhy.view.flowlayout.TagAdapter;
import io.reactivex.functions.BiFunction;

public abstract class DeviceEditorTypeBaseActivity extends BaseActivity {
    /**
     * Quick-reply phrases from the last load; null until loadData succeeds and again after
     * resetPage, in which case the picker only shows a toast.
     */
    List<WordBean> quickReplies;

    String taskId;
    /**
     * mode and deviceId identify the device for both the detail request and the save, and are
     * replaced from the next-device lists when the user moves on.
     */
    int mode;
    String title;
    String deviceId;
    String deviceNameList;
    /**
     * Parallel lists of the devices still to process: index 0 of each is taken and removed
     * together, so both must hold the same number of entries.
     */
    ArrayList<Integer> nextDeviceModes;
    ArrayList<String> nextDeviceIds;

    @BindView(R2.id.container_root)
    View container_root;
    /**
     * Both are created in initEditorViews and stay null before it, so loading and saving depend on
     * that call.
     */
    TaskRepository deviceRepository;
    ImageUploadPresenter deviceSubmitter;

    /**
     * Backing list of the photo grid; it may end with an empty ImageBean that serves as the add
     * slot.
     */
    ArrayList<ImageBean> imageList = new ArrayList<>();
    /**
     * Loaded check detail; null until the first load succeeds and again after resetPage, which
     * lets onRightClick ignore saves before data arrives.
     */
    CheckItemDetail deviceDetail;

    TagFlowLayout firstTagLayout;
    TagFlowLayout secondTagLayout;

    /**
     * Editable options behind the two tag layouts; the adapters update selected or value in place
     * and saveDeviceData reads them back.
     */
    List<DeviceOption> firstOptions = new ArrayList<>();
    List<DeviceOption> secondOptions = new ArrayList<>();

    /**
     * Colour and backgrounds handed to each DeviceOption the parsers create.
     */
    int checkboxTextColor = R.color.text_color_checkbox;
    int waitAcceptBackground = R.drawable.shape_bg_task_wait_accept;
    int acceptedBackground = R.drawable.shape_bg_task_accepted;

    @BindView(R2.id.tv_device_num)
    TextView tv_device_num;
    @BindView(R2.id.tv_device_area)
    TextView tv_device_area;
    @BindView(R2.id.et_service_content)
    EditText et_service_content;
    @BindView(R2.id.layout_nine_grid)
    MNineGridLayout gridLayout;

    /**
     * mode falls back to -1 when the extra is missing; the next-device lists stay null when
     * absent, which onSaveSuccess treats as no next device.
     */
    @Override
    protected void handleIntent(Intent intent) {
        taskId = intent.getStringExtra("taskId");
        mode = intent.getIntExtra("mode", -1);
        title = intent.getStringExtra("titleName");
        deviceId = intent.getStringExtra("deviceId");
        deviceNameList = intent.getStringExtra("deviceNameList");
        nextDeviceModes = intent.getIntegerArrayListExtra("nextDeviceModeList");
        nextDeviceIds = intent.getStringArrayListExtra("nextDeviceIdList");
    }

    @Override
    public void onRightClick() {
        // Does nothing until a detail has loaded; any exception thrown while starting the save is
        // swallowed.
        try {
            if (deviceDetail == null) {
                return;
            }
            submit();
        } catch (Exception e) {
            // ignore
        }
    }

    @Override
    public List<ImageBean> getSelectedPictures() {
        return imageList;
    }

    @Override
    public void onChoosePicturesChanged(List<ImageBean> list) {
        // The chooser's items are copied into the field rather than keeping its list, then shown
        // in the grid.
        imageList.clear();
        imageList.addAll(list);

        gridLayout.setUrlList(list);
    }

    @Override
    public int getMaxPictureCount() {
        // Cap on photos per device; fillDeviceInfo appends the add slot only while fewer than this
        // many images are shown.
        return 4;
    }

    public void submit() {
        // Every failure path below dismisses this dialog, as does the save result.
        showLoadingDialog("正在提交数据...");
        uploadAndSubmit();
    }

    private void uploadAndSubmit() {
        // The uploader gets the detail's base URL and the grid's current list, not the imageList
        // field; on success it hands back the image path string stored with the record.
        String url = deviceDetail != null ? deviceDetail.getUrl() : null;
        ArrayList<ImageBean> imageList = gridLayout.getUrlList();
        deviceSubmitter.uploadImages(taskId, app.getDeviceCheckPath(), url, imageList,
                new ImageUploadPresenter.UploadCallback() {
                    @Override
                    public void onSuccess(String img) {
                        saveDeviceData(img);
                    }

                    @Override
                    public void onFailure(String error) {
                        dismissLoadingDialog();
                        showToast("提交失败");
                    }
                });
    }

    /**
     * Turns both option lists into comma-joined name:value strings, then saves them with the image
     * path and remark. An empty list gives an empty string.
     */
    private void saveDeviceData(String imgPath) {
        StringBuilder checkDataBuilder = new StringBuilder();
        StringBuilder handleDataBuilder = new StringBuilder();
        int size;
        // Type 1 writes a 0/1 selection flag and type 0 writes the counter value; any other type
        // leaves checkData empty. Example: type 1 with A selected and B not gives A:1,B:0; type 0
        // with A at 3 and B at 0 gives A:3,B:0.
        if (deviceDetail.getType() == 1) {
            // 选择项数据样例：日志:1,巡检:1,运维:0，数据含义：1 选中 0 未选中
            size = firstOptions.size();
            for (int i = 0; i < size; i++) {
                int flag = firstOptions.get(i).selected ? 1 : 0;
                checkDataBuilder.append(firstOptions.get(i).name).append(":").append(flag);
                if (i != size - 1) {
                    // 最后一个不需要逗号
                    checkDataBuilder.append(",");
                }
            }
        } else if (deviceDetail.getType() == 0) {
            // 填空项数据样例：分区1:1,分区4:2，数据含义：分区名称:输入数值
            size = firstOptions.size();
            for (int i = 0; i < size; i++) {
                checkDataBuilder.append(firstOptions.get(i).name).append(":")
                        .append(firstOptions.get(i).value);
                if (i != size - 1) {
                    // 最后一个不需要逗号
                    checkDataBuilder.append(",");
                }
            }
        }
        // 选择项数据样例：日志:1,巡检:1,运维:0，数据含义：1 选中 0 未选中
        size = secondOptions.size();
        // The second list is written as selection flags whatever the type.
        for (int i = 0; i < size; i++) {
            int flag = secondOptions.get(i).selected ? 1 : 0;
            handleDataBuilder.append(secondOptions.get(i).name).append(":").append(flag);
            if (i != size - 1) {
                // 最后一个不需要逗号
                handleDataBuilder.append(",");
            }
        }
        String checkData = checkDataBuilder.toString();
        String handleData = handleDataBuilder.toString();
        // The remark is sent as typed and may be empty.
        String remark = et_service_content.getText().toString();
        // Each of the three outcomes dismisses the dialog: showError after its base handling,
        // onSuccess for a returned body, and the Throwable consumer for stream errors. Only a body
        // whose data reports success counts as saved.
        subscribeWithErrorCallback(deviceRepository.saveDeviceCheckRecord(taskId, mode, deviceId, imgPath,
                handleData, checkData, remark),
                new BaseResponseObserver<ResultBean>(app) {
                    @Override
                    public void showError(String error) {
                        super.showError(error);
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onSuccess(BaseResponse<ResultBean> responseBean) {
                        dismissLoadingDialog();
                        if (responseBean.getData().isSuccess()) {
                            showToast("提交成功");
                            onSaveSuccess();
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
     * 保存成功检测有没有下级设备，并决定是否跳转
     */
    private void onSaveSuccess() {
        // Posted with the saved device's id before the confirm path can replace deviceId.
        app.postEvent(new TextValue(deviceId));
        // A non-empty next-device list offers to continue; a null or empty one finishes.
        if (nextDeviceIds != null && nextDeviceIds.size() > 0) {
            showNextDeviceDialog();
        } else {
            finishWithResult();
        }
    }

    private void showNextDeviceDialog() {
        DialogUtils.showReminderDialog(activity, "保存成功", "是否操作下一个设备",
                new ReminderDialog.CancelListener() {
                    @Override
                    public void onCancel() {
                        finishWithResult();
                    }
                },
                new ReminderDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        resetPage();
                        // The head of both lists becomes the current device and is removed, so
                        // each confirm advances by one; mode and deviceId must be set before
                        // loadData, which reads them.
                        mode = nextDeviceModes.get(0);
                        deviceId = nextDeviceIds.get(0);

                        nextDeviceModes.remove(0);
                        nextDeviceIds.remove(0);
                        loadService.showLoading();
                        // Options are cleared and the adapters refreshed because the parsers
                        // append rather than replace; without this the next device would show and
                        // save the old tags as well.
                        firstOptions.clear();
                        secondOptions.clear();
                        if (firstTagLayout.getAdapter() != null) {
                            firstTagLayout.getAdapter().notifyDataChanged();
                        }
                        if (secondTagLayout.getAdapter() != null) {
                            secondTagLayout.getAdapter().notifyDataChanged();
                        }
                        loadData();
                        app.finishActivity(DeviceDetailTypeOneActivity.class);
                    }
                });
    }

    private void finishWithResult() {
        // Returns RESULT_OK with operateFlag set to true to the screen that started this one.
        Intent intent = new Intent();
        intent.putExtra("operateFlag", true);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Empties the form before the next device is loaded, so nothing of the saved device stays on
     * screen or goes into the next save.
     */
    private void resetPage() {
        deviceDetail = null;
        // Cleared so the shortcut picker reports no data until the next load refills it.
        quickReplies = null;
        tv_device_num.setText("");
        tv_device_area.setText("");
        et_service_content.setText("");
        imageList.clear();
        // A single empty ImageBean leaves the grid showing only the add slot.
        imageList.add(new ImageBean());
        gridLayout.setItemPosition(0);
        gridLayout.setUrlList(imageList);
    }

    public void fillDeviceInfo() {
        if (deviceDetail == null) {
            return;
        }
        // Replaces any title set from the intent with one built around the loaded device number.
        setTitle("检查" + deviceDetail.getNumber() + "详情");

        // A device-name list from the intent takes precedence over the loaded number.
        if (!TextUtils.isEmpty(deviceNameList)) {
            tv_device_num.setText(deviceNameList);
        } else {
            tv_device_num.setText(deviceDetail.getNumber());
        }
        tv_device_area.setText(deviceDetail.getRegion());
        et_service_content.setText(deviceDetail.getRemarks());
        imageList.clear();
        // Each stored image name is joined to the base URL and empty names are skipped. Example:
        // names a.jpg, an empty one and b.jpg give two images.
        String baseUrl = deviceDetail.getUrl();
        List<String> imgList = deviceDetail.getImg();
        if (imgList != null) {
            for (String url : imgList) {
                if (TextUtils.isEmpty(url)) {
                    continue;
                }
                imageList.add(new ImageBean(Uri.parse(baseUrl + url), baseUrl + url));
            }
        }
        // Example: 3 images get the add slot appended, for 4 entries; 4 images get no add slot.
        if (imageList.size() < getMaxPictureCount()) {
            // 添加按钮
            imageList.add(new ImageBean());
        }
        gridLayout.setItemPosition(0);
        gridLayout.setUrlList(imageList);
    }

    /**
     * Wires the editor once the layout is bound: looks up the two tag layouts, creates the
     * repository and uploader, puts the loader around container_root and starts the first load. A
     * refresh from the loader's error state runs loadData again.
     */
    public void initEditorViews() {
        firstTagLayout = findViewById(R.id.flow_layout_first);
        secondTagLayout = findViewById(R.id.flow_layout_second);

        enableFocusOnTouch(et_service_content);

        deviceRepository = new TaskRepository(this);
        deviceSubmitter = new ImageUploadPresenter(this);

        initBaseViews();

        loadService = new LoadService(container_root);
        loadService.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        loadService.showLoading();
        loadData();
    }

    /**
     * zip emits only after both requests have answered, pairing the quick replies with the detail;
     * an error from either request shows the loader's error state, from which a refresh retries.
     * The combine step only stores the two payloads, and the success consumer fills the screen.
     */
    public void loadData() {
        subscribeWithErrorCallback(Observable.zip(
                deviceRepository.getShortcuts(4),
                deviceRepository.getDeviceCheckDetail(taskId, mode, deviceId),
                new BiFunction<BaseResponse<List<WordBean>>,
                        BaseResponse<CheckItemDetail>, Boolean>() {
                    @Override
                    public Boolean apply(BaseResponse<List<WordBean>> listBaseResponse,
                                     BaseResponse<CheckItemDetail> deviceDetailBaseResponse)
                            throws Exception {
                        quickReplies = listBaseResponse.getData();
                        deviceDetail = deviceDetailBaseResponse.getData();
                        return true;
                    }
                }), new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean b) throws Exception {
                        loadService.showContent();
                        // fillDeviceInfo and the tag setup both read deviceDetail, so they run
                        // only after it is stored.
                        fillDeviceInfo();
                        bindTagLayouts();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        loadService.showError();
                    }
                });
    }

    public void bindTagLayouts() {
        setupFirstTags();
        setupSecondTags();
    }

    /**
     * 设置项数据样例：日志:0,巡检:0,运维:0
     * 数据含义：0 默认不选中
     */
    public void setupFirstTags() {
        if (firstTagLayout == null) {
            return;
        }
        String checkDataStr = deviceDetail.getCheckData();
        if (TextUtils.isEmpty(checkDataStr)) {
            return;
        }
        // Type 1 parses strictly (1 or more counts as selected) and binds multi-select tags; type
        // 0 binds counters that edit each option's value; other types leave the layout unbound.
        if (deviceDetail.getType() == 1) {
            parseOptionsStrict(checkDataStr, firstOptions);
            // 绑定第一个选项flowlayout  多选
            firstTagLayout.setAdapter(new TagAdapter<DeviceOption>(firstOptions) {
                @Override
                public View getView(FlowLayout parent, int position, DeviceOption s) {
                    TextView tv = (TextView) getLayoutInflater().inflate(R.layout.item_layout_grid_choose,
                            parent, false);
                    tv.setText(s.name);
                    return tv;
                }

                @Override
                public void onSelected(int position, View view) {
                    super.onSelected(position, view);
                    if (position == -1) {
                        return;
                    }
                    // Selection changes go straight into the option so saveDeviceData sees them; a
                    // position of -1 is ignored.
                    firstOptions.get(position).selected = true;
                }

                @Override
                public void unSelected(int position, View view) {
                    super.unSelected(position, view);
                    if (position == -1) {
                        return;
                    }
                    firstOptions.get(position).selected = false;
                }
            });
            // 设置初始值
            if (firstOptions == null) {
                return;
            }
            // Preselects the tags parsed as selected. Example: A:2,B:0 parsed strictly gives the
            // set {0}.
            int size = firstOptions.size();
            Set<Integer> set = new HashSet<>();
            for (int i = 0; i < size; i++) {
                if (firstOptions.get(i).selected) {
                    set.add(i);
                }
            }
            firstTagLayout.getAdapter().setSelectedList(set);
        }else if (deviceDetail.getType() == 0) {
            parseOptionsExact(checkDataStr, firstOptions);
            // 绑定第一个选项flowlayout  数值输入
            firstTagLayout.setAdapter(new TagAdapter<DeviceOption>(firstOptions) {
                @Override
                public View getView(FlowLayout parent, int position, DeviceOption s) {
                    LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.item_layout_grid_first,
                            parent, false);
                    TextView tv_name = layout.findViewById(R.id.tv_name);
                    AddSubUtils addSubUtils = layout.findViewById(R.id.add_sub);
                    tv_name.setText(s.name);
                    // The counter starts at the parsed value with a floor of 0, and each change is
                    // stored in the option's value for the save.
                    addSubUtils.setBuyMin(0).setCurrentNumber(s.value)
                            .setOnChangeValueListener(new AddSubUtils.OnChangeValueListener() {
                                @Override
                                public void onChangeValue(int num, int min_btn_status) {
                                    s.value = num;
                                }
                            });
                    return layout;
                }
            });

        }
    }

    /**
     * 设置项数据样例：日志:0,巡检:0,运维:0
     * 数据含义：1 选中 其他 不选中
     */
    public void setupSecondTags() {
        // Handle data is parsed exactly, so only a value of 1 preselects a tag; A:2 stays
        // unselected here, although the strict parser would select it.
        if (secondOptions == null) {
            return;
        }
        String handleData = deviceDetail.getHandleData();
        if (TextUtils.isEmpty(handleData)) {
            return;
        }
        parseOptionsExact(handleData, secondOptions);
        // 绑定第二个选项flowlayout  多选
        secondTagLayout.setAdapter(new TagAdapter<DeviceOption>(secondOptions) {
            @Override
            public View getView(FlowLayout parent, int position, DeviceOption s) {
                TextView tv = (TextView) getLayoutInflater().inflate(R.layout.item_layout_grid_choose,
                        parent, false);
                tv.setText(s.name);
                return tv;
            }

            @Override
            public void onSelected(int position, View view) {
                super.onSelected(position, view);
                if (position == -1) {
                    return;
                }
                secondOptions.get(position).selected = true;
            }

            @Override
            public void unSelected(int position, View view) {
                super.unSelected(position, view);
                if (position == -1) {
                    return;
                }
                secondOptions.get(position).selected = false;
            }
        });
        // 设置初始值
        if (secondOptions == null) {
            return;
        }
        int size = secondOptions.size();
        Set<Integer> set = new HashSet<>();
        for (int i = 0; i < size; i++) {
            if (secondOptions.get(i).selected) {
                set.add(i);
            }
        }
        secondTagLayout.getAdapter().setSelectedList(set);

    }

    /**
     * Appends one option per comma-separated name:value entry and never clears the list first; a
     * value of 1 or more marks it selected. An entry like A:x or a bare A still adds the name,
     * unselected with value 0, since both the parse error and the missing index are caught.
     * Trailing empty entries are dropped by split.
     */
    private void parseOptionsStrict(String dataStr, List<DeviceOption> options) {
        // The no-comma branch handles a single entry the same way.
        if (dataStr.contains(",")) {
            String[] strList = dataStr.split(",");
            for (String s : strList) {
                // 继续:1 分割
                String[] pairs = s.split(":");
                boolean selected;
                int value;
                try {
                    value = Integer.parseInt(pairs[1]);
                    selected = value >= 1;
                } catch (Exception e) {
                    e.printStackTrace();
                    selected = false;
                    value = 0;
                }
                options.add(new DeviceOption(pairs[0],
                        checkboxTextColor, waitAcceptBackground,
                        acceptedBackground, selected, value));
            }
        } else {
            // 继续:1 分割
            String[] pairs = dataStr.split(":");
            boolean selected;
            int value;
            try {
                value = Integer.parseInt(pairs[1]);
                selected = value >= 1;
            } catch (Exception e) {
                e.printStackTrace();
                selected = false;
                value = 0;
            }
            options.add(new DeviceOption(pairs[0],
                    checkboxTextColor, waitAcceptBackground,
                    acceptedBackground, selected, value));
        }
    }

    /**
     * Same as parseOptionsStrict, except that only a value of exactly 1 marks an option selected;
     * the parsed value is kept either way, and the type 0 counters start from it.
     */
    private void parseOptionsExact(String dataStr, List<DeviceOption> options) {
        if (dataStr.contains(",")) {
            String[] strList = dataStr.split(",");
            for (String s : strList) {
                // 继续:1 分割
                String[] pairs = s.split(":");
                boolean selected;
                int value;
                try {
                    value = Integer.parseInt(pairs[1]);
                    selected = value == 1;
                } catch (Exception e) {
                    e.printStackTrace();
                    selected = false;
                    value = 0;
                }
                options.add(new DeviceOption(pairs[0],
                        checkboxTextColor, waitAcceptBackground,
                        acceptedBackground, selected, value));
            }
        } else {
            // 继续:1 分割
            String[] pairs = dataStr.split(":");
            boolean selected;
            int value;
            try {
                value = Integer.parseInt(pairs[1]);
                selected = value == 1;
            } catch (Exception e) {
                e.printStackTrace();
                selected = false;
                value = 0;
            }
            options.add(new DeviceOption(pairs[0],
                    checkboxTextColor, waitAcceptBackground,
                    acceptedBackground, selected, value));
        }
    }

    @OnClick(R2.id.iv_service_content)
    public void clickRemark() {
        // The keyboard is hidden before the popup opens.
        hideCurrentFocusKeyboard();
        showShortcutPicker(et_service_content);
    }

    /**
     * Lists each quick reply by id and words; picking one appends its text to what is already in
     * the field, so ok plus done gives okdone, and the cursor moves to the end.
     */
    private void showShortcutPicker(final EditText editText) {
        if (quickReplies == null || quickReplies.size() == 0) {
            showToast("暂无选择快捷语数据可供选择");
            return;
        }
        ListPopup.PopupBuilder builder = new ListPopup.PopupBuilder(activity);
        for (WordBean wordBean : quickReplies) {
            builder.addItem(wordBean.getId(), wordBean.getWords());
        }
        ListPopup popup = builder.build();
        popup.setPopupGravity(Gravity.BOTTOM);
        popup.showPopupWindow();
        popup.setListener(new ListPopup.ItemClickListener() {
            @Override
            public void onItemClick(String id, String name) {
                StringBuilder sb = new StringBuilder(editText.getText().toString());
                sb.append(name);
                editText.setText(sb.toString());
                // 默认光标在末尾
                editText.setSelection(sb.toString().length());
            }

            @Override
            public void onItemClick(long itemId, String name) {
            }
        });
    }
}
