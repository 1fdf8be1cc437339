package com.bradenia.killdebug.baselib.task;

import a.a.d.b_2;
import a.a.d.d;
import a.a.d.f;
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
import cn.aigestudio.datepicker.cons.DPMode;
import cn.aigestudio.datepicker.views.DatePicker;

import com.bradenia.killdebug.baselib.BaseActivity;
import com.bradenia.killdebug.baselib.MDPCNTheme;
import com.bradenia.killdebug.baselib.R;
import com.bradenia.killdebug.baselib.R2;
import com.bradenia.killdebug.baselib.RxSchedulers;
import com.bradenia.killdebug.baselib.api.TaskApi;
import com.bradenia.killdebug.baselib.bean.ApiResponse;
import com.bradenia.killdebug.baselib.bean.CustomerInfo;
import com.bradenia.killdebug.baselib.bean.SelectableTag;
import com.bradenia.killdebug.baselib.bean.ServiceRange;
import com.bradenia.killdebug.baselib.bean.SubmitResult;
import com.bradenia.killdebug.baselib.bean.TaskLabel;
import com.bradenia.killdebug.baselib.callback.ApiCallback;
import com.bradenia.killdebug.baselib.view.dialog.SearchPickerDialog;
import com.bradenia.killdebug.baselib.view.dialog.CreateTypeDialog;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Shared form for adding a temporary task. isNewCustomer() picks the mode: typing a new customer's
 * details, or choosing an existing customer whose tags can be checked.
 */
public abstract class AddTempTaskBaseActivity extends BaseActivity {

    @BindView(R2.id.container_root)
    View container_root;

    @BindView(R2.id.et_customer_name)
    EditText et_customer_name;

    @BindView(R2.id.ll_customer_name)
    LinearLayout ll_customer_name;

    @BindView(R2.id.tv_customer_type)
    TextView tv_customer_type;

    @BindView(R2.id.ll_contact_person)
    LinearLayout ll_contact_person;

    @BindView(R2.id.et_contact_person)
    EditText et_contact_person;

    @BindView(R2.id.ll_contact_phone)
    LinearLayout ll_contact_phone;

    @BindView(R2.id.et_contact_phone)
    EditText et_contact_phone;

    @BindView(R2.id.ll_customer_address)
    LinearLayout ll_customer_address;

    @BindView(R2.id.et_customer_address)
    EditText et_customer_address;

    @BindView(R2.id.ll_customer_type)
    LinearLayout ll_customer_type;

    @BindView(R2.id.ll_choose_device)
    LinearLayout ll_choose_device;

    @BindView(R2.id.tv_service_range)
    TextView tv_service_range;

    @BindView(R2.id.ll_service_range)
    LinearLayout ll_service_range;

    @BindView(R2.id.tv_task_label)
    TextView tv_task_label;

    @BindView(R2.id.ll_task_label)
    LinearLayout ll_task_label;

    @BindView(R2.id.tv_service_date)
    TextView tv_service_date;

    @BindView(R2.id.ll_service_date)
    LinearLayout ll_service_date;

    @BindView(R2.id.tv_service_start_time)
    TextView tv_service_start_time;

    @BindView(R2.id.ll_service_start_time)
    LinearLayout ll_service_start_time;

    @BindView(R2.id.tv_service_end_time)
    TextView tv_service_end_time;

    @BindView(R2.id.ll_service_end_time)
    LinearLayout ll_service_end_time;

    @BindView(R2.id.flow_layout)
    TagFlowLayout flow_layout;

    @BindView(R2.id.et_service_content)
    EditText et_service_content;

    /**
     * -1 means not yet picked. The submit checks test only the hour fields, since onTimeSet always
     * sets hour and minute together.
     */
    int startHour = -1;
    int startMinute = -1;
    int endHour = -1;
    int endMinute = -1;

    TaskApi taskApi = new TaskApi(this);

    List<CustomerInfo> customers;
    String customerId;

    /**
     * Backs the tag flow layout and holds the chosen customer's tags; a tag with getSelected() ==
     * 1 is checked. The list is cleared and refilled in place, then rebound on each customer
     * selection.
     */
    List<SelectableTag> selectedTags = new ArrayList<>();

    public abstract boolean isNewCustomer();

    List<ServiceRange> serviceRanges;
    String serviceRangeId;

    List<TaskLabel> taskLabels;
    String taskLabelId;

