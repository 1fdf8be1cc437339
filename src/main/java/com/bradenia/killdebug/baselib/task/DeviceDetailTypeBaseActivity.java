/*
 * Shows the read-only details of one checked device within a task and offers a way into editing
 * it. handleIntent reads the task id, mode, device id, title and the next-device lists from the
 * Intent. initDetailViews must run once the layout and bound views exist: it finds the two flow
 * layouts, creates the TaskRepository and starts loadDetail. On success the response is stored in
 * deviceDetail; bindDeviceInfo then fills the text fields and image grid, and bindFlowLayouts
 * parses the check and handle strings into DeviceOption tags. The edit action opens
 * DeviceEditorTypeSecondActivity with the same extras, and if that screen reports an operation,
 * this one closes and passes the flag on.
 */
package com.bradenia.killdebug.baselib.task;

import io.reactivex.functions.Consumer;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bradenia.killdebug.baselib.BaseActivity;
import com.bradenia.killdebug.baselib.R;
import com.bradenia.killdebug.baselib.bean.BaseResponse;
import com.bradenia.killdebug.baselib.bean.CheckItemDetail;
import com.bradenia.killdebug.baselib.bean.DeviceOption;
import com.bradenia.killdebug.baselib.bean.ImageBean;
import com.bradenia.killdebug.baselib.location.TaskRepository;
import com.bradenia.killdebug.baselib.network.BaseResponseObserver;
import com.bradenia.killdebug.baselib.view.MNineGridLayout;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.zhy.view.flowlayout.TagFlowLayoutNoChoose;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import com.zhy.view.flowlayout.TagAdapter;

public abstract class DeviceDetailTypeBaseActivity extends BaseActivity{

    @BindView(2131493525)
    TextView tv_device_num;
    @BindView(2131493523)
    TextView tv_device_area;
    @BindView(2131493602)
    TextView tv_service_content;
    @BindView(2131493203)
    MNineGridLayout gridLayout;

    /**
     * Found by id in initDetailViews rather than bound by annotation, so it is null until then,
     * which bindFirstFlowLayout checks for.
     */
    TagFlowLayout firstFlowLayout;
    TagFlowLayoutNoChoose secondFlowLayout;

    /**
     * Rebuilt on each bindDeviceInfo call and handed both to the grid and to getSelectedPictures,
     * so both see the same list.
     */
    ArrayList<ImageBean> imageList = new ArrayList<>();
    /**
     * Request code for the editor screen; onActivityResult matches it against the literal 10001,
     * so the two values must be changed together.
     */
    final int requestCode = 10001;
    TaskRepository presenter;

    CheckItemDetail deviceDetail;

    String titleName;
    String taskId;
    String deviceId;
    /**
     * Defaults to -1 when the Intent has no mode extra, and is passed unchanged to the detail
     * request and to the editor.
     */
    int mode;

    /**
     * Passed through to the editor untouched, and null when the starting Intent did not carry
     * these extras.
     */
    ArrayList<Integer> nextDeviceModeList;
    ArrayList<String> nextDeviceIdList;

    @Override
    protected void handleIntent(Intent intent) {
        taskId = intent.getStringExtra("taskId");
        mode = intent.getIntExtra("mode",-1);
        titleName = intent.getStringExtra("titleName");
        deviceId = intent.getStringExtra("deviceId");
        nextDeviceModeList = intent.getIntegerArrayListExtra("nextDeviceModeList");
        nextDeviceIdList = intent.getStringArrayListExtra("nextDeviceIdList");
    }

    @Override
    public boolean isAllowAddPicture() {
        return false;
    }

    @Override
    public void onRightClick() {
        openDeviceEditor();
    }

    /**
     * The editor title is this screen's title prefixed with 检查, and the other extras are forwarded
     * as read in handleIntent.
     */
    public void openDeviceEditor() {
        Intent intent = new Intent(activity, DeviceEditorTypeSecondActivity.class);
        intent.putExtra("taskId", taskId);
        intent.putExtra("mode", mode);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("titleName", "检查" + titleName);
        intent.putIntegerArrayListExtra("nextDeviceModeList", nextDeviceModeList);
        intent.putStringArrayListExtra("nextDeviceIdList", nextDeviceIdList);

        startActivityForResult(intent, requestCode);
    }

