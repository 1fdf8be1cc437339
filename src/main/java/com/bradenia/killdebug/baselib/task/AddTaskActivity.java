/*
 * Drives a form for creating a regular task: it loads service ranges, task labels and the
 * pest-risk evaluation together, lets the user pick a customer and fill the form, then checks and
 * submits everything through TaskRepository.createNormalTask. When a customer is picked, a dialog
 * can list that customer's existing tasks; choosing one fills the form from it and locks the name
 * and number fields. The ServicePickers instance holds the current range, label, task type and
 * date choices, and submitTask reads them from there. The customer's device types carry their own
 * checked flags, which the tag layout updates and submitTask reads. verminEvaluation is read
 * without a null check, so loadBaseData must succeed before the form is submitted.
 */
package com.bradenia.killdebug.baselib.task;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function3;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.status.layout.callback.OnRefreshListener;
import com.status.layout.core.LoadService;
import com.suke.widget.SwitchButton;
import com.bradenia.killdebug.baselib.BaseActivity;
import com.bradenia.killdebug.baselib.R;
import com.bradenia.killdebug.baselib.R2;
import com.bradenia.killdebug.baselib.bean.BaseResponse;
import com.bradenia.killdebug.baselib.bean.CheckableNameBean;
import com.bradenia.killdebug.baselib.bean.CodeEntry;
import com.bradenia.killdebug.baselib.bean.CodeItem;
import com.bradenia.killdebug.baselib.bean.CodeOption;
import com.bradenia.killdebug.baselib.bean.DeviceGroup;
import com.bradenia.killdebug.baselib.bean.DeviceType;
import com.bradenia.killdebug.baselib.bean.ExpandableChild;
import com.bradenia.killdebug.baselib.bean.ExpandableGroup2;
import com.bradenia.killdebug.baselib.bean.ResultBean;
import com.bradenia.killdebug.baselib.bean.TaskInfo;
import com.bradenia.killdebug.baselib.location.BeanCopier;
import com.bradenia.killdebug.baselib.location.BubblePopup;
import com.bradenia.killdebug.baselib.location.ServicePickers;
import com.bradenia.killdebug.baselib.location.TaskRepository;
import com.bradenia.killdebug.baselib.network.BaseResponseObserver;
import com.bradenia.killdebug.baselib.util.DateUtil;
import com.bradenia.killdebug.baselib.view.dialog.CustomerTaskDialog;
import com.bradenia.killdebug.baselib.view.popup.CollaboratorPopup;
import com.bradenia.killdebug.baselib.view.popup.CustomerSelectPopup;
import com.bradenia.killdebug.baselib.view.popup.SearchPopupBase;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AddTaskActivity extends BaseActivity {

    @BindView(R2.id.container_root)
    View container_root;

    @BindView(R2.id.et_need_time)
    EditText et_need_time;

    @BindView(R2.id.flow_layout)
    TagFlowLayout flow_layout;

    @BindView(R2.id.sb_service_brief)
    SwitchButton sb_service_brief;
    @BindView(R2.id.sb_material_use)
    SwitchButton sb_material_use;
    @BindView(R2.id.sb_risk_follow)
    SwitchButton sb_risk_follow;
    @BindView(R2.id.sb_scene_photo)
    SwitchButton sb_scene_photo;
    @BindView(R2.id.sb_device_check)
    SwitchButton sb_device_check;

    @BindView(R2.id.et_service_content)
    EditText et_service_content;

    @BindView(R2.id.tv_service_date)
    TextView tv_service_date;

    @BindView(R2.id.tv_service_start_time)
    TextView tv_service_start_time;
    @BindView(R2.id.tv_service_end_time)
    TextView tv_service_end_time;

    @BindView(R2.id.tv_customer_combine)
    TextView tv_customer_combine;
    @BindView(R2.id.tv_customer_type)
    TextView tv_customer_type;
    @BindView(R2.id.iv_service_flow_question)
    View iv_service_flow_question;

    /**
     * Built at field initialisation with this activity, so it exists before initViews runs
     * loadBaseData.
     */
    TaskRepository repository = new TaskRepository(this);

    /**
     * Created in initViews; it keeps the chosen range, label, task type and dates that submitTask
     * and fillFormFromTask read.
     */
    ServicePickers selector;
    /**
     * Filled by loadBaseData and passed to the range picker; it stays null until that load
     * succeeds.
     */
    List<CodeEntry> serviceRanges;
    /**
     * Filled by loadBaseData and passed to the label picker and to selectDefaultTag.
     */
    List<CodeItem> taskLabels;
    /**
     * Built in initViews from two fixed options, code "0" and code "1".
     */
    List<CodeOption> taskTypes;
    /**
     * Replaced as a whole each time the collaborator popup returns; null until the first pick.
     */
    List<CheckableNameBean> serviceCombines;
    /**
     * Null means no customer is chosen, and submitTask rejects the form then; it is set only from
     * BeanCopier.copyDeviceGroup and cleared by clearCustomer.
     */
    DeviceGroup customer;

    @BindView(R2.id.ll_vermin_eva)
    View ll_vermin_eva;
    @BindView(R2.id.sb_vermin_eva)
    SwitchButton sb_vermin_eva;
    @BindView(R2.id.tv_vermin_eva_label)
    TextView tv_vermin_eva_label;

    @BindView(R2.id.et_task_name)
    EditText et_task_name;
    @BindView(R2.id.et_task_number)
    EditText et_task_number;
    @BindView(R2.id.tv_task_type)
    TextView tv_task_type;

    @BindView(R2.id.tv_service_range)
    TextView tv_service_range;

    @BindView(R2.id.tv_task_label)
    TextView tv_task_label;

    /**
     * Set by loadBaseData; a status of 1 shows the evaluation section, and its children are the
     * choices for the risk picker.
     */
    ExpandableGroup2 verminEvaluation;

    /**
     * Id of the existing task picked in the template dialog; null when the form describes a new
     * task. It is passed first to createNormalTask.
     */
    String selectedCode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_task;
    }

    @Override
    protected void initViews() {
        initTitleBar();
        setTitleText("新建常规任务");
        setRightVisible(true);

        // fillFormFromTask matches these codes against "" + getTaskType(), so a task type of 1
        // selects the second option.
        taskTypes = new ArrayList<>();
        CodeOption option = new CodeOption();
        option.setCode("0");
        option.setName("单次任务");
        CodeOption option1 = new CodeOption();
        option1.setCode("1");
        option1.setName("循环任务");
        taskTypes.add(option);
        taskTypes.add(option1);

        textBubble = new BubblePopup(this);
        selector = new ServicePickers(this);

        // The loading view wraps container_root; its refresh callback reruns loadBaseData after an
        // error screen.
        loadService = new LoadService(container_root);
        loadService.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadBaseData();
            }
        });
        loadService.showLoading();
        loadBaseData();

        // All five switches start on, the same defaults that resetForm restores.
        sb_service_brief.setChecked(true);
        sb_material_use.setChecked(true);
        sb_risk_follow.setChecked(true);
        sb_scene_photo.setChecked(true);
        sb_device_check.setChecked(true);
    }

    @Override
    protected void initListeners() {
        enableFocusOnTouch(et_task_name);
        enableFocusOnTouch(et_task_number);
        enableFocusOnTouch(et_need_time);
        enableFocusOnTouch(et_service_content);
        // Hiding the chip layout does not clear the device-type flags: submitTask still sends the
        // checked codes, and this switch only sets waterMark to 0.
        sb_device_check.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                flow_layout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });

        // The evaluation label, which opens the risk picker, is reachable only while this switch
        // is on.
        sb_vermin_eva.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                tv_vermin_eva_label.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * zip emits only after all three requests emit, so the form appears only when every list is in
     * place. Any single failure goes to the error consumer and shows the retry screen. The
     * combiner stores the data as a side effect, and the true it returns is ignored.
     */
    public void loadBaseData() {
        subscribeWithErrorCallback(Observable.zip(
                repository.getServerTypes(),
                repository.getTaskLabels(),
                repository.getPestRisk(),
                new Function3<BaseResponse<List<CodeEntry>>, BaseResponse<List<CodeItem>>, BaseResponse<ExpandableGroup2>, Boolean>() {
                    @Override
                    public Boolean apply(BaseResponse<List<CodeEntry>> response
                            , BaseResponse<List<CodeItem>> response2, BaseResponse<ExpandableGroup2> response3) throws Exception {
                        AddTaskActivity.this.serviceRanges = response.getData();
                        AddTaskActivity.this.taskLabels = response2.getData();
                        AddTaskActivity.this.verminEvaluation = response3.getData();
                        return true;
                    }
                }
        ), new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                loadService.showSuccess();
                // After each successful load the switch is forced off and the label hidden, so the
                // evaluation stays optional until the user turns it on.
                ll_vermin_eva.setVisibility(verminEvaluation.getStatus() == 1 ? View.VISIBLE : View.GONE);
                sb_vermin_eva.setChecked(false);
                tv_vermin_eva_label.setVisibility(sb_vermin_eva.isChecked() ? View.VISIBLE : View.GONE);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                loadService.showError();
            }
        });
    }

    @Override
    public void onRightClick() {
        submitTask();
    }

    /**
     * The checks run in form order, and the first failure shows its toast and returns, so the user
     * sees one message at a time. Nothing is sent until every check passes.
     */
    private void submitTask() {
        if (customer == null) {
            showToast("请选择服务客户");
            return;
        }

        if (selector.getSelectedTaskType() == null) {
            showToast("请先选择任务类型");
            return;
        }

        String taskName = et_task_name.getText().toString().trim();
        if (TextUtils.isEmpty(taskName)) {
            showToast("请先输入任务名称");
            return;
        }

        String taskCode = et_task_number.getText().toString().trim();
        if (TextUtils.isEmpty(taskCode)) {
            showToast("请先输入任务编号");
            return;
        }

        if (selector.getSelectedItem() == null) {
            showToast("请先选择服务范围");
            return;
        }

        if (selector.getSelectedTag() == null) {
            showToast("请选择任务标签");
            return;
        }

        boolean hasVermin = sb_vermin_eva.isChecked();
        int hasVerminInt = hasVermin ? 1 : 0;
        // the first checked evaluation item is the one submitted
        String verminType = "";
        if (verminEvaluation.getChildren() != null && verminEvaluation.getChildren().size() > 0) {
            for (ExpandableChild child : verminEvaluation.getChildren()) {
                if (child.isChecked()) {
                    verminType = child.getValue();
                    break;
                }
            }
        }
        // An evaluation is required only when the section is enabled (status 1) and the switch is
        // on. Otherwise verminType is still sent as computed, possibly empty.
        if (verminEvaluation.getStatus() == 1 && hasVerminInt == 1) {
            if (verminType.equals("")) {
                showToast("请选择虫险评估");
                return;
            }
        }
        // The date is checked through the selector, but the value sent later is the text of
        // tv_service_date.
        if (TextUtils.isEmpty(selector.getSelectedDates())) {
            showToast("请选择服务日期");
            return;
        }
        // Start and end times are required only when the work-hours field is empty. With hours
        // such as "3", both times may stay unpicked and go out as empty strings.
        if (TextUtils.isEmpty(et_need_time.getText().toString())) {
            if (TextUtils.isEmpty(tv_service_start_time.getText().toString())) {
                showToast("请选择开始时间");
                return;
            }
            if (tv_service_start_time.getText().toString().equals("请选择")) {
                showToast("请选择开始时间");
                return;
            }
            if (TextUtils.isEmpty(tv_service_end_time.getText().toString())
                    || tv_service_end_time.getText().toString().equals("请选择")) {
                showToast("请选择结束时间");
                return;
            }
        }
        String clientId = customer.getId();
        String taskRangeCode = selector.getSelectedItem().getCode();
        String taskLabelCode = selector.getSelectedTag().getCode();
        String date = tv_service_date.getText().toString();
        String startTime = tv_service_start_time.getText().toString();
        String endTime = tv_service_end_time.getText().toString();
        int workHours = 0;
        // The raw text is parsed without trimming, so "2.5" or " 3" throws and leaves workHours at
        // 0.
        try {
            workHours = Integer.parseInt(et_need_time.getText().toString());
        } catch (Exception e) {
            // work hours stay 0 when the input is not a number
        }
        // Collects only device types flagged 1, as set by the chip callbacks in showCustomer or by
        // fillFormFromTask.
        List<String> deviceTypes = new ArrayList<>();
        if (customer.getDeviceTypes() != null) {
            for (DeviceType type : customer.getDeviceTypes()) {
                if (type.getChecked() == 1) {
                    deviceTypes.add(type.getCode());
                }
            }
        }

        // Sends the id of each chosen collaborator; the list is empty when none were picked.
        List<String> jtr = new ArrayList<>();
        if (serviceCombines != null) {
            for (CheckableNameBean checkableNameBean : serviceCombines) {
                jtr.add(checkableNameBean.getId());
            }
        }
        // An unpicked time still shows the placeholder text, so it is replaced with an empty
        // string before sending.
        if (TextUtils.isEmpty(tv_service_start_time.getText().toString())
                || tv_service_start_time.getText().toString().equals("请选择")) {
            startTime = "";
        }
        if (TextUtils.isEmpty(tv_service_end_time.getText().toString())
                || tv_service_end_time.getText().toString().equals("请选择")) {
            endTime = "";
        }
        String description = et_service_content.getText().toString();
        // Each switch becomes a 0/1 flag; the device-check switch maps to waterMark.
        int reportPaper = sb_service_brief.isChecked() ? 1 : 0;
        int materialPaper = sb_material_use.isChecked() ? 1 : 0;
        int riskDescription = sb_risk_follow.isChecked() ? 1 : 0;
        int photo = sb_scene_photo.isChecked() ? 1 : 0;
        int waterMark = sb_device_check.isChecked() ? 1 : 0;

        String taskTypeCode = selector.getSelectedTaskType().getCode();

        // The arguments are positional and must follow createNormalTask's parameter order exactly,
        // since many of them share the String or int type.
        Observable call = repository.createNormalTask(selectedCode, clientId, taskName, taskCode, taskTypeCode, taskRangeCode, taskLabelCode, date, startTime, endTime, workHours, waterMark, deviceTypes, materialPaper, riskDescription, reportPaper, photo, jtr, description, hasVerminInt, verminType);
        // The commit dialog opens before subscribing, and each outcome (server error, success,
        // thrown error) dismisses it.
        showCommitDialog();
        subscribeWithErrorCallback(call, new BaseResponseObserver<ResultBean>(app) {
            @Override
            public void showError(String msg) {
                super.showError(msg);
                dismissLoadingDialog();
            }

            @Override
            public void onSuccess(BaseResponse<ResultBean> response) {
                dismissLoadingDialog();
                onTaskAdded();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Hides the keyboard before finish so it is not left open over the previous screen.
     */
    private void onTaskAdded() {
        hideCurrentFocusKeyboard();
        finish();
    }

    @OnClick(R2.id.iv_service_flow_question)
    public void clickSFQuestion() {
        textBubble.showBubble(iv_service_flow_question, "在服务施工中将完成以下选中项的信息添加,并且在报告中展示对应的信息");
    }

    @OnClick(R2.id.tv_service_range)
    public void chooseServiceRange() {
        hideCurrentFocusKeyboard();
        // The picker shows the chosen name in tv_service_range and stores the entry in the
        // selector, which submitTask checks.
        selector.showItemPicker(serviceRanges, tv_service_range);
    }

    @OnClick(R2.id.tv_task_label)
    public void chooseTaskLabel() {
        hideCurrentFocusKeyboard();
        selector.showTagPicker(taskLabels, tv_task_label);
    }

    @OnClick(R2.id.tv_task_type)
    public void chooseTaskType() {
        hideCurrentFocusKeyboard();
        selector.showTaskTypePicker(taskTypes, tv_task_type);
    }

    /**
     * The label is visible only after a successful load, so verminEvaluation is set here. The
     * guard keeps an empty picker from opening.
     */
    @OnClick(R2.id.tv_vermin_eva_label)
    public void choosePestTaskLabel() {
        if (verminEvaluation.getChildren() == null || verminEvaluation.getChildren().size() == 0) {
            showToast("没有服务标签数据可选择");
            return;
        }
        hideCurrentFocusKeyboard();
        // The picker works on the evaluation's own children, whose checked flags submitTask scans
        // for the first checked value.
        selector.showRiskPicker(verminEvaluation.getChildren(), tv_vermin_eva_label);
    }

    @OnClick({R2.id.tv_service_date})
    public void chooseServiceDate() {
        hideCurrentFocusKeyboard();
        selector.showDatePicker(tv_service_date);
    }

    @OnClick({R2.id.tv_service_start_time})
    public void chooseServiceStartTime() {
        hideCurrentFocusKeyboard();
        selector.showStartTimePicker(tv_service_start_time);
    }

    @OnClick({R2.id.tv_service_end_time})
    public void chooseServiceEndTime() {
        hideCurrentFocusKeyboard();
        selector.showEndTimePicker(tv_service_end_time);
    }

    /**
     * The popup opens with the current customer preselected. A pick goes through
     * showTemplatePicker instead of being applied directly, so existing tasks can be offered
     * first.
     */
    @OnClick({R2.id.tv_customer_type})
    public void chooseCustomerType() {
        hideCurrentFocusKeyboard();
        CustomerSelectPopup popup = new CustomerSelectPopup.Builder(activity).build();
        popup.setSingleSelectListener(new SearchPopupBase.SingleSelectListener<DeviceGroup>() {
            @Override
            public void onSelected(DeviceGroup item) {
                showTemplatePicker(item);
            }
        });
        popup.setSelectedCustomer(customer);
        popup.showPopupWindow();
    }

    /**
     * Returns the task fields, switches, date and times to their defaults. It leaves customer,
     * selectedCode, collaborators and the evaluation switch as they are.
     */
    private void resetForm() {
        selector.setSelectedItem((CodeEntry) null);
        selector.setSelectedTag((CodeItem) null);
        selector.setSelectedTaskType((CodeOption) null);
        tv_task_type.setText("请选择");
        et_task_name.setText("");
        et_task_number.setText("");
        tv_service_range.setText("请选择");
        tv_task_label.setText("请选择");
        sb_service_brief.setChecked(true);
        sb_material_use.setChecked(true);
        sb_risk_follow.setChecked(true);
        sb_scene_photo.setChecked(true);
        sb_device_check.setChecked(true);
        resetDateTime();
        et_need_time.setText("");
        et_service_content.setText("");
    }

    /**
     * Sets the date to today, the start to now and the end two hours later, wrapping past
     * midnight. For example 23:15 gives 23:15 to 01:15 while the date stays today.
     */
    private void resetDateTime() {
        selector.setSelectedDates(DateUtil.formatDate(new Date()));
        tv_service_date.setText(DateUtil.formatDate(new Date()));
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int endHour = hour + 2;
        if (endHour >= 24) {
            endHour -= 24;
        }
        tv_service_start_time.setText(formatTime(hour, minute));
        tv_service_end_time.setText(formatTime(endHour, minute));
    }

    /**
     * Pads each part to two digits, so 9 and 5 give "09:05".
     */
    private String formatTime(int hour, int minute) {
        String h = hour < 10 ? ("0" + hour) : String.valueOf(hour);
        String m = minute < 10 ? ("0" + minute) : String.valueOf(minute);
        return h + ":" + m;
    }

    /**
     * A customer with no tasks is applied at once as a blank new task. Otherwise a dialog lists
     * each task by id and name, with none preselected, and it cannot be cancelled, so the user
     * must pick a task, clear or add.
     */
    private void showTemplatePicker(final DeviceGroup deviceGroup) {
        if (deviceGroup.getTasks() == null || deviceGroup.getTasks().size() == 0) {
            applyCustomer(deviceGroup);
            return;
        }
        CustomerTaskDialog.Builder builder = new CustomerTaskDialog.Builder(activity);
        if (deviceGroup.getTasks() != null && deviceGroup.getTasks().size() > 0) {
            for (TaskInfo info : deviceGroup.getTasks()) {
                builder.addCustomer(info.getId(), info.getName(), false);
            }
        }
        builder.cancelable(false);
        builder.create().setTaskListener(new CustomerTaskDialog.TaskListener() {
            @Override
            public void onSelect(String id, String content) {
                et_task_name.setEnabled(false);
                et_task_number.setEnabled(false);
                disableFocusOnTouch(et_task_name);
                disableFocusOnTouch(et_task_number);
                selectedCode = id;
                TaskInfo info = null;
                for (TaskInfo task : deviceGroup.getTasks()) {
                    if (task.getId().equals(id)) {
                        info = task;
                        break;
                    }
                }
                // The customer must be set before fillFormFromTask, which marks device types on
                // it. showCustomer then runs last so the chips show those marks.
                AddTaskActivity.this.customer = BeanCopier.copyDeviceGroup(deviceGroup);

                AddTaskActivity.this.fillFormFromTask(info);

                showCustomer();
            }

            @Override
            public void onClear() {
                resetToCustomTask();
            }

            @Override
            public void onIncrease() {
                applyCustomer(deviceGroup);
            }
        });

    }

    /**
     * Order matters here: the customer is set before resetForm and showCustomer, since
     * showCustomer reads it to build the chips.
     */
    private void applyCustomer(DeviceGroup deviceGroup) {
        selectedCode = null;
        et_task_name.setEnabled(true);
        et_task_number.setEnabled(true);
        enableFocusOnTouch(et_task_name);
        enableFocusOnTouch(et_task_number);
        customer = BeanCopier.copyDeviceGroup(deviceGroup);
        resetForm();
        showCustomer();
    }

    /**
     * Same unlock and reset as applyCustomer, but it ends with no customer, so submitTask will ask
     * for one.
     */
    private void resetToCustomTask() {
        selectedCode = null;
        et_task_name.setEnabled(true);
        et_task_number.setEnabled(true);
        enableFocusOnTouch(et_task_name);
        enableFocusOnTouch(et_task_number);
        resetForm();
        clearCustomer();
    }

    /**
     * Copies a template task into the form. Range, label and type are matched by code through the
     * selector; the range text changes only when a match is found. The date is cleared to the
     * placeholder so a new date must be picked, while times, hours and description come from the
     * template.
     */
    public void fillFormFromTask(TaskInfo info) {
        if (info == null) {
            return;
        }
        selector.selectDefaultItem(serviceRanges, info.getRangeCode());
        selector.selectDefaultTag(taskLabels, info.getLabelCode());
        selector.selectDefaultTaskType(taskTypes, "" + info.getTaskType());
        tv_task_type.setText(selector.getSelectedTaskType().getName());
        et_task_name.setText(info.getName());
        et_task_number.setText(info.getTaskNumber());
        if (selector.getSelectedItem() != null) {
            tv_service_range.setText(selector.getSelectedItem().getName());
        }
        tv_task_label.setText(selector.getSelectedTag().getName());
        sb_service_brief.setChecked(info.getReportPaper() == 1);
        sb_material_use.setChecked(info.getMaterialPaper() == 1);
        sb_risk_follow.setChecked(info.getRiskDescription() == 1);
        sb_scene_photo.setChecked(info.getPhoto() == 1);
        sb_device_check.setChecked(info.getWaterMark() == 1);
        // The task stores device codes as a comma-separated string. For "A,B", each customer
        // device type with code A or B is flagged 1, unknown codes are ignored, and flags already
        // set stay set.
        if (!TextUtils.isEmpty(info.getDeviceTypes())) {
            String deviceTypeStr = info.getDeviceTypes();
            String[] types = deviceTypeStr.split(",");
            for (String type : types) {
                for (DeviceType deviceType : customer.getDeviceTypes()) {
                    if (deviceType.getCode().equals(type)) {
                        deviceType.setChecked(1);
                        break;
                    }
                }
            }
        }
        selector.setSelectedDates("");
        tv_service_date.setText("请选择");
        tv_service_start_time.setText(info.getStartTime());
        tv_service_end_time.setText(info.getEndTime());
        et_need_time.setText(info.getWorkHours());
        et_service_content.setText(info.getDescription());
    }

    /**
     * Setting an empty adapter removes the previous customer's device chips.
     */
    public void clearCustomer() {
        customer = null;
        tv_customer_type.setText("请选择");
        flow_layout.setAdapter(new TagAdapter<DeviceType>(new ArrayList<DeviceType>()) {
            @Override
            public View getView(FlowLayout parent, int position, DeviceType s) {
                TextView tv = (TextView) getLayoutInflater().inflate(R.layout.item_layout_grid_choose,
                        parent, false);
                tv.setText(s.getName());
                return tv;
            }
        });
    }

    /**
     * The chip callbacks write each toggle back to the customer's device type at the same
     * position, and submitTask reads those flags. Afterwards, types already flagged 1 are
     * preselected; flags [1,0,1] give the set {0,2}.
     */
    public void showCustomer() {
        tv_customer_type.setText(customer.getName());
        flow_layout.setAdapter(new TagAdapter<DeviceType>(customer.getDeviceTypes()) {
            @Override
            public View getView(FlowLayout parent, int position, DeviceType s) {
                TextView tv = (TextView) getLayoutInflater().inflate(R.layout.item_layout_grid_choose,
                        parent, false);
                tv.setText(s.getName());
                return tv;
            }

            @Override
            public void onSelected(int position, View view) {
                super.onSelected(position, view);
                customer.getDeviceTypes().get(position).setChecked(1);
            }

            @Override
            public void unSelected(int position, View view) {
                super.unSelected(position, view);
                customer.getDeviceTypes().get(position).setChecked(0);
            }
        });

        List<DeviceType> types = customer.getDeviceTypes();
        if (types != null) {
            int count = types.size();
            Set<Integer> sets = new HashSet<>();
            for (int i = 0; i < count; i++) {
                if (types.get(i).getChecked() == 1) {
                    sets.add(i);
                }
            }
            flow_layout.getAdapter().setSelectedList(sets);
        }
    }

    /**
     * The popup opens with the current collaborators preselected, and its result replaces the
     * whole list before the label is redrawn.
     */
    @OnClick({R2.id.tv_customer_combine})
    public void chooseServiceCombine() {
        hideCurrentFocusKeyboard();
        CollaboratorPopup popup = new CollaboratorPopup.CollaboratorPopupBuilder(activity).build();
        popup.setMultiSelectListener(new SearchPopupBase.MultiSelectListener<CheckableNameBean>() {
            @Override
            public void onSelected(List<CheckableNameBean> items) {
                serviceCombines = BeanCopier.copyOptionList(items);
                showServiceCombine();
            }
        });
        popup.setSelectedItems(serviceCombines);
        popup.showPopupWindow();
    }

    /**
     * Joins names with commas, then drops the trailing one. ["A","B"] builds "A,B," and shows
     * "A,B"; an empty list shows an empty label.
     */
    public void showServiceCombine() {
        StringBuilder sb = new StringBuilder();
        for (CheckableNameBean bean : serviceCombines) {
            sb.append(bean.getName());
            sb.append(",");
        }
        if (sb.toString().length() > 1) {
            sb.deleteCharAt(sb.lastIndexOf(","));
        }
        String combineText = sb.toString();
        tv_customer_combine.setText(combineText);
    }
}
