/*
 * Runs a form screen that builds a task from a customer, a staff member, a service range, a task
 * label, one or more dates, start and end times, optional device tags and free text, then submits
 * it. On start, initLoader wraps container_root in a LoadService, and loadData fetches the four
 * pick lists together. Each picker writes an id or a time into this activity's fields and shows
 * the choice in its text view. Picking a customer also refills selectedTags and redraws the tag
 * layout. The title bar's submit action validates those fields in a fixed order, sends the
 * request, and finishes the screen on success.
 */
package com.bradenia.killdebug.baselib.task;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function4;

import android.app.TimePickerDialog;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.OnClick;

import cn.aigestudio.datepicker.bizs.themes.DPTManager;
import cn.aigestudio.datepicker.views.DatePicker;

import com.bradenia.killdebug.baselib.BaseActivity;
import com.bradenia.killdebug.baselib.MDPCNTheme;
import com.bradenia.killdebug.baselib.R;
import com.bradenia.killdebug.baselib.R2;
import com.bradenia.killdebug.baselib.RxSchedulers;
import com.bradenia.killdebug.baselib.location.TaskRepository;
import com.bradenia.killdebug.baselib.bean.BaseResponse;
import com.bradenia.killdebug.baselib.bean.DeviceType;
import com.bradenia.killdebug.baselib.bean.DeviceGroup;
import com.bradenia.killdebug.baselib.bean.CodeItem;
import com.bradenia.killdebug.baselib.bean.CodeEntry;
import com.bradenia.killdebug.baselib.bean.ResultBean;
import com.bradenia.killdebug.baselib.bean.CheckableNameBean;
import com.bradenia.killdebug.baselib.callback.ApiCallback;
import com.bradenia.killdebug.baselib.view.popup.ListPopup;
import com.bradenia.killdebug.baselib.view.popup.SearchListPopup;
import com.status.layout.callback.OnRefreshListener;
import com.status.layout.core.LoadService;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class BossAddTaskActivity extends BaseActivity {

    @BindView(R2.id.container_root)
    View container_root;

    @BindView(R2.id.ll_customer_type)
    LinearLayout ll_customer_type;
    @BindView(R2.id.tv_customer_type)
    TextView tv_customer_type;

    @BindView(R2.id.ll_service_staff)
    LinearLayout ll_service_staff;
    @BindView(R2.id.tv_service_staff)
    TextView tv_service_staff;

    @BindView(R2.id.ll_service_range)
    LinearLayout ll_service_range;
    @BindView(R2.id.tv_service_range)
    TextView tv_service_range;

    @BindView(R2.id.ll_task_label)
    LinearLayout ll_task_label;
    @BindView(R2.id.tv_task_label)
    TextView tv_task_label;

    @BindView(R2.id.ll_service_date)
    LinearLayout ll_service_date;
    @BindView(R2.id.tv_service_date)
    TextView tv_service_date;

    @BindView(R2.id.ll_service_start_time)
    LinearLayout ll_service_start_time;
    @BindView(R2.id.tv_service_start_time)
    TextView tv_service_start_time;

    @BindView(R2.id.ll_service_end_time)
    LinearLayout ll_service_end_time;
    @BindView(R2.id.tv_service_end_time)
    TextView tv_service_end_time;

    @BindView(R2.id.et_service_content)
    EditText et_service_content;

    /**
     * Pick lists that loadData fills together. Each stays null until the combined load succeeds,
     * and the matching picker returns without showing anything while its list is null. Keyword
     * searches in the customer and staff pickers never replace these lists.
     */
    List<DeviceGroup> customers;
    List<CheckableNameBean> staffs;
    List<CodeEntry> serviceRanges;
    List<CodeItem> taskLabels;


    /**
     * Ids chosen in the pickers, plus the comma-joined date list; validateAndSubmit treats null or
     * empty as not chosen. customerId and staffId may come from a search result that is not in
     * customers or staffs.
     */
    String customerId;
    String staffId;
    String serviceRangeId;
    String taskLabelId;
    String serviceDates;

    /**
     * -1 marks a time not yet picked. The time dialog only ever sets 0–23 for the hour and 0–59
     * for the minute, so validation can test the hour alone.
     */
    int startHour = -1;
    int startMinute = -1;
    int endHour = -1;
    int endMinute = -1;

    //request
    TaskRepository taskApi = new TaskRepository(this);

    /**
     * Device types of the selected customer, shown in flow_layout. It holds the same objects as
     * that customer's own list, so toggling a checkbox also changes the customer's entry. Picking
     * that customer again therefore keeps the checked state, until loadData fetches fresh objects.
     */
    List<DeviceType> selectedTags = new ArrayList<>();
    /**
     * Background drawables for a tag item: the accepted shape when its checked flag is 1, the
     * waiting shape otherwise.
     */
    int acceptWaitBackground = R.drawable.shape_bg_task_wait_accept;
    int acceptedBackground = R.drawable.shape_bg_task_accepted;

    @BindView(R2.id.ll_choose_device)
    LinearLayout ll_choose_device;

    @BindView(R2.id.flow_layout)
    TagFlowLayout flow_layout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_boss_add_task;
    }

    /**
     * Sets up the title bar with a submit action on the right, then starts loading. container_root
     * must already be bound when this runs, because initLoader wraps it.
     */
    @Override
    protected void initViews() {
        //标题栏设置
        initTitleBar();
        setTitleText("新建任务");
        setRightText("提交");
        setRightVisible(true);

        enableFocusOnTouch(et_service_content);

        initLoader();
    }

    @OnClick(R2.id.tv_customer_type)
    public void clickCustomerType() {
        showCustomerPicker();
    }

    @OnClick(R2.id.tv_service_staff)
    public void clickServiceStaff() {
        showStaffPicker();
    }

    @OnClick(R2.id.tv_service_range)
    public void clickServiceRange() {
        showServiceRangePicker();
    }

    @OnClick(R2.id.tv_task_label)
    public void clickTaskLabel() {
        showTaskLabelPicker();
    }

    @OnClick(R2.id.tv_service_date)
    public void clickServiceDate() {
        showDatePicker();
    }

    /**
     * Start and end share one time picker; the boolean decides which pair of fields and which text
     * view receive the result.
     */
    @OnClick(R2.id.tv_service_start_time)
    public void clickServiceStartTime() {
        showTimePicker(true);
    }

    @OnClick(R2.id.tv_service_end_time)
    public void clickServiceEndTime() {
        showTimePicker(false);
    }

    /**
     * Runs for the right-hand title text, which initViews sets up as the submit action.
     */
    @Override
    public void onRightClick() {
        submitTask();
    }


    /**
     * Builds a searchable popup from the loaded staffs, passing each entry's checked flag, so the
     * last choice appears marked when the popup reopens. Typing a keyword queries the server
     * through loadStaffs.
     */
    public void showStaffPicker() {
        if (staffs == null) {
            return;
        }

        SearchListPopup.Builder builder = new SearchListPopup.Builder(activity);
        for (CheckableNameBean staff : staffs) {
            builder.addItem(staff.getId(), staff.getName(), staff.isChecked());
        }

        builder.setSearchListener(new SearchListPopup.SearchListener() {
            @Override
            public void onSearch(String keyword, SearchListPopup.ResultCallback listener) {
                loadStaffs(keyword, listener);
            }
        });
        builder.setHint("搜索员工");
        builder.setButtonText("搜索");

        SearchListPopup dialog = builder.build();

        dialog.showPopupWindow();
        dialog.setSelectListener(new SearchListPopup.SelectListener() {
            @Override
            public void onSelect(String staffIdSelected, String selectedName) {
                tv_service_staff.setText(selectedName);

                staffId = staffIdSelected;
                //重置其它的为false,设置名字为选中的为true
                for (CheckableNameBean staff : staffs) {
                    staff.setChecked(false);
                }
                // If the picked id came from a search and is not in staffs, nothing ends up
                // checked. staffId is still set, so submission uses it anyway.
                for (CheckableNameBean staff : staffs) {
                    if (staff.getId().equals(staffIdSelected)) {
                        staff.setChecked(true);
                        break;
                    }
                }
            }

            @Override
            public void onSelectById(long customerIdSelected, String selectedName) {
            }
        });
    }


    /**
     * Follows the same popup flow as the staff picker, using customers as the items and each
     * customer's selected flag as the marked state.
     */
    public void showCustomerPicker() {

        if (customers == null) {
            return;
        }

        SearchListPopup.Builder builder = new SearchListPopup.Builder(activity);
        for (DeviceGroup customer : customers) {
            builder.addItem(customer.getId(), customer.getName(), customer.isSelected());
        }

        builder.setSearchListener(new SearchListPopup.SearchListener() {
            @Override
            public void onSearch(String keyword, SearchListPopup.ResultCallback listener) {
                loadCustomers(keyword, listener);
            }
        });
        builder.setHint("搜索客户");
        builder.setButtonText("搜索");

        SearchListPopup dialog = builder.build();

        dialog.showPopupWindow();
        dialog.setSelectListener(new SearchListPopup.SelectListener() {
            @Override
            public void onSelect(String customerIdSelected, String selectedName) {
                tv_customer_type.setText(selectedName);

                //选择客户，重置所有选中数据
                customerId = customerIdSelected;
                // Clearing before the lookup means a new customer never inherits the previous
                // customer's tags.
                selectedTags.clear();
                //重置其它的为false,设置名字为选中的为true
                for (DeviceGroup customer : customers) {
                    customer.setSelected(false);
                }
                // Tags come only from a customer in the loaded list. A customer found only by
                // search, or one with a null or empty device list, leaves selectedTags empty, and
                // the layout then shows no tags.
                for (DeviceGroup customer : customers) {
                    if (customer.getId().equals(customerIdSelected)) {
                        if (customer.getDeviceTypes() != null && customer.getDeviceTypes().size() > 0) {
                            selectedTags.addAll(customer.getDeviceTypes());
                        }
                        customer.setSelected(true);
                        break;
                    }
                }
                // Redrawn in every case, so the flow layout always reflects the cleared or
                // refilled list.
                renderSelectedTags();
            }

            @Override
            public void onSelectById(long customerIdSelected, String selectedName) {
            }
        });
    }


    /**
     * Queries staff by keyword and hands the popup new items, all marked unchecked. If the
     * callback is null, the results are dropped. The results are never merged into staffs.
     */
    private void loadStaffs(String key, final SearchListPopup.ResultCallback listener) {
        subscribe(taskApi.searchStaffs(key), new ApiCallback<List<CheckableNameBean>>(activity) {
            @Override
            public void onSuccess(BaseResponse<List<CheckableNameBean>> response) {
                List<Object> getListener = new ArrayList<>();
                List<CheckableNameBean> staffList = response.getData();
                for (CheckableNameBean staffInfo : staffList) {
                    getListener.add(new SearchListPopup.ListItem(staffInfo.getId(), staffInfo.getName(), false));
                }

                if (listener != null) {
                    listener.onResult(getListener);
                }
            }
        });
    }

    /**
     * Works like loadStaffs, but for customers. Search results do not enter customers, so they
     * bring no device tags when picked.
     */
    private void loadCustomers(String key, final SearchListPopup.ResultCallback listener) {
        subscribe(taskApi.searchMembers(key), new ApiCallback<List<DeviceGroup>>(activity) {
            @Override
            public void onSuccess(BaseResponse<List<DeviceGroup>> response) {
                List<Object> listInf = new ArrayList<>();
                List<DeviceGroup> customerList = response.getData();
                for (DeviceGroup customerInfo : customerList) {
                    listInf.add(new SearchListPopup.ListItem(customerInfo.getId(), customerInfo.getName(), false));
                }

                if (listener != null) {
                    listener.onResult(listInf);
                }
            }
        });
    }

    /**
     * Installs a new adapter over selectedTags on each call, so the layout rebuilds from the
     * list's current contents. Each item's checkbox and background start from the tag's checked
     * flag, where 1 means checked. Toggling updates both the background and the flag, and
     * validateAndSubmit later sends only the tags whose flag is 1.
     */
    private void renderSelectedTags() {
        flow_layout.setAdapter(new TagAdapter<DeviceType>(selectedTags) {
            @Override
            public View getView(FlowLayout parent, int position, final DeviceType tag) {
                final FrameLayout itemView = (FrameLayout) getLayoutInflater()
                        .inflate(R.layout.item_layout_grid_second, parent, false);

                final CheckBox checkBox = (CheckBox) itemView.findViewById(R.id.cb_item);
                boolean isSelected = tag.getChecked() == 1;
                itemView.setBackground(getDrawableCompat(isSelected ? acceptedBackground : acceptWaitBackground));
                checkBox.setChecked(isSelected);
                checkBox.setText(tag.getName());

                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        itemView.setBackground(getDrawableCompat(isChecked ? acceptedBackground : acceptWaitBackground));
                        tag.setChecked(isChecked ? 1 : 0);
                    }
                });

                return itemView;
            }
        });
    }


    /**
     * Lists the loaded service ranges in a popup anchored under ll_service_range. A click stores
     * the string id and shows the name. The long-id callback is empty, so only string ids are ever
     * recorded.
     */
    public void showServiceRangePicker() {
        if (serviceRanges == null) {
            return;
        }

        ListPopup.PopupBuilder builder = new ListPopup.PopupBuilder(activity);
        for (CodeEntry serviceRange : serviceRanges) {
            builder.addItem(serviceRange.getId(), serviceRange.getName());
        }

        final ListPopup dialog = builder.build();

        dialog.showPopupWindow(ll_service_range);
        dialog.setListener(new ListPopup.ItemClickListener() {

            @Override
            public void onItemClick(String resourceId, String resourceContent) {
                tv_service_range.setText(resourceContent);

                serviceRangeId = resourceId;
            }

            @Override
            public void onItemClick(long itemId, String itemContent) {

            }
        });
    }

    /**
     * Works like the service range picker. The label name shown in tv_task_label is read back at
     * submit as well as the id.
     */
    public void showTaskLabelPicker() {
        if (taskLabels == null) {
            return;
        }

        ListPopup.PopupBuilder builder = new ListPopup.PopupBuilder(activity);
        for (CodeItem taskLabel : taskLabels) {
            builder.addItem(taskLabel.getId(), taskLabel.getName());
        }

        final ListPopup dialog = builder.build();

        dialog.showPopupWindow(ll_task_label);
        dialog.setListener(new ListPopup.ItemClickListener() {

            @Override
            public void onItemClick(String resourceId, String resourceContent) {
                tv_task_label.setText(resourceContent);

                taskLabelId = resourceId;
            }

            @Override
            public void onItemClick(long itemId, String itemContent) {
            }
        });
    }

    /**
     * Opens a multi-select calendar for the current month inside a plain dialog. The calendar
     * theme is set on the shared manager before the picker is created.
     */
    public void showDatePicker() {
        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.show();

        MDPCNTheme theme = new MDPCNTheme();
        DPTManager.getInstance().initCalendar(theme);

        DatePicker datePicker = new DatePicker(activity);
        Calendar selected = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so adding 1 gives the 1-based month; for example, 2
        // becomes 3.
        datePicker.setDate(selected.get(Calendar.YEAR), selected.get(Calendar.MONTH) + 1);
        datePicker.setMode(cn.aigestudio.datepicker.cons.DPMode.MULTIPLE);

        datePicker.setOnDateSelectedListener(new DatePicker.OnDateSelectedListener() {
            @Override
            public void onDateSelected(List<String> list) {
                // A null or empty selection stores an empty string, which validation then rejects.
                // Otherwise the dates are joined with commas and no trailing comma; for example,
                // [d1, d2, d3] gives d1,d2,d3.
                if (list == null || list.size() == 0) {
                    serviceDates = "";
                } else {
                    StringBuilder sb = new StringBuilder();
                    int size = list.size();
                    for (int i = 0; i < size; ++i) {
                        sb.append(list.get(i));
                        if (i != size - 1) {
                            sb.append(",");
                        }
                    }
                    serviceDates = sb.toString();
                }

                tv_service_date.setText(serviceDates);
                // The dialog closes after the first selection callback, so all wanted dates must
                // be chosen in that one pass.
                dialog.dismiss();
            }
        });

        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the picker fills the width and its height
        // fits its content. The dialog was shown first, and its window content is now replaced by
        // the picker.
        ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(-1, -2);
        dialog.getWindow().setContentView(datePicker, param);
        dialog.getWindow().setGravity(Gravity.CENTER);
    }

    /**
     * Opens a 24-hour time dialog preset to the current hour and minute.
     */
    public void showTimePicker(final boolean isStart) {
        Calendar selected = Calendar.getInstance();
        int hour = selected.get(Calendar.HOUR_OF_DAY);
        int minute = selected.get(Calendar.MINUTE);

        TimePickerDialog timePickerDialog = new TimePickerDialog(activity, android.app.AlertDialog.THEME_HOLO_LIGHT,
                new TimePickerDialog.OnTimeSetListener() {
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        if (isStart) {
                            startHour = hourOfDay;
                            startMinute = minute;
                            // Pads single digits with a leading zero, so 9 and 5 become 09:05
                            // while 14 and 30 stay 14:30. Submit sends this text; the hour fields
                            // only serve the not-yet-picked check.
                            String time = (hourOfDay < 10 ? ("0" + hourOfDay) : hourOfDay)
                                    + ":"
                                    + (minute < 10 ? ("0" + minute) : minute);
                            tv_service_start_time.setText(time);
                        } else {
                            endHour = hourOfDay;
                            endMinute = minute;
                            String time = (hourOfDay < 10 ? ("0" + hourOfDay) : hourOfDay)
                                    + ":"
                                    + (minute < 10 ? ("0" + minute) : minute);
                            tv_service_end_time.setText(time);
                        }
                    }
                }, hour, minute, true);
        timePickerDialog.show();
    }

    /**
     * 初始化页面加载逻辑
     */
    public void initLoader() {
        // LoadService wraps container_root to switch between success and error states. Its refresh
        // listener reruns loadData, which is how a failed load gets retried.
        loadService = new LoadService(container_root);
        loadService.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        //首次进入主动加载数据
        loadData();
    }

    /**
     * 查询客户、员工、服务范围和任务标签
     */
    public void loadData() {
        // zip waits for one response from each of the four requests and assigns all four lists in
        // one step, never only some of them. If any request fails, apply does not run, the lists
        // keep their old values and the error state is shown. A response whose data is null leaves
        // that list null, and its picker does nothing.
        Observable.zip(taskApi.searchMembers(null), taskApi.searchStaffs(null),
                taskApi.getServerTypes(), taskApi.getTaskLabels(), new Function4<BaseResponse<List<DeviceGroup>>, BaseResponse<List<CheckableNameBean>>,
                        BaseResponse<List<CodeEntry>>, BaseResponse<List<CodeItem>>, Boolean>() {
                    @Override
                    public Boolean apply(BaseResponse<List<DeviceGroup>> customerRes,
                                     BaseResponse<List<CheckableNameBean>> staffRes,
                                     BaseResponse<List<CodeEntry>> serviceRangeRes,
                                     BaseResponse<List<CodeItem>> taskLabelRes) throws Exception {
                        customers = customerRes.getData();
                        staffs = staffRes.getData();
                        serviceRanges = serviceRangeRes.getData();
                        taskLabels = taskLabelRes.getData();
                        return true;
                    }
                })
                .compose(RxSchedulers.<Boolean>ioToMainTransformer()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean s) throws Exception {
                loadService.showSuccess();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                loadService.showError();
            }
        });
    }

    public void submitTask() {
        validateAndSubmit();
    }

    /**
     * 验证数据是否填写正确
     */
    private void validateAndSubmit() {
        // Times are read from the text views, so they are the zero-padded strings set by the time
        // picker.
        String startTime = tv_service_start_time.getText().toString();
        String endTime = tv_service_end_time.getText().toString();
        String serviceContent = et_service_content.getText().toString();

        // Checks run in this order and stop at the first gap, so each toast names only one missing
        // field.
        if (TextUtils.isEmpty(customerId)) {
            showToast("请先选择客户");
            return;
        }

        if (TextUtils.isEmpty(staffId)) {
            showToast("请先选择员工");
            return;
        }

        if (TextUtils.isEmpty(serviceRangeId)) {
            showToast("请先选择服务范围");
            return;
        }
        if (TextUtils.isEmpty(taskLabelId)) {
            showToast("请先选择服务标签");
            return;
        }
        if (TextUtils.isEmpty(serviceDates)) {
            showToast("请先选择服务时间");
            return;
        }
        // Only the hours are checked, because the picker sets hour and minute together.
        if (startHour == -1) {
            showToast("请先选择开始时间");
            return;
        }
        if (endHour == -1) {
            showToast("请先选择结束时间");
            return;
        }

        // The loading dialog appears only after validation passes, and each outcome below
        // dismisses it.
        showLoadingDialog("提交数据...");

        // Only the codes of tags whose checked flag is 1 are sent. The list is empty when the
        // customer has no device types.
        List<String> tags = new ArrayList<String>();

        if (selectedTags != null) {
            for (DeviceType tag : selectedTags) {
                if (tag.getChecked() == 1) {
                    tags.add(tag.getCode());
                }
            }
        }

        // The times are the "HH:mm" strings from the text views. serviceDates is the comma-joined
        // date list. The label's name names the task, the chosen staff member joins its team, and
        // every service step is on, as the regular task form starts.
        subscribeWithErrorCallback(taskApi.createNormalTask(null, customerId, tv_task_label.getText().toString(), null, null,
                serviceRangeId, taskLabelId, serviceDates, startTime, endTime, 0, 1, tags, 1, 1, 1, 1,
                Collections.singletonList(staffId), serviceContent, 0, null), new ApiCallback<ResultBean>(activity) {
            @Override
            public void onSuccess(BaseResponse<ResultBean> response) {
                dismissLoadingDialog();
                exitPage();
            }

            // Keeps the base failure handling, then closes the dialog and shows a generic failure
            // toast. The Throwable consumer below handles errors raised in the stream instead, and
            // adds the exception message to its toast.
            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                dismissLoadingDialog();
                showToast("提交数据失败");
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                dismissLoadingDialog();
                showToast("提交数据失败" + throwable.getMessage());
            }
        });
    }

    private void exitPage() {
        finish();
    }
}