    /**
     * Passes the editor's operateFlag back to whoever started this activity, then closes this
     * screen.
     */
    private void finishWithOperateFlag() {
        Intent intent = new Intent();
        intent.putExtra("operateFlag", true);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result or one without data is ignored, and the screen stays open.
        if (resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            switch (requestCode) {
                case 10001:

                    // Only a true flag closes this screen; a missing extra defaults to false.
                    boolean operateFlag = data.getBooleanExtra("operateFlag", false);
                    if (operateFlag) {
                        finishWithOperateFlag();
                    }
                    break;
            }
        }
    }

    public void bindDeviceInfo() {
        // Called from the load callback, so nothing is shown until a detail has arrived.
        if (deviceDetail == null) {
            return;
        }
        tv_device_num.setText(deviceDetail.getNumber());
        tv_device_area.setText(deviceDetail.getRegion());
        tv_service_content.setText(deviceDetail.getRemarks());

        // Cleared first so that a reload replaces the images rather than appending to them.
        imageList.clear();
        String url = deviceDetail.getUrl();
        List<String> imgs = deviceDetail.getImg();
        if (imgs != null) {
            for (String item : imgs) {
                if (TextUtils.isEmpty(item)) {
                    continue;
                }
                // Each image name is joined directly to the base url, so url + item is both the
                // Uri and the stored string; empty names are skipped, and a null list leaves the
                // grid empty.
                imageList.add(new ImageBean(Uri.parse(url + item), url + item));
            }
        }
        gridLayout.setItemPosition(0);
        gridLayout.setUrlList(imageList);
    }

    @Override
    public List<ImageBean> getSelectedPictures() {
        return imageList;
    }

    public void initDetailViews() {
        initBaseViews();
        firstFlowLayout = (TagFlowLayout) findViewById(R.id.flow_layout_first);
        secondFlowLayout = (TagFlowLayoutNoChoose) findViewById(R.id.flow_layout_second);

        // The repository must exist before loadDetail, because the request is built from it.
        presenter = new TaskRepository(this);

        loadDetail();
    }

    public void loadDetail() {
        subscribeWithErrorCallback(presenter.getDeviceCheckDetail(taskId, mode, deviceId), new BaseResponseObserver<CheckItemDetail>(app) {

            @Override
            public void showError(String errorMessage) {
                super.showError(errorMessage);
            }

            @Override
            public void onSuccess(BaseResponse<CheckItemDetail> baseResponse) {
                // Stored before binding because both bind methods read deviceDetail rather than
                // taking it as an argument.
                DeviceDetailTypeBaseActivity.this.deviceDetail = baseResponse.getData();
                bindDeviceInfo();
                bindFlowLayouts();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
            }
        });
    }

    /**
     * Filled by the parse methods and read by the adapters; as the user toggles tags, the adapter
     * also updates the checked flags of the second list.
     */
    List<DeviceOption> firstItems = new ArrayList<>();
    List<DeviceOption> secondItems = new ArrayList<>();

    /**
     * Resource ids passed into every DeviceOption the parsers create.
     */
    int checkedTextColor = R.color.text_color_checkbox;
    int waitAcceptBackground = R.drawable.shape_bg_task_wait_accept;
    int acceptedBackground = R.drawable.shape_bg_task_accepted;

    public void bindFlowLayouts(){
        bindFirstFlowLayout();
        bindSecondFlowLayout();
    }