    String serviceDate;

    /**
     * Tag backgrounds: acceptedBg when checked, waitAcceptBg when unchecked.
     */
    int waitAcceptBg = R.drawable.shape_bg_task_wait_accept;
    int acceptedBg = R.drawable.shape_bg_task_accepted;

    @OnClick(R2.id.tv_customer_type)
    public void clickCustomerType() {
        showCustomerPicker();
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

    /**
     * Does nothing in new-customer mode, or before the customer list has loaded.
     */
    public void showCustomerPicker() {
        if (isNewCustomer()) {
            return;
        }
        if (customers == null) return;
        SearchPickerDialog.Builder builder = new SearchPickerDialog.Builder(context);
        for (CustomerInfo customer : customers) {
            builder.addItem(customer.getId(), customer.getName(), customer.isSelected());
        }
        builder.setOnSearchKeywordListener(new SearchPickerDialog.OnSearchKeywordListener() {
            @Override
            public void onSearchKeyword(String keyword, SearchPickerDialog.OnCustomersLoadedListener customersLoadedListener) {
                searchCustomers(keyword, customersLoadedListener);
            }
        });
        builder.setSearchHint("搜索客户");
        builder.setSearchButtonText("搜索");
        SearchPickerDialog pickerDialog = builder.build();
        pickerDialog.showDialog();
        // The listener is set after showDialog. Customer ids are strings here, so only the String
        // overload updates the form and the long overload stays empty.
        pickerDialog.setOnCustomerSelectedListener(new SearchPickerDialog.OnCustomerSelectedListener() {
            @Override
            public void onCustomerSelected(long id, String name) {

            }

            @Override
            public void onCustomerSelected(String id, String name) {
                tv_customer_type.setText(name);
                customerId = id;

                // Only the chosen customer stays marked; its tags fill the flow layout
                selectedTags.clear();
                for (CustomerInfo customer : customers) {
                    customer.setSelected(false);
                }

                for (CustomerInfo customer : customers) {
                    // A customer picked from search results may not be in the loaded customers
                    // list; then no entry is marked, selectedTags stays empty and the flow layout
                    // is rebound with no tags.
                    if (customer.getId().equals(id)) {
                        // Null or empty tag lists leave selectedTags empty.
                        if (customer.getTags() != null && customer.getTags().size() > 0) {
                            selectedTags.addAll(customer.getTags());
                        }
                        customer.setSelected(true);
                        break;
                    }
                }

                bindTagAdapter();
            }
        });

    }

    /**
     * Search results go only to the dialog and are not merged into customers; every option starts
     * unselected.
     */
    private void searchCustomers(String keyword, SearchPickerDialog.OnCustomersLoadedListener customersLoadedListener) {
        e_2<ApiResponse<List<CustomerInfo>>> observable = taskApi.getCustomers(keyword);
        this.subscribe(observable, new ApiCallback<List<CustomerInfo>>(host) {
            @Override
            public void onSuccess(ApiResponse<List<CustomerInfo>> listApiResponse) {
                List<Object> customerOptions = new ArrayList<>();
                for (CustomerInfo customerInfo : listApiResponse.getData()) {
                    SearchPickerDialog.CustomerOption customerOption = new SearchPickerDialog.CustomerOption(customerInfo.getId(), customerInfo.getName(), false);
                    customerOptions.add(customerOption);
                }
                if (customersLoadedListener != null) {
                    customersLoadedListener.onCustomersLoaded(customerOptions);
                }
            }
        });
    }

    private void bindTagAdapter() {
        flow_layout.setAdapter(new TagAdapter<SelectableTag>(selectedTags) {
            @Override
            public View getView(FlowLayout parent, int position, SelectableTag tag) {
                final FrameLayout itemView = (FrameLayout) getLayoutInflater().inflate(R.layout.item_layout_grid_second,
                        parent, false);

                final CheckBox cb_item = (CheckBox) itemView.findViewById(R.id.cb_item);
                // Only 1 counts as checked; any other value shows unchecked.
                boolean isAccepted = tag.getSelected() == 1 ? true : false;
                itemView.setBackground(resolveBackground(isAccepted ? acceptedBg : waitAcceptBg));
                cb_item.setChecked(isAccepted);
                cb_item.setText(tag.getLabel());
                // The listener is attached after setChecked, so restoring the initial state does
                // not fire it. It writes the choice back into the tag object, which is what
                // submitSelectedCustomer later reads from selectedTags.
                cb_item.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        itemView.setBackground(resolveBackground(isChecked ? acceptedBg : waitAcceptBg));
                        tag.setSelected(isChecked ? 1 : 0);
                    }
                });

                return itemView;
            }
        });
    }

    /**
     * The chosen id is kept for submit and the label shown in the row. Ids are strings, so the
     * long overload stays empty.
     */
    public void showServiceRangePicker() {
        CreateTypeDialog.Builder builder = new CreateTypeDialog.Builder(context);

        for (ServiceRange serviceRange : serviceRanges) {
            builder.addItem(serviceRange.getId(), serviceRange.getName());
        }

        CreateTypeDialog typeDialog = builder.build();
        typeDialog.showBelow(ll_service_range);
        typeDialog.setOnItemSelectedListener(new CreateTypeDialog.OnItemSelectedListener() {
            @Override
            public void onItemSelected(long id, String label) {

            }

            @Override
            public void onItemSelected(String id, String label) {
                tv_service_range.setText(label);
                serviceRangeId = id;
            }
        });
    }

    /**
     * Same pattern as the service range picker, storing taskLabelId.
     */
    public void showTaskLabelPicker() {
        CreateTypeDialog.Builder builder = new CreateTypeDialog.Builder(context);

        for (TaskLabel taskLabel : taskLabels) {
            builder.addItem(taskLabel.getId(), taskLabel.getName());
        }

        CreateTypeDialog typeDialog = builder.build();
        typeDialog.showBelow(ll_task_label);
        typeDialog.setOnItemSelectedListener(new CreateTypeDialog.OnItemSelectedListener() {
            @Override
            public void onItemSelected(long id, String name) {

            }

            @Override
            public void onItemSelected(String id, String name) {
                tv_task_label.setText(name);
                taskLabelId = id;
            }
        });
    }

    /**
     * AlertDialog installs its own layout the first time it is shown, so show() comes first and
     * the picker is set as the window's content afterwards; setting it before show() would be
     * replaced.
     */
    public void showDatePicker() {
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        DPTManager.getInstance().initCalendar(new MDPCNTheme());
        DatePicker picker = new DatePicker(context);
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH is zero-based and the picker takes 1 to 12, so March gives 2 + 1 = 3.
        picker.setDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
        // A new customer gets one date and an existing customer several. In multiple mode the
        // dialog closes on the first report from the picker.
        if (isNewCustomer()) {
            picker.setMode(DPMode.SINGLE);
            picker.setOnDatePickedListener(new DatePicker.OnDatePickedListener() {
                @Override
                public void onDatePicked(String date) {

                    serviceDate = date;
                    tv_service_date.setText(serviceDate);

                    dialog.dismiss();
                }
            });
        } else {
            picker.setMode(DPMode.MULTIPLE);
            picker.setOnDateSelectedListener(new DatePicker.OnDateSelectedListener() {
                @Override
                public void onDateSelected(List<String> dates) {
                    // An empty selection clears serviceDate to "", which the submit checks reject.
                    if (dates == null || dates.size() == 0) {
                        serviceDate = "";
                    } else {

                        final StringBuilder sb = new StringBuilder();

                        // Three dates d1, d2, d3 give "d1,d2,d3", with no trailing comma.
                        final int PickSize = dates.size();

                        // Selected dates are joined comma-separated
                        for (int i = 0; i < PickSize; i++) {
                            sb.append(dates.get(i));
                            if (i != PickSize - 1) {
                                sb.append(",");
                            }
                        }
                        serviceDate = sb.toString();
                    }

                    tv_service_date.setText(serviceDate);

                    dialog.dismiss();
                }
            });
        }
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setContentView(picker, params);
        dialog.getWindow().setGravity(Gravity.CENTER);
    }

    public void showTimePicker(final boolean isStart) {

        // The picker opens at the current time; the final true selects the 24-hour view.
        Calendar calendar = Calendar.getInstance();

        new TimePickerDialog(context, TimePickerDialog.THEME_HOLO_LIGHT, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                if (isStart) {
                    startHour = hourOfDay;
                    startMinute = minute;

                    // Values under 10 get a leading zero: 9 and 5 give "09:05", 14 and 30 give
                    // "14:30". This text is what is submitted; the int fields only drive
                    // validation.
                    String timeValue = (startHour < 10 ? "0" + startHour : startHour) + ":" + (startMinute < 10 ? "0" + startMinute : startMinute);

                    tv_service_start_time.setText(timeValue);
                } else {
                    endHour = hourOfDay;
                    endMinute = minute;

                    String timeValue = (endHour < 10 ? "0" + endHour : endHour) + ":" + (endMinute < 10 ? "0" + endMinute : endMinute);

                    tv_service_end_time.setText(timeValue);
                }
            }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
    }

    /**
     * New-customer mode skips the customer list, since its picker is disabled in that mode.
     */
    public void loadData() {
        loadingHelper = new com.b.a.b.a_2(container_root);
        // Retry reloads the same data set as the first load
        loadingHelper.a(new com.b.a.a.b_2() {
            @Override
            public void a() {
                if (isNewCustomer()) {
                    loadRangesAndLabels();
                } else {
                    loadAllData();
                }
            }
        });

        if (isNewCustomer()) {
            loadRangesAndLabels();
        } else {
            loadAllData();
        }
    }

    public void loadAllData() {
        e_2<ApiResponse<List<CustomerInfo>>> customerObservable = taskApi.getCustomers(null);
        e_2<ApiResponse<List<ServiceRange>>> serviceRangeObservable = taskApi.getServiceRanges();
        e_2<ApiResponse<List<TaskLabel>>> taskLabelObservable = taskApi.getTaskLabels();

        // The combiner's work is storing the three lists in fields; the returned Boolean carries
        // no information.
        e_2.a(customerObservable, serviceRangeObservable, taskLabelObservable, new f<ApiResponse<List<CustomerInfo>>,
                        ApiResponse<List<ServiceRange>>, ApiResponse<List<TaskLabel>>, Boolean>() {
                    @Override
                    public Boolean a(ApiResponse<List<CustomerInfo>> listApiResponse, ApiResponse<List<ServiceRange>> listApiResponse2, ApiResponse<List<TaskLabel>> listApiResponse3) throws Exception {

                        customers = listApiResponse.getData();
                        serviceRanges = listApiResponse2.getData();
                        taskLabels = listApiResponse3.getData();

                        return true;
                    }
                }).a(RxSchedulers.io())
                .a(new d<Boolean>() {
                       @Override
                       public void a(Boolean aBoolean) throws Exception {
                           loadingHelper.d();
                       }
                   }, new d<Throwable>() {
                       @Override
                       public void a(Throwable throwable) throws Exception {
                           loadingHelper.a();
                       }
                   }

                );
    }

    public void loadRangesAndLabels() {
        e_2<ApiResponse<List<ServiceRange>>> serviceRangeObservable = taskApi.getServiceRanges();
        e_2<ApiResponse<List<TaskLabel>>> taskLabelObservable = taskApi.getTaskLabels();

        e_2.a(serviceRangeObservable, taskLabelObservable, new b_2<ApiResponse<List<ServiceRange>>, ApiResponse<List<TaskLabel>>, Boolean>() {
            @Override
            public Boolean a(ApiResponse<List<ServiceRange>> listApiResponse, ApiResponse<List<TaskLabel>> listApiResponse2) throws Exception {

                serviceRanges = listApiResponse.getData();
                taskLabels = listApiResponse2.getData();

                return true;
            }
        }).a(RxSchedulers.io())
                .a(new d<Boolean>() {
                       @Override
                       public void a(Boolean aBoolean) throws Exception {
                           loadingHelper.d();
                       }
                   }, new d<Throwable>() {
                       @Override
                       public void a(Throwable throwable) throws Exception {
                           loadingHelper.a();
                       }
                   }

                );
    }

    /**
     * Each path validates its own fields and sends a different request.
     */
    public void submit() {
        if (isNewCustomer()) {
            submitNewCustomer();
        } else {
            submitSelectedCustomer();
        }
    }

    private void submitSelectedCustomer() {
        // Unpicked times read as empty text here, but the -1 checks below stop the submit first.
        String serviceStartTime = tv_service_start_time.getText().toString();
        String serviceEndTime = tv_service_end_time.getText().toString();
        String serviceContent = et_service_content.getText().toString();

        // Checks run in form order; the first missing field shows its toast and nothing is sent.
        if (TextUtils.isEmpty(customerId)) {
            showToast("请先选择客户");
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
        if (TextUtils.isEmpty(serviceDate)) {
            showToast("请先选择服务时间");
            return;
        }

        if (startHour == -1) {
            showToast("请先选择开始时间");
            return;
        }
        if (endHour == -1) {
            showToast("请先选择结束时间");
            return;
        }

        // Every completion path below hides this loading state.
        showLoading("提交数据...");

        // Only checked tags are sent; with no customer tags the list is empty.
        List<String> tagIds = new ArrayList<>();
        if (selectedTags != null) {
            for (SelectableTag selectableTag : selectedTags) {
                if (selectableTag.getSelected() == 1) {
                    tagIds.add(selectableTag.getId());
                }
            }
        }

        e_2<ApiResponse<SubmitResult>> observable = taskApi.submitTask(customerId, serviceRangeId, taskLabelId, serviceStartTime, serviceEndTime, tagIds, serviceContent, serviceDate);
        // onError and the Throwable handler both hide loading and toast; only onSuccess closes the
        // screen.
        this.subscribe(observable, new ApiCallback<SubmitResult>(host) {
            @Override
            public void onError(String msg) {
                super.onError(msg);
                hideLoading();
                showToast("提交数据失败");
            }

            @Override
            public void onSuccess(ApiResponse<SubmitResult> response) {
                hideLoading();

                onSubmitSuccess();
            }
        }, new d<Throwable>() {
            @Override
            public void a(Throwable throwable) throws Exception {
                hideLoading();
                showToast("提交数据失败" + throwable.getMessage());
            }
        });
    }

    /**
     * No tags are sent in this mode; the flow layout is filled only by choosing an existing
     * customer.
     */
    private void submitNewCustomer() {
        String newCustomerName = et_customer_name.getText().toString();
        String newCustomerContactPerson = et_contact_person.getText().toString();
        String newCustomerContactPhone = et_contact_phone.getText().toString();
        String newCustomerAddress = et_customer_address.getText().toString();

        String serviceStartTime = tv_service_start_time.getText().toString();
        String serviceEndTime = tv_service_end_time.getText().toString();
        String serviceContent = et_service_content.getText().toString();

        // Each text field only has to be non-empty; content is not checked further.
        if (TextUtils.isEmpty(newCustomerName)) {
            showToast("请先输入客户名称");
            return;
        }
        if (TextUtils.isEmpty(newCustomerContactPerson)) {
            showToast("请先输入联系人");
            return;
        }
        if (TextUtils.isEmpty(newCustomerContactPhone)) {
            showToast("请先输入联系电话");
            return;
        }
        if (TextUtils.isEmpty(newCustomerAddress)) {
            showToast("请先输入联系地址");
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
        if (TextUtils.isEmpty(serviceDate)) {
            showToast("请先选择服务时间");
            return;
        }

        if (startHour == -1) {
            showToast("请先选择开始时间");
            return;
        }
        if (endHour == -1) {
            showToast("请先选择结束时间");
            return;
        }
        // Times are compared as hour, then minute: 09:30 to 09:15 is rejected, while equal times
        // such as 09:30 to 09:30 pass.
        if (startHour > endHour || (startHour == endHour && startMinute > endMinute)) {
            showToast("开始时间大于了结束时间");
            return;
        }

        showLoading("提交数据...");
        e_2<ApiResponse<SubmitResult>> observable = taskApi.submitNewCustomerTask(newCustomerName,
                newCustomerContactPerson, newCustomerContactPhone, newCustomerAddress,
                serviceRangeId, taskLabelId, serviceStartTime, serviceEndTime, serviceContent,
                serviceDate);
        // Same completion handling as the existing-customer submit.
        this.subscribe(observable, new ApiCallback<SubmitResult>(host) {
            @Override
            public void onError(String msg) {
                super.onError(msg);
                hideLoading();
                showToast("提交数据失败");
            }

            @Override
            public void onSuccess(ApiResponse<SubmitResult> response) {
                hideLoading();

                onSubmitSuccess();
            }
        }, new d<Throwable>() {
            @Override
            public void a(Throwable throwable) throws Exception {
                hideLoading();
                showToast("提交数据失败" + throwable.getMessage());
            }
        });
    }

    /**
     * The form closes without setting a result for the caller.
     */
    private void onSubmitSuccess() {
        finish();
    }
}
