/*
 * Builds a temporary task from a form: customer and contact details, task name and number, service
 * range, tag, date, time window, collaborators and an optional pest-risk evaluation. On start it
 * fetches three lookup lists in parallel and shows a loading, content or error state around the
 * form. The pickers object holds the selected range, tag and date, while the TextViews only
 * display them. The right title-bar action runs submitTask, which checks the fields in a fixed
 * order and sends one create request. A successful response closes the screen.
 */
package com.bradenia.killdebug.baselib.task;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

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
import com.bradenia.killdebug.baselib.bean.BaseResponse;
import com.bradenia.killdebug.baselib.bean.CheckableNameBean;
import com.bradenia.killdebug.baselib.bean.CodeEntry;
import com.bradenia.killdebug.baselib.bean.CodeItem;
import com.bradenia.killdebug.baselib.bean.ExpandableChild;
import com.bradenia.killdebug.baselib.bean.ExpandableGroup2;
import com.bradenia.killdebug.baselib.bean.ResultBean;
import com.bradenia.killdebug.baselib.network.BaseResponseObserver;
import com.bradenia.killdebug.baselib.location.BeanCopier;
import com.bradenia.killdebug.baselib.location.BubblePopup;
import com.bradenia.killdebug.baselib.location.ResultDispatcher;
import com.bradenia.killdebug.baselib.location.ServicePickers;
import com.bradenia.killdebug.baselib.location.TaskRepository;
import com.bradenia.killdebug.baselib.util.DateUtil;
import com.bradenia.killdebug.baselib.view.popup.CollaboratorPopup;
import com.bradenia.killdebug.baselib.view.popup.SearchPopupBase;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import io.reactivex.functions.Function3;

public class AddTempTaskActivity extends BaseActivity {

  //    底层属性
  TaskRepository taskRepository = new TaskRepository(this);

  //    UI控件
  ServicePickers pickers;
  @BindView(R.id.container_root)
  View container_root;
  @BindView(R.id.et_customer_name)
  EditText et_customer_name;
  @BindView(R.id.et_contact_person)
  EditText et_contact_person;
  @BindView(R.id.et_contact_phone)
  EditText et_contact_phone;
  @BindView(R.id.et_customer_address)
  EditText et_customer_address;
  @BindView(R.id.sb_service_brief)
  SwitchButton sb_service_brief;
  @BindView(R.id.sb_material_use)
  SwitchButton sb_material_use;
  @BindView(R.id.sb_risk_follow)
  SwitchButton sb_risk_follow;
  @BindView(R.id.sb_scene_photo)
  SwitchButton sb_scene_photo;
  @BindView(R.id.tv_customer_combine)
  TextView tv_customer_combine;
  @BindView(R.id.tv_service_date)
  TextView tv_service_date;
  @BindView(R.id.tv_service_start_time)
  TextView tv_service_start_time;
  @BindView(R.id.tv_service_end_time)
  TextView tv_service_end_time;
  @BindView(R.id.et_need_time)
  EditText et_need_time;
  @BindView(R.id.et_service_content)
  EditText et_service_content;
  @BindView(R.id.iv_service_flow_question)
  View iv_service_flow_question;
  @BindView(R.id.ll_vermin_eva)
  View ll_vermin_eva;
  @BindView(R.id.sb_vermin_eva)
  SwitchButton sb_vermin_eva;
  @BindView(R.id.tv_vermin_eva_label)
  TextView tv_vermin_eva_label;
  @BindView(R.id.tv_service_range)
  TextView tv_service_range;
  @BindView(R.id.et_task_name)
  EditText et_task_name;
  @BindView(R.id.et_task_number)
  EditText et_task_number;
  @BindView(R.id.tv_task_label)
  TextView tv_task_label;

