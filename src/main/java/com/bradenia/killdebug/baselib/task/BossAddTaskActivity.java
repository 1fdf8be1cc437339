package com.bradenia.killdebug.baselib.task;

import a.a.d.d;
import a.a.d.g;
import a.a.e_2;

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
import com.bradenia.killdebug.baselib.SchedulerProvider;
import com.bradenia.killdebug.baselib.api.TaskApi;
import com.bradenia.killdebug.baselib.bean.ApiResponse;
import com.bradenia.killdebug.baselib.bean.SelectableTag;
import com.bradenia.killdebug.baselib.bean.CustomerInfo;
import com.bradenia.killdebug.baselib.bean.TaskLabel;
import com.bradenia.killdebug.baselib.bean.ServiceRange;
import com.bradenia.killdebug.baselib.bean.SubmitResult;
import com.bradenia.killdebug.baselib.bean.StaffInfo;
import com.bradenia.killdebug.baselib.callback.ApiCallback;
import com.bradenia.killdebug.baselib.view.dialog.CreateTypeDialog;
import com.bradenia.killdebug.baselib.view.dialog.SearchPickerDialog;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * This is the form for creating a task. Picker lists are loaded once by loadData(). Each picker
 * stores the chosen id in a field, and validateAndSubmit() requires all of them before sending.
 */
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

    List<CustomerInfo> customers;
    List<StaffInfo> staffs;
    List<ServiceRange> serviceRanges;
    List<TaskLabel> taskLabels;


    String customerId;
    String staffId;
    String serviceRangeId;
    String taskLabelId;
    String serviceDates;

    /**
     * -1 marks a time not yet picked, since real hours run 0..23. The picker always sets hour and
     * minute together, so validation checks only the hours.
     */
    int startHour = -1;
    int startMinute = -1;
    int endHour = -1;
    int endMinute = -1;

    //request
    TaskApi taskApi = new TaskApi(this);

    /**
     * Holds the chosen customer's own tag objects, not copies. The check states edited in the flow
     * layout are the ones submitted.
     */
    List<SelectableTag> selectedTags = new ArrayList<>();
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

    @Override
    protected void initViews() {
        //标题栏设置
        initTitleBar();
        setTitleText("新建任务");
        setRightText("提交");
        setRightVisible(true);

        bindEditText(et_service_content);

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

    @OnClick(R2.id.tv_service_start_time)
    public void clickServiceStartTime() {
        showTimePicker(true);
    }

    @OnClick(R2.id.tv_service_end_time)
    public void clickServiceEndTime() {
        showTimePicker(false);
    }

    @Override
    public void onRightButtonClick() {
        submitTask();
    }


    public void showStaffPicker() {
        // Shows nothing while the list is still null. That is the case before loadData() has
        // stored its results.
        if (staffs == null) {
            return;
        }

        SearchPickerDialog.Builder builder = new SearchPickerDialog.Builder(context);
        for (StaffInfo staff : staffs) {
            builder.addItem(staff.getId(), staff.getName(), staff.isSelected());
        }

        builder.setOnSearchListener(new SearchPickerDialog.OnSearchKeywordListener() {
            @Override
            public void onSearch(String keyword, SearchPickerDialog.OnCustomersLoadedListener listener) {
                loadStaffs(keyword, listener);
            }
        });
        builder.setSearchHint("搜索员工");
        builder.setSearchButtonText("搜索");

        SearchPickerDialog dialog = builder.build();

        dialog.showDialog();
        dialog.setOnItemSelectedListener(new SearchPickerDialog.OnCustomerSelectedListener() {
            @Override
            public void onSelected(String staffIdSelected, String selectedName) {
                tv_service_staff.setText(selectedName);

                staffId = staffIdSelected;
                //重置其它的为false,设置名字为选中的为true
                for (StaffInfo staff : staffs) {
                    staff.setSelected(false);
                }
                // Only the first entry with a matching id is marked. Later duplicates keep false.
                // The flags are passed to addItem the next time a picker is built.
                for (StaffInfo staff : staffs) {
                    if (staff.getId().equals(staffIdSelected)) {
                        staff.setSelected(true);
                        break;
                    }
                }
            }

            @Override
            public void onSelected(long customerIdSelected, String selectedName) {
            }
        });
    }


    public void showCustomerPicker() {

        if (customers == null) {
            return;
        }

        SearchPickerDialog.Builder builder = new SearchPickerDialog.Builder(context);
        for (CustomerInfo customer : customers) {
            builder.addItem(customer.getId(), customer.getName(), customer.isSelected());
        }

        builder.setOnSearchListener(new SearchPickerDialog.OnSearchKeywordListener() {
            @Override
            public void onSearch(String keyword, SearchPickerDialog.OnCustomersLoadedListener listener) {
                loadCustomers(keyword, listener);
            }
        });
        builder.setSearchHint("搜索客户");
        builder.setSearchButtonText("搜索");

        SearchPickerDialog dialog = builder.build();

        dialog.showDialog();
        dialog.setOnItemSelectedListener(new SearchPickerDialog.OnCustomerSelectedListener() {
            @Override
            public void onSelected(String customerIdSelected, String selectedName) {
                tv_customer_type.setText(selectedName);

                //选择客户，重置所有选中数据
                customerId = customerIdSelected;
                // Cleared first so the previous customer's tags never carry over. A customer with
                // null or empty tags leaves the flow layout empty.
                selectedTags.clear();
                //重置其它的为false,设置名字为选中的为true
                for (CustomerInfo customer : customers) {
                    customer.setSelected(false);
                }
                for (CustomerInfo customer : customers) {
                    if (customer.getId().equals(customerIdSelected)) {
                        if (customer.getTags() != null && customer.getTags().size() > 0) {
                            // addAll copies references, so checkbox edits write into this
                            // customer's tags. Re-picking the same customer shows the earlier
                            // check states.
                            selectedTags.addAll(customer.getTags());
                        }
                        customer.setSelected(true);
                        break;
                    }
                }
                renderSelectedTags();
            }

            @Override
            public void onSelected(long customerIdSelected, String selectedName) {
            }
        });
    }


    private void loadStaffs(String key, final SearchPickerDialog.OnCustomersLoadedListener listener) {
        request(taskApi.getStaffList(key), new ApiCallback<List<StaffInfo>>(activity) {
            @Override
            public void onSuccess(ApiResponse<List<StaffInfo>> response) {
                // Search results are built fresh from the response and always unselected. The
                // stored staffs list is not changed by a search.
                List<Object> getListener = new ArrayList<>();
                List<StaffInfo> staffList = response.getData();
                for (StaffInfo staffInfo : staffList) {
                    getListener.add(new SearchPickerDialog.CustomerOption(staffInfo.getId(), staffInfo.getName(), false));
                }

                if (listener != null) {
                    listener.onLoaded(getListener);
                }
            }
        });
    }

    private void loadCustomers(String key, final SearchPickerDialog.OnCustomersLoadedListener listener) {
        request(taskApi.getCustomerList(key), new ApiCallback<List<CustomerInfo>>(activity) {
            @Override
            public void onSuccess(ApiResponse<List<CustomerInfo>> response) {
                List<Object> listInf = new ArrayList<>();
                List<CustomerInfo> customerList = response.getData();
                for (CustomerInfo customerInfo : customerList) {
                    listInf.add(new SearchPickerDialog.CustomerOption(customerInfo.getId(), customerInfo.getName(), false));
                }

                if (listener != null) {
                    listener.onLoaded(listInf);
                }
            }
        });
    }

    private void renderSelectedTags() {
        flow_layout.setAdapter(new TagAdapter<SelectableTag>(selectedTags) {
            @Override
            public View getView(FlowLayout parent, int position, final SelectableTag tag) {
                final FrameLayout itemView = (FrameLayout) getLayoutInflater()
                        .inflate(R.layout.item_layout_grid_second, parent, false);

                final CheckBox checkBox = (CheckBox) itemView.findViewById(R.id.cb_item);
                // A check state of 1 means checked. Any other value renders as unchecked.
                boolean isSelected = tag.getCheckState() == 1;
                itemView.setBackground(getDrawableById(isSelected ? acceptedBackground : acceptWaitBackground));
                checkBox.setChecked(isSelected);
                checkBox.setText(tag.getName());

                // The listener is attached after setChecked, so setting the initial state does not
                // trigger it and rewrite the tag.
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        itemView.setBackground(getDrawableById(isChecked ? acceptedBackground : acceptWaitBackground));
                        // submitTask sends only tags whose state is 1, so this line decides what
                        // gets submitted.
                        tag.setCheckState(isChecked ? 1 : 0);
                    }
                });

                return itemView;
            }
        });
    }


    public void showServiceRangePicker() {
        if (serviceRanges == null) {
            return;
        }

        CreateTypeDialog.Builder builder = new CreateTypeDialog.Builder(context);
        for (ServiceRange serviceRange : serviceRanges) {
            builder.addItem(serviceRange.getId(), serviceRange.getName());
        }

        final CreateTypeDialog dialog = builder.build();

        dialog.showAt(ll_service_range);
        dialog.setOnItemSelectedListener(new CreateTypeDialog.OnItemSelectedListener() {

            @Override
            public void onItemSelected(String resourceId, String resourceContent) {
                tv_service_range.setText(resourceContent);

                serviceRangeId = resourceId;
            }

            @Override
            public void onItemSelected(long itemId, String itemContent) {

            }
        });
    }

    public void showTaskLabelPicker() {
        if (taskLabels == null) {
            return;
        }

        CreateTypeDialog.Builder builder = new CreateTypeDialog.Builder(context);
        for (TaskLabel taskLabel : taskLabels) {
            builder.addItem(taskLabel.getId(), taskLabel.getName());
        }

        final CreateTypeDialog dialog = builder.build();

        dialog.showAt(ll_task_label);
        dialog.setOnItemSelectedListener(new CreateTypeDialog.OnItemSelectedListener() {

            @Override
            public void onItemSelected(String resourceId, String resourceContent) {
                tv_task_label.setText(resourceContent);

                taskLabelId = resourceId;
            }

            @Override
            public void onItemSelected(long itemId, String itemContent) {
            }
        });
    }

    public void showDatePicker() {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();

        MDPCNTheme theme = new MDPCNTheme();
        DPTManager.getInstance().initCalendar(theme);

        DatePicker datePicker = new DatePicker(context);
        Calendar selected = Calendar.getInstance();
        // Calendar.MONTH is zero-based. Adding 1 passes March as 3.
        datePicker.setDate(selected.get(Calendar.YEAR), selected.get(Calendar.MONTH) + 1);
        datePicker.setMode(cn.aigestudio.datepicker.cons.DPMode.MULTIPLE);

        datePicker.setOnDateSelectedListener(new DatePicker.OnDateSelectedListener() {
            @Override
            public void onDateSelected(List<String> list) {
                // An empty selection clears serviceDates, so validation rejects it as not chosen.
                if (list == null || list.size() == 0) {
                    serviceDates = "";
                } else {
                    // Dates are joined with commas and no trailing separator. Three picked dates
                    // give "d1,d2,d3".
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
                dialog.dismiss();
            }
        });

        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the picker spans the dialog width.
        ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(-1, -2);
        // Set after show(). The AlertDialog installs its own layout when first shown, and that
        // would replace content set earlier.
        dialog.getWindow().setContentView(datePicker, param);
        dialog.getWindow().setGravity(Gravity.CENTER);
    }

    public void showTimePicker(final boolean isStart) {
        Calendar selected = Calendar.getInstance();
        int hour = selected.get(Calendar.HOUR_OF_DAY);
        int minute = selected.get(Calendar.MINUTE);

        // The dialog opens at the current time in 24-hour mode, so hourOfDay arrives as 0..23.
        TimePickerDialog timePickerDialog = new TimePickerDialog(context, android.app.AlertDialog.THEME_HOLO_LIGHT,
                new TimePickerDialog.OnTimeSetListener() {
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        if (isStart) {
                            startHour = hourOfDay;
                            startMinute = minute;
                            // Hour and minute are zero-padded to two digits: 9 and 5 become
                            // "09:05". submitTask sends this displayed text, not the int fields.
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
        statusView = new com.b.a.b.a_2(container_root);
        statusView.a(new com.b.a.a.b_2() {
            @Override
            public void a() {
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
        e_2.a(taskApi.getCustomerList(null), taskApi.getStaffList(null),
                taskApi.getServiceRanges(), taskApi.getTaskLabels(), new g<ApiResponse<List<CustomerInfo>>, ApiResponse<List<StaffInfo>>,
                        ApiResponse<List<ServiceRange>>, ApiResponse<List<TaskLabel>>, Boolean>() {
                    @Override
                    public Boolean a(ApiResponse<List<CustomerInfo>> customerRes,
                                     ApiResponse<List<StaffInfo>> staffRes,
                                     ApiResponse<List<ServiceRange>> serviceRangeRes,
                                     ApiResponse<List<TaskLabel>> taskLabelRes) throws Exception {
                        // All four lists are assigned together in this step. Until it runs, each
                        // stays null and its picker returns without showing.
                        customers = customerRes.getData();
                        staffs = staffRes.getData();
                        serviceRanges = serviceRangeRes.getData();
                        taskLabels = taskLabelRes.getData();
                        return true;
                    }
                })
                .a(SchedulerProvider.applySchedulers()).a(new d<Boolean>() {
            @Override
            public void a(Boolean s) throws Exception {
                statusView.d();
            }
        }, new d<Throwable>() {
            @Override
            public void a(Throwable throwable) throws Exception {
                statusView.a();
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
        String startTime = tv_service_start_time.getText().toString();
        String endTime = tv_service_end_time.getText().toString();
        String serviceContent = et_service_content.getText().toString();

        // Checks run in form order, and the first missing field reports and returns. Loading is
        // shown only after every check passes, so a rejected form never leaves it on screen.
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
        // Minutes need no check because the time picker sets them together with the hour.
        if (startHour == -1) {
            showToast("请先选择开始时间");
            return;
        }
        if (endHour == -1) {
            showToast("请先选择结束时间");
            return;
        }

        showLoading("提交数据...");

        // Only ids of checked tags are sent. The list is empty when no customer is chosen or
        // nothing is checked.
        List<String> tags = new ArrayList<String>();

        if (selectedTags != null) {
            for (SelectableTag tag : selectedTags) {
                if (tag.getCheckState() == 1) {
                    tags.add(tag.getId());
                }
            }
        }

        // The times are the "HH:mm" strings from the text views. serviceDates is the comma-joined
        // date list.
        request(taskApi.addTask(customerId,
                staffId, serviceRangeId, taskLabelId, startTime, endTime, tags,
                serviceContent, serviceDates), new ApiCallback<SubmitResult>(activity) {
            @Override
            public void onSuccess(ApiResponse<SubmitResult> response) {
                // Every path that ends the request hides the loading shown above: success, failure
                // and error.
                hideLoading();
                exitPage();
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                hideLoading();
                // A failure keeps the page open with its entries, so the form can be submitted
                // again.
                showToast("提交数据失败");
            }
        }, new d<Throwable>() {
            @Override
            public void a(Throwable throwable) throws Exception {
                hideLoading();
                showToast("提交数据失败" + throwable.getMessage());
            }
        });
    }

    private void exitPage() {
        finish();
    }
}