    public void bindFirstFlowLayout() {
        if (firstFlowLayout == null || deviceDetail == null) {
            return;
        }
        String content = deviceDetail.getCheckData();
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // Type 1 is parsed with parseCheckedItems and each tag shows its name and 是 or 否 from the
        // checked flag; any other type uses parseExactItems and shows the name followed by the
        // item's value field.
        if (deviceDetail.getType() == 1) {
            parseCheckedItems(content, firstItems);
            firstFlowLayout.setAdapter(new TagAdapter<DeviceOption>(firstItems) {
                @Override
                public View getView(FlowLayout parent, int position, DeviceOption itemData) {
                    LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.item_layout_detail_grid_first, parent, false);
                    TextView textView = layout.findViewById(R.id.tv_name);
                    textView.setText(itemData.name + ":" + (itemData.checked ? "是" : "否"));
                    return layout;
                }
            });
        } else {
            parseExactItems(content, firstItems);
            firstFlowLayout.setAdapter(new TagAdapter<DeviceOption>(firstItems) {
                @Override
                public View getView(FlowLayout parent, int position, DeviceOption itemData) {
                    LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.item_layout_detail_grid_first, parent, false);
                    TextView textView = layout.findViewById(R.id.tv_name);
                    textView.setText(itemData.name + ":" + itemData.value);
                    return layout;
                }
            });
        }
    }

    public void bindSecondFlowLayout() {
        if (secondItems == null || deviceDetail == null) {
            return;
        }
        // Handle data always uses exact parsing, so only a value of exactly 1 preselects a tag.
        String content = deviceDetail.getHandleData();
        if (TextUtils.isEmpty(content)) {
            return;
        }
        parseExactItems(content, secondItems);

        secondFlowLayout.setAdapter(new TagAdapter<DeviceOption>(secondItems) {
            @Override
            public View getView(FlowLayout parent, int position, DeviceOption itemData) {
                TextView textView = (TextView) getLayoutInflater().inflate(R.layout.item_layout_grid_choose, parent, false);
                textView.setText(itemData.name);
                return textView;
            }

            // Keeps the checked flags in secondItems in step with the user's selection, and
            // ignores position -1.
            @Override
            public void onSelected(int position, View view) {
                super.onSelected(position, view);
                if (position == -1) {
                    return;
                }
                secondItems.get(position).checked = true;
            }

            @Override
            public void unSelected(int position, View view) {
                super.unSelected(position, view);
                if (position == -1) {
                    return;
                }
                secondItems.get(position).checked = false;
            }
        });
        // After the adapter is set, the indices of items parsed as checked are gathered and
        // preselected, e.g. "a:1,b:0,c:1" selects positions 0 and 2.
        if (secondItems != null) {
            int size = secondItems.size();
            Set<Integer> set = new HashSet<>();
            for (int i = 0; i < size; i++) {
                if (secondItems.get(i).checked) {
                    set.add(i);
                }
            }
            secondFlowLayout.getAdapter().setSelectedList(set);
        }
    }

    /**
     * Parses comma-separated "name:value" pairs; an item is checked when its value is at least 1.
     * @param content
     * @param list
     */
    private void parseCheckedItems(String content,List<DeviceOption> list){
        // A string without a comma is treated as a single pair and parsed the same way as each
        // element of the split below.
        if (!content.contains(",")) {
            String[] temp = content.split(":");

            int status = 0;
            boolean flag = false;
            try {
                // A missing colon puts temp[1] out of range, and a non-number makes parseInt fail;
                // both are caught, so the item is still added with status 0 and unchecked. For
                // example, "Door:2" gives status 2 and is checked.
                status = Integer.parseInt(temp[1]);
                flag = status >= 1;
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            list.add(new DeviceOption(temp[0], checkedTextColor, waitAcceptBackground, acceptedBackground,
                    flag,status));
            return ;
        }

        String[] temp = content.split(",");
        for (String str : temp) {
            String[] dataItem = str.split(":");

            int status = 0;
            boolean flag = false;
            try {
                status = Integer.parseInt(dataItem[1]);
                flag = status >= 1;
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            list.add(new DeviceOption(dataItem[0], checkedTextColor, waitAcceptBackground, acceptedBackground,
                    flag,status));
        }
    }

    /**
     * Parses comma-separated "name:value" pairs; an item is checked only when its value is exactly 1.
     * @param content
     * @param list
     */
    private void parseExactItems(String content,List<DeviceOption> list){
        if (!content.contains(",")) {
            String[] temp = content.split(":");

            int status = 0;
            boolean flag = false;
            try {
                status = Integer.parseInt(temp[1]);
                // Unlike parseCheckedItems, only exactly 1 checks the item, so "Door:2" is added
                // unchecked with status 2.
                flag = status == 1;
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            list.add(new DeviceOption(temp[0], checkedTextColor, waitAcceptBackground, acceptedBackground,
                    flag,status));
            return ;
        }

        String[] temp = content.split(",");
        for (String str : temp) {
            String[] dataItem = str.split(":");

            int status = 0;
            boolean flag = false;
            try {
                status = Integer.parseInt(dataItem[1]);
                flag = status == 1;
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            list.add(new DeviceOption(dataItem[0], checkedTextColor, waitAcceptBackground, acceptedBackground,
                    flag,status));
        }
    }
}