  //    动态数据
  List<CodeEntry> serviceRanges;
  List<CodeItem> taskLabels;
  /**
   * Set only by the collaborator popup; it stays null until that popup reports a selection, and
   * submitTask then sends an empty id list.
   */
  List<CheckableNameBean> serviceCombines;
  /**
   * Carries the isOpen flag and the selectable evaluation items; submitTask and
   * choosePestTaskLabel read it directly, so both rely on loadServiceData having completed.
   */
  ExpandableGroup2 pestEvaluation;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_add_temp_task;
  }

  @Override
  protected void initViews() {
    initTitleBar();
    setTitleText("新建临时任务");
    setRightVisible(true);
    this.textBubble = new BubblePopup(this);
    this.pickers = new ServicePickers(this);
    this.resultDispatcher = new ResultDispatcher(this);
    // The load-state wrapper is created around container_root before showLoading, so the form
    // stays covered until the lookups arrive or fail.
    this.loadService = new LoadService(container_root);
    // A retry from the error page reruns the same three-way request.
    this.loadService.setOnRefreshListener(new OnRefreshListener() {
      @Override
      public void onRefresh() {
        loadServiceData();
      }
    });
    this.loadService.showLoading();
    this.loadServiceData();

    // Four switches start on; the evaluation switch is left to loadServiceData, which always turns
    // it off.
    this.sb_service_brief.setChecked(true);
    this.sb_material_use.setChecked(true);
    this.sb_risk_follow.setChecked(true);
    this.sb_scene_photo.setChecked(true);
    fillDefaultValues();
  }

  /**
   * The date goes both into pickers, which submitTask checks, and into tv_service_date, whose text
   * is what gets sent.
   */
  private void fillDefaultValues() {
    this.pickers.setSelectedDates(DateUtil.formatDate(new Date()));
    this.tv_service_date.setText(DateUtil.formatDate(new Date()));
    Calendar calendar = Calendar.getInstance();
    int startHour = calendar.get(Calendar.HOUR_OF_DAY);
    int startMinute = calendar.get(Calendar.MINUTE);
    // The default window is two hours long with the same minutes, wrapped to a 0–23 hour: at 23:40
    // the end hour is 25, becomes 1, and shows "01:40"; the date is not changed.
    int endHour = startHour + 2;
    if (endHour >= 24) {
      endHour -= 24;
    }
    this.tv_service_start_time.setText(formatTime(startHour, startMinute));
    this.tv_service_end_time.setText(formatTime(endHour, startMinute));
  }

  /**
   * Pads each part to two digits: (9, 5) gives "09:05", and (14, 30) gives "14:30".
   */
  private String formatTime(int hour, int minute) {
    return (hour < 10 ? ("0" + hour) : hour) + ":" + (minute < 10 ? "0" + minute : minute);
  }

  @Override
  protected void initListeners() {
    // Each editable field is passed to enableFocusOnTouch, so all eight inputs get the same focus
    // handling.
    this.enableFocusOnTouch(this.et_customer_name);
    this.enableFocusOnTouch(this.et_contact_person);
    this.enableFocusOnTouch(this.et_contact_phone);
    this.enableFocusOnTouch(this.et_task_name);
    this.enableFocusOnTouch(this.et_task_number);
    this.enableFocusOnTouch(this.et_customer_address);
    this.enableFocusOnTouch(this.et_need_time);
    this.enableFocusOnTouch(this.et_service_content);
    // The evaluation label is shown only while the switch is on.
    this.sb_vermin_eva.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(SwitchButton view, boolean isChecked) {
        tv_vermin_eva_label.setVisibility(isChecked ? View.VISIBLE : View.GONE);
      }
    });
  }

  public void loadServiceData() {
    // zip waits for all three responses and then emits once; if any one fails, only the error
    // consumer runs and none of the lookup fields change.
    subscribeWithErrorCallback(Observable.zip(this.taskRepository.getServerTypes(), this.taskRepository.getTaskLabels(), this.taskRepository.getPestRisk(), new Function3<BaseResponse<List<CodeEntry>>, BaseResponse<List<CodeItem>>, BaseResponse<ExpandableGroup2>, Boolean>() {
      @Override
      public Boolean apply(BaseResponse<List<CodeEntry>> serviceRangeResponse, BaseResponse<List<CodeItem>> serviceTagResponse, BaseResponse<ExpandableGroup2> pestEvaluationListResponse) throws Exception {
        // The combiner stores each response's payload; the emitted true only signals completion.
        serviceRanges = serviceRangeResponse.getData();
        taskLabels = serviceTagResponse.getData();
        pestEvaluation = pestEvaluationListResponse.getData();
        return true;
      }
    }), new Consumer<Boolean>() {
      @Override
      public void accept(Boolean aBoolean) throws Exception {
        AddTempTaskActivity.this.loadService.showContent();
        // The evaluation row is shown only when isOpen is 1. The switch is reset off and the label
        // visibility is then taken from it, so the label starts hidden after every load.
        AddTempTaskActivity.this.ll_vermin_eva.setVisibility(AddTempTaskActivity.this.pestEvaluation.getIsOpen() == 1 ? View.VISIBLE : View.GONE);
        AddTempTaskActivity.this.sb_vermin_eva.setChecked(false);
        AddTempTaskActivity.this.tv_vermin_eva_label.setVisibility(AddTempTaskActivity.this.sb_vermin_eva.isChecked() ? View.VISIBLE : View.GONE);
      }
    }, new Consumer<Throwable>() {
      @Override
      public void accept(Throwable throwable) throws Exception {
        AddTempTaskActivity.this.loadService.showError();
      }
    });
  }

  @Override
  public void onRightClick() {
    this.submitTask();
  }

  /**
   * Each check shows a toast and returns at the first failure, so the user sees one prompt at a
   * time and no request is sent until all checks pass.
   */
  private void submitTask() {
    String customerName = et_customer_name.getText().toString();
    String contactPerson = et_contact_person.getText().toString();
    String contactPhone = et_contact_phone.getText().toString();
    String customerAddress = et_customer_address.getText().toString();
    // Only task name and number are trimmed; a customer name made only of spaces passes the empty
    // check and is sent as typed.
    String taskName = et_task_name.getText().toString().trim();
    String taskNumber = et_task_number.getText().toString().trim();

    if (TextUtils.isEmpty(customerName)) {
      this.showToast("请先输入客户名称");
      return;
    }
    if (TextUtils.isEmpty(contactPerson)) {
      this.showToast("请先输入联系人");
      return;
    }
    if (TextUtils.isEmpty(contactPhone)) {
      this.showToast("请先输入联系电话");
      return;
    }
    if (TextUtils.isEmpty(customerAddress)) {
      this.showToast("请先输入联系地址");
      return;
    }
    if (TextUtils.isEmpty(taskName)) {
      this.showToast("请先输入任务名称");
      return;
    }
    if (TextUtils.isEmpty(taskNumber)) {
      this.showToast("请先输入任务编号");
      return;
    }
    // Range and tag are checked through pickers rather than the TextViews, so text shown without a
    // picker selection does not count.
    if (pickers.getSelectedItem() == null) {
      this.showToast("请先选择服务范围");
      return;
    }
    if (pickers.getSelectedTag() == null) {
      this.showToast("请先选择服务标签");
      return;
    }
    boolean verminEvaluationNeeded = sb_vermin_eva.isChecked();
    String verminEvaluationId = "";

    // The first selected child wins: with items A (unselected) and B (selected), B's id is used;
    // with no selection the id stays "".
    List<ExpandableChild> pestListList = this.pestEvaluation.getItems();
    if (pestListList != null && pestListList.size() > 0) {
      for (ExpandableChild item : pestListList) {
        if (item.isSelected()) {
          verminEvaluationId = item.getId();
          break;
        }
      }
    }
    // An evaluation is required only when the server enabled it, the switch is on and no item was
    // picked; otherwise verminEvaluationId may be sent as "".
    if (this.pestEvaluation.getIsOpen() == 1 && verminEvaluationNeeded && verminEvaluationId.equals("")) {
      this.showToast("请选择虫险评估");
      return;
    }
    if (TextUtils.isEmpty(pickers.getSelectedDates())) {
      this.showToast("请先选择服务时间");
      return;
    }
    if (TextUtils.isEmpty(pickers.getSelectedDates())) {
      this.showToast("请选择服务日期");
      return;
    }
    // When a needed duration is typed, start and end times become optional; without one, both must
    // differ from the empty and placeholder text.
    if (TextUtils.isEmpty(et_need_time.getText().toString())) {
      if (TextUtils.isEmpty(tv_service_start_time.getText().toString()) || tv_service_start_time.getText().toString().equals("请选择")) {
        this.showToast("请选择开始时间");
        return;
      }
      if (TextUtils.isEmpty(tv_service_end_time.getText().toString()) || tv_service_end_time.getText().toString().equals("请选择")) {
        this.showToast("请选择结束时间");
        return;
      }
    }
    // 构造参数
    String serviceRangeId = pickers.getSelectedItem().getId();
    String serviceTagId = pickers.getSelectedTag().getId();
    String serviceDate = tv_service_date.getText().toString();
    String startTime = tv_service_start_time.getText().toString();
    String endTime = tv_service_end_time.getText().toString();
    int needTime = 0;
    // A duration that does not parse as a whole number, such as "" or "2.5", leaves needTime at 0
    // instead of stopping the submit.
    try {
      needTime = Integer.parseInt(et_need_time.getText().toString());
    } catch (Exception e) {
    }
    ArrayList<String> images = new ArrayList<>();
    // Only ids are sent, in the order the popup returned them; with no collaborators chosen the
    // list is empty.
    List<String> serviceCombineIds = new ArrayList<>();
    if (null != this.serviceCombines) {
      for (CheckableNameBean item : this.serviceCombines) {
        serviceCombineIds.add(item.getId());
      }
    }
    // A time still showing the placeholder is sent as "", which only gets this far when a needed
    // duration was entered.
    if (TextUtils.isEmpty(tv_service_start_time.getText().toString()) || tv_service_start_time.getText().toString().equals("请选择"))
      startTime = "";
    if (TextUtils.isEmpty(tv_service_end_time.getText().toString()) || tv_service_end_time.getText().toString().equals("请选择"))
      endTime = "";
    String serviceContent = et_service_content.getText().toString();
    boolean isServiceBrief = sb_service_brief.isChecked();
    boolean isMaterialUse = sb_material_use.isChecked();
    boolean isRiskFlow = sb_risk_follow.isChecked();
    boolean isScenePhoto = sb_scene_photo.isChecked();
    // Each switch is sent as 1 or 0, together with a literal 0 and an empty image list in their
    // parameter positions.
    Observable observable = this.taskRepository.createTempTask(customerName, contactPerson, contactPhone, customerAddress, taskName, taskNumber, serviceRangeId, serviceTagId, serviceDate, startTime, endTime, needTime, 0, images, isMaterialUse ? 1 : 0, isRiskFlow ? 1 : 0, isServiceBrief ? 1 : 0, isScenePhoto ? 1 : 0, serviceCombineIds, serviceContent, verminEvaluationNeeded ? 1 : 0, verminEvaluationId);

    // The dialog is shown before subscribing, and the error callback, the error consumer and the
    // success callback all dismiss it.
    showCommitDialog();
    subscribeWithErrorCallback(observable, new BaseResponseObserver<ResultBean>(app) {
      @Override
      public void showError(String errorInfo) {
        super.showError(errorInfo);
        dismissLoadingDialog();
      }

      @Override
      public void onSuccess(BaseResponse<ResultBean> resultBeanBaseResponse) {
        // Only a successful response closes the screen; a failure keeps the form and its input so
        // the user can submit again.
        dismissLoadingDialog();
        finishAfterSubmit();
      }
    }, new Consumer<Throwable>() {
      @Override
      public void accept(Throwable throwable) throws Exception {
        dismissLoadingDialog();
      }
    });
  }

  private void finishAfterSubmit() {
    // The keyboard is hidden before finish so it does not stay open over the previous screen.
    hideCurrentFocusKeyboard();
    finish();
  }

  @OnClick(R.id.iv_service_flow_question)
  public void clickSFQuestion() {
    this.textBubble.showBubble(this.iv_service_flow_question, "在服务施工中将完成以下选中项的信息添加,并且在报告中展示对应的信息");
  }

  @OnClick(R.id.ll_address_book)
  public void clickAddressBook() {
    this.hideCurrentFocusKeyboard();
    this.resultDispatcher.requestPickContact();
  }

  @Override
  public void onContactPicked(String[] contact) {
    contact[0] = contact[0].replaceAll(" ", "");
    contact[1] = contact[1].replaceAll(" ", "");
    this.et_contact_person.setText(contact[0]);
    this.et_contact_person.setSelection(contact[0].length());

    this.et_contact_phone.setText(contact[1]);
    this.et_contact_phone.setSelection(contact[1].length());
  }

  @OnClick(R.id.tv_service_range)
  public void chooseServiceRange() {
    this.hideCurrentFocusKeyboard();
    this.pickers.showItemPicker(this.serviceRanges, this.tv_service_range);
  }

  @OnClick(R.id.tv_task_label)
  public void chooseTaskLabel() {
    this.hideCurrentFocusKeyboard();
    this.pickers.showTagPicker(this.taskLabels, this.tv_task_label);
  }

  @OnClick(R.id.tv_vermin_eva_label)
  public void choosePestTaskLabel() {
    // With no evaluation items the picker is not opened and a toast explains there is nothing to
    // choose.
    if (this.pestEvaluation.getItems() == null || this.pestEvaluation.getItems().size() == 0) {
      this.showToast("没有服务标签数据可选择");
      return;
    }
    this.hideCurrentFocusKeyboard();
    this.pickers.showRiskPicker(this.pestEvaluation.getItems(), this.tv_vermin_eva_label);
  }

  @OnClick(R.id.tv_service_date)
  public void chooseServiceDate() {
    this.hideCurrentFocusKeyboard();
    this.pickers.showDatePicker(this.tv_service_date);
  }

  @OnClick(R.id.tv_service_start_time)
  public void chooseServiceStartTime() {
    this.hideCurrentFocusKeyboard();
    this.pickers.showStartTimePicker(this.tv_service_start_time);
  }

  @OnClick(R.id.tv_service_end_time)
  public void chooseServiceEndTime() {
    this.hideCurrentFocusKeyboard();
    this.pickers.showEndTimePicker(this.tv_service_end_time);
  }

  @OnClick(R.id.tv_customer_combine)
  public void chooseServiceCombine() {
    this.hideCurrentFocusKeyboard();
    // A new popup is built on every tap and preloaded with the current serviceCombines, so earlier
    // choices show as selected when it reopens.
    CollaboratorPopup popup = new CollaboratorPopup.CollaboratorPopupBuilder(this.activity).build();
    popup.setMultiSelectListener(new SearchPopupBase.MultiSelectListener<CheckableNameBean>() {
      @Override
      public void onSelected(List<CheckableNameBean> collaboratorBeans) {
        // The popup's beans are copied through BeanCopier before being stored and shown.
        serviceCombines = BeanCopier.copyOptionList(collaboratorBeans);
        updateCombineText();
      }
    });
    popup.setSelectedItems(this.serviceCombines);
    popup.showPopupWindow();
  }

  /**
   * Joins the names with commas and removes the last one: ["A", "B"] builds "A,B," and shows
   * "A,B"; an empty list leaves the builder empty and the text is cleared.
   */
  public void updateCombineText() {
    StringBuilder builder = new StringBuilder();
    for (CheckableNameBean item : this.serviceCombines) {
      builder.append(item.getName());
      builder.append(",");
    }
    if (builder.toString().length() > 1) {
      builder.deleteCharAt(builder.lastIndexOf(","));
    }
    String serviceCombineText = builder.toString();
    this.tv_customer_combine.setText(serviceCombineText);
  }
}
