/*
 * Collects a temporary service-task form and submits it to the server, in one of two modes chosen
 * by the subclass through isNewCustomer(): pick an existing customer, or type in a new customer's
 * details. loadData fetches the pick lists in parallel with a zip and stores them in fields; the
 * LoadService overlay then shows success or error. The popup and dialog pickers write the chosen
 * ids, date string and hour/minute values into shared fields. submit checks those fields in a
 * fixed order, stops at the first gap with a toast, then calls createNormalTask or createTempTask
 * and closes the screen on success. loadData has to finish before the range and label pickers are
 * opened, since they iterate lists that only the load fills.
 */
package com.bradenia.killdebug.baselib.task;

import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function3;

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
import com.bradenia.killdebug.baselib.location.TaskRepository;
import com.bradenia.killdebug.baselib.bean.BaseResponse;
import com.bradenia.killdebug.baselib.bean.DeviceGroup;
import com.bradenia.killdebug.baselib.bean.DeviceType;
import com.bradenia.killdebug.baselib.bean.CodeEntry;
import com.bradenia.killdebug.baselib.bean.ResultBean;
import com.bradenia.killdebug.baselib.bean.CodeItem;
import com.bradenia.killdebug.baselib.callback.ApiCallback;
import com.bradenia.killdebug.baselib.view.popup.SearchListPopup;
import com.bradenia.killdebug.baselib.view.popup.ListPopup;
import com.status.layout.callback.OnRefreshListener;
import com.status.layout.core.LoadService;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Abstract base for the add-task screen. A subclass decides the mode and calls loadData and
 * submit; the views are bound by ButterKnife from the R2 ids.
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
     * -1 means "no time picked yet", and submit rejects the form while startHour or endHour is
     * still -1. The time dialog only reports hours 0–23, so any real pick replaces the marker, and
     * each hour is set together with its minute.
     */
    int startHour = -1;
    int startMinute = -1;
    int endHour = -1;
    int endMinute = -1;

    /**
     * Built during field initialization with this activity, before any view is bound.
     */
    TaskRepository taskApi = new TaskRepository(this);

    /**
     * Filled only by loadAllData. The customer picker marks selection on these objects, so
     * reopening the popup shows the last choice as selected.
     */
    List<DeviceGroup> customers;
    /**
     * Set by the customer picker. It stays null in new-customer mode, and in existing-customer
     * mode an empty value blocks submission.
     */
    String customerId;

    /**
     * Device types of the chosen customer that back the tag flow layout. Their checked flag (1 or
     * otherwise) decides which codes are sent on submit.
     */
    List<DeviceType> selectedTags = new ArrayList<>();

    /**
     * When true, the customer popup is disabled, the date picker allows one date, only ranges and
     * labels are loaded, and submit uses the typed customer fields.
     */
    public abstract boolean isNewCustomer();

    List<CodeEntry> serviceRanges;
    String serviceRangeId;

    List<CodeItem> taskLabels;
    String taskLabelId;

    /**
     * One date in new-customer mode, or comma-joined dates in multiple mode. It is set to "" when
     * a multiple selection is cleared, which submit then rejects.
     */
    String serviceDate;

    /**
     * Tag backgrounds: acceptedBg is for tags whose checked flag is 1, waitAcceptBg for all
     * others.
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
     * Returns at once in new-customer mode, or while customers is still null before the load
     * completes. The popup starts with the loaded list and its selected flags, and typed searches
     * go to the server through searchCustomers.
     */
    public void showCustomerPicker() {
        if (isNewCustomer()) {
            return;
        }
        if (customers == null) return;
        SearchListPopup.Builder builder = new SearchListPopup.Builder(activity);
        for (DeviceGroup customer : customers) {
            builder.addItem(customer.getId(), customer.getName(), customer.isSelected());
        }
        builder.setSearchListener(new SearchListPopup.SearchListener() {
            @Override
            public void onSearch(String keyword, SearchListPopup.ResultCallback customersLoadedListener) {
                searchCustomers(keyword, customersLoadedListener);
            }
        });
        builder.setHint("搜索客户");
        builder.setButtonText("搜索");
        SearchListPopup pickerDialog = builder.build();
        pickerDialog.showPopupWindow();
        pickerDialog.setSelectListener(new SearchListPopup.SelectListener() {
            @Override
            public void onSelectById(long id, String name) {

            }

            // Only the String-id callback acts; the long-id variant above is left empty.
            @Override
            public void onSelect(String id, String name) {
                tv_customer_type.setText(name);
                customerId = id;

                // Only the chosen customer stays marked; its tags fill the flow layout
                selectedTags.clear();
                for (DeviceGroup customer : customers) {
                    customer.setSelected(false);
                }

                // Ids are matched with equals, and the loop stops at the first match. If the id
                // came only from a search result and is not in the loaded list, no customer is
                // marked and the tag area becomes empty.
                for (DeviceGroup customer : customers) {
                    if (customer.getId().equals(id)) {
                        // A customer with null or empty device types leaves selectedTags empty, so
                        // the flow layout shows no tags.
                        if (customer.getDeviceTypes() != null && customer.getDeviceTypes().size() > 0) {
                            selectedTags.addAll(customer.getDeviceTypes());
                        }
                        customer.setSelected(true);
                        break;
                    }
                }

                // A fresh adapter is needed because selectedTags was rebuilt in place.
                bindTagAdapter();
            }
        });

    }

    /**
     * Turns the server's customers into unselected popup items and hands them to the popup's
     * callback. The customers field is not updated, so search hits get no stored selection state.
     */
    private void searchCustomers(String keyword, SearchListPopup.ResultCallback customersLoadedListener) {
        Observable<BaseResponse<List<DeviceGroup>>> observable = taskApi.searchMembers(keyword);
        this.subscribe(observable, new ApiCallback<List<DeviceGroup>>(app) {
            @Override
            public void onSuccess(BaseResponse<List<DeviceGroup>> listApiResponse) {
                List<Object> customerOptions = new ArrayList<>();
                for (DeviceGroup customerInfo : listApiResponse.getData()) {
                    SearchListPopup.ListItem customerOption = new SearchListPopup.ListItem(customerInfo.getId(), customerInfo.getName(), false);
                    customerOptions.add(customerOption);
                }
                if (customersLoadedListener != null) {
                    customersLoadedListener.onResult(customerOptions);
                }
            }
        });
    }

    /**
     * Every tag view is inflated new. Its checkbox and background follow getChecked(), and
     * toggling writes 1 or 0 back into the same DeviceType object that the customer's list holds
     * (addAll copies references). So if that customer is picked again, its earlier toggles come
     * back.
     */
    private void bindTagAdapter() {
        flow_layout.setAdapter(new TagAdapter<DeviceType>(selectedTags) {
            @Override
            public View getView(FlowLayout parent, int position, DeviceType tag) {
                final FrameLayout itemView = (FrameLayout) getLayoutInflater().inflate(R.layout.item_layout_grid_second,
                        parent, false);

                final CheckBox cb_item = (CheckBox) itemView.findViewById(R.id.cb_item);
                // For example, checked 1 gives the accepted background and a ticked box; 0 or any
                // other value gives the waiting background.
                boolean isAccepted = tag.getChecked() == 1 ? true : false;
                itemView.setBackground(getDrawableCompat(isAccepted ? acceptedBg : waitAcceptBg));
                cb_item.setChecked(isAccepted);
                cb_item.setText(tag.getName());
                cb_item.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        itemView.setBackground(getDrawableCompat(isChecked ? acceptedBg : waitAcceptBg));
                        tag.setChecked(isChecked ? 1 : 0);
                    }
                });

                return itemView;
            }
        });
    }

    /**
     * Shows the loaded service ranges in a popup anchored to the range row. Picking one stores its
     * label for display and its id for submission; the long-id callback does nothing.
     */
    public void showServiceRangePicker() {
        ListPopup.PopupBuilder builder = new ListPopup.PopupBuilder(activity);

        for (CodeEntry serviceRange : serviceRanges) {
            builder.addItem(serviceRange.getId(), serviceRange.getName());
        }

        ListPopup typeDialog = builder.build();
        typeDialog.showPopupWindow(ll_service_range);
        typeDialog.setListener(new ListPopup.ItemClickListener() {
            @Override
            public void onItemClick(long id, String label) {

            }

            @Override
            public void onItemClick(String id, String label) {
                tv_service_range.setText(label);
                serviceRangeId = id;
            }
        });
    }

    /**
     * Same flow as the range picker. The label name shown here is also what submit sends as the
     * task's name text.
     */
    public void showTaskLabelPicker() {
        ListPopup.PopupBuilder builder = new ListPopup.PopupBuilder(activity);

        for (CodeItem taskLabel : taskLabels) {
            builder.addItem(taskLabel.getId(), taskLabel.getName());
        }

        ListPopup typeDialog = builder.build();
        typeDialog.showPopupWindow(ll_task_label);
        typeDialog.setListener(new ListPopup.ItemClickListener() {
            @Override
            public void onItemClick(long id, String name) {

            }

            @Override
            public void onItemClick(String id, String name) {
                tv_task_label.setText(name);
                taskLabelId = id;
            }
        });
    }

    /**
     * The dialog is shown first and its window content is then replaced by the picker. The theme
     * is set up before the DatePicker is constructed.
     */
    public void showDatePicker() {
        AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.show();
        DPTManager.getInstance().initCalendar(new MDPCNTheme());
        DatePicker picker = new DatePicker(activity);
        Calendar now = Calendar.getInstance();
        // Calendar months count from 0, so the +1 turns March (2) into 3 for the picker.
        picker.setDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
        // A new customer gets one date that closes the dialog on pick; an existing customer can
        // pick several dates, which are joined on every selection change.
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
                    // A null or empty selection clears serviceDate to "", which blocks submit
                    // until dates are chosen again.
                    if (dates == null || dates.size() == 0) {
                        serviceDate = "";
                    } else {

                        final StringBuilder sb = new StringBuilder();

                        // For three dates d1, d2, d3, a comma follows every index except 2, giving
                        // "d1,d2,d3".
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

    /**
     * Opens a 24-hour dialog preset to the current time. isStart chooses which hour/minute pair
     * and label receive the result.
     */
    public void showTimePicker(final boolean isStart) {

        Calendar calendar = Calendar.getInstance();

        new TimePickerDialog(activity, TimePickerDialog.THEME_HOLO_LIGHT, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                if (isStart) {
                    startHour = hourOfDay;
                    startMinute = minute;

                    // Pads single digits to two, e.g. 9 and 5 become "09:05", while 14 and 30 stay
                    // "14:30". submit validates the int fields but sends this label text.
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

    public void loadData() {
        // Created here, before either loader, because both loaders' callbacks call showSuccess or
        // showError on it.
        loadService = new LoadService(container_root);
        // Retry reloads the same data set as the first load
        loadService.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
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

    /**
     * Zip waits for all three responses before storing them, and any failing request routes to
     * showError. The Boolean result only signals completion. The customer list is requested with a
     * null keyword.
     */
    public void loadAllData() {
        Observable<BaseResponse<List<DeviceGroup>>> customerObservable = taskApi.searchMembers(null);
        Observable<BaseResponse<List<CodeEntry>>> serviceRangeObservable = taskApi.getServerTypes();
        Observable<BaseResponse<List<CodeItem>>> taskLabelObservable = taskApi.getTaskLabels();

        Observable.zip(customerObservable, serviceRangeObservable, taskLabelObservable, new Function3<BaseResponse<List<DeviceGroup>>,
                        BaseResponse<List<CodeEntry>>, BaseResponse<List<CodeItem>>, Boolean>() {
                    @Override
                    public Boolean apply(BaseResponse<List<DeviceGroup>> listApiResponse, BaseResponse<List<CodeEntry>> listApiResponse2, BaseResponse<List<CodeItem>> listApiResponse3) throws Exception {

                        customers = listApiResponse.getData();
                        serviceRanges = listApiResponse2.getData();
                        taskLabels = listApiResponse3.getData();

                        return true;
                    }
                }).compose(RxSchedulers.<Boolean>ioToMainTransformer())
                .subscribe(new Consumer<Boolean>() {
                       @Override
                       public void accept(Boolean aBoolean) throws Exception {
                           loadService.showSuccess();
                       }
                   }, new Consumer<Throwable>() {
                       @Override
                       public void accept(Throwable throwable) throws Exception {
                           loadService.showError();
                       }
                   }

                );
    }

    /**
     * Same pattern as loadAllData without the customer request, so customers stays null in this
     * mode.
     */
    public void loadRangesAndLabels() {
        Observable<BaseResponse<List<CodeEntry>>> serviceRangeObservable = taskApi.getServerTypes();
        Observable<BaseResponse<List<CodeItem>>> taskLabelObservable = taskApi.getTaskLabels();

        Observable.zip(serviceRangeObservable, taskLabelObservable, new BiFunction<BaseResponse<List<CodeEntry>>, BaseResponse<List<CodeItem>>, Boolean>() {
            @Override
            public Boolean apply(BaseResponse<List<CodeEntry>> listApiResponse, BaseResponse<List<CodeItem>> listApiResponse2) throws Exception {

                serviceRanges = listApiResponse.getData();
                taskLabels = listApiResponse2.getData();

                return true;
            }
        }).compose(RxSchedulers.<Boolean>ioToMainTransformer())
                .subscribe(new Consumer<Boolean>() {
                       @Override
                       public void accept(Boolean aBoolean) throws Exception {
                           loadService.showSuccess();
                       }
                   }, new Consumer<Throwable>() {
                       @Override
                       public void accept(Throwable throwable) throws Exception {
                           loadService.showError();
                       }
                   }

                );
    }

    /**
     * Dispatches on the mode; each path does its own validation and request.
     */
    public void submit() {
        if (isNewCustomer()) {
            submitNewCustomer();
        } else {
            submitSelectedCustomer();
        }
    }

    /**
     * Reads the form text first, then checks in this order: customer, range, label, date, start,
     * end and time order. The first failure toasts and returns before the loading dialog appears.
     */
    private void submitSelectedCustomer() {
        String serviceStartTime = tv_service_start_time.getText().toString();
        String serviceEndTime = tv_service_end_time.getText().toString();
        String serviceContent = et_service_content.getText().toString();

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

        // Equal times pass. For example, start 10:30 with end 10:15 has the same hour and 30 > 15,
        // so it is rejected; 9:50 to 10:05 passes on the hour alone.
        if (startHour > endHour || (startHour == endHour && startMinute > endMinute)) {
            showToast("开始时间大于了结束时间");
            return;
        }

        showLoadingDialog("提交数据...");

        // Only tags whose checked flag is 1 contribute their codes. Unchecked tags and an empty
        // tag area both give an empty list.
        List<String> tagIds = new ArrayList<>();
        if (selectedTags != null) {
            for (DeviceType selectableTag : selectedTags) {
                if (selectableTag.getChecked() == 1) {
                    tagIds.add(selectableTag.getCode());
                }
            }
        }

        // The label's name names the task; every service step is on, as the regular task form starts.
        Observable<BaseResponse<ResultBean>> observable = taskApi.createNormalTask(null, customerId, tv_task_label.getText().toString(), null, null, serviceRangeId, taskLabelId, serviceDate,
                serviceStartTime, serviceEndTime, 0, 1, tagIds, 1, 1, 1, 1, new ArrayList<String>(), serviceContent, 0, null);
        // Both failure paths close the loading dialog and toast; the throwable path also appends
        // the exception message. Success closes the dialog and finishes the activity.
        this.subscribeWithErrorCallback(observable, new ApiCallback<ResultBean>(app) {
            @Override
            public void onError(String msg) {
                super.onError(msg);
                dismissLoadingDialog();
                showToast("提交数据失败");
            }

            @Override
            public void onSuccess(BaseResponse<ResultBean> response) {
                dismissLoadingDialog();

                onSubmitSuccess();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                dismissLoadingDialog();
                showToast("提交数据失败" + throwable.getMessage());
            }
        });
    }

    /**
     * The four typed customer fields are checked first, then the same range, label, date and time
     * checks as the selected-customer path, in the same order.
     */
    private void submitNewCustomer() {
        String newCustomerName = et_customer_name.getText().toString();
        String newCustomerContactPerson = et_contact_person.getText().toString();
        String newCustomerContactPhone = et_contact_phone.getText().toString();
        String newCustomerAddress = et_customer_address.getText().toString();

        String serviceStartTime = tv_service_start_time.getText().toString();
        String serviceEndTime = tv_service_end_time.getText().toString();
        String serviceContent = et_service_content.getText().toString();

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
        // Same start-before-end rule as the selected-customer path: equal times are allowed, and a
        // later start minute in the same hour is rejected.
        if (startHour > endHour || (startHour == endHour && startMinute > endMinute)) {
            showToast("开始时间大于了结束时间");
            return;
        }

        showLoadingDialog("提交数据...");
        // Sends the typed customer details instead of a customer id, with the label name as the
        // task name text, and passes no tag list.
        Observable<BaseResponse<ResultBean>> observable = taskApi.createTempTask(newCustomerName,
                newCustomerContactPerson, newCustomerContactPhone, newCustomerAddress, tv_task_label.getText().toString(), null,
                serviceRangeId, taskLabelId, serviceDate, serviceStartTime, serviceEndTime, 0, 0, null, 1, 1, 1, 1,
                new ArrayList<String>(), serviceContent, 0, null);
        this.subscribeWithErrorCallback(observable, new ApiCallback<ResultBean>(app) {
            @Override
            public void onError(String msg) {
                super.onError(msg);
                dismissLoadingDialog();
                showToast("提交数据失败");
            }

            @Override
            public void onSuccess(BaseResponse<ResultBean> response) {
                dismissLoadingDialog();

                onSubmitSuccess();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                dismissLoadingDialog();
                showToast("提交数据失败" + throwable.getMessage());
            }
        });
    }

    /**
     * Reached only from a successful submit response; finishing closes the form without returning
     * a result.
     */
    private void onSubmitSuccess() {
        finish();
    }
}
