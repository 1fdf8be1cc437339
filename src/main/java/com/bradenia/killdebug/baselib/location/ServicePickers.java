/*
 * Builds and shows pickers inside the activity's content view: option pickers for a service item,
 * tag, task type or risk entry, time pickers for a start and end time, and a dialog for several
 * calendar dates, each writing the choice into a TextView. Option and time pickers are built on
 * the first show call and kept in fields, so later calls reuse the list and TextView captured the
 * first time. Choices are kept in the selected fields, which callers can also preset through the
 * setters or selectDefault methods and read back through the getters. Shared style helpers set up
 * every builder, and each picker's buttons act on the picker field assigned after build.
 */
package com.bradenia.killdebug.baselib.location;

import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.aigestudio.datepicker.bizs.themes.DPTManager;
import cn.aigestudio.datepicker.cons.DPMode;
import cn.aigestudio.datepicker.views.DatePicker;

import com.bradenia.killdebug.baselib.BaseActivityPre;
import com.bradenia.killdebug.baselib.MDPCNTheme;
import com.bradenia.killdebug.baselib.R;
import com.bradenia.killdebug.baselib.bean.CodeItem;
import com.bradenia.killdebug.baselib.bean.CodeEntry;
import com.bradenia.killdebug.baselib.bean.CodeOption;
import com.bradenia.killdebug.baselib.bean.ExpandableChild;
import com.bradenia.killdebug.baselib.util.DateUtil;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ServicePickers extends BaseActivityHolder{
    /**
     * The activity's android.R.id.content view, looked up once in the constructor. Every option
     * and time picker is attached here through setDecorView rather than being shown as a dialog.
     */
    ViewGroup contentView;
    /**
     * Each picker stays null until its show method first runs and is reused after that. The button
     * handlers read these fields, so a field must be assigned before its picker's buttons can be
     * clicked.
     */
    OptionsPickerView<String> itemPicker, tagPicker, taskTypePicker, riskPicker;
    TimePickerView startTimePicker, endTimePicker;

    /**
     * Choices made through the pickers or the selectDefault methods are new objects, not the list
     * elements themselves. The setters store whatever object they are given.
     */
    CodeEntry selectedItem;
    CodeItem selectedTag;
    CodeOption selectedTaskType;
    /**
     * The dates from the date picker joined with commas, or an empty string when the picker
     * reports no dates.
     */
    String selectedDates;
    ExpandableChild selectedRisk;

    public void setSelectedDates(String selectedDates) {
        this.selectedDates = selectedDates;
    }

    public ServicePickers(BaseActivityPre activity) {
        super(activity);
        contentView = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
    }

    public CodeEntry getSelectedItem() {
        return selectedItem;
    }

    public void setSelectedItem(CodeEntry selectedItem) {
        this.selectedItem = selectedItem;
    }

    public void setSelectedTag(CodeItem selectedTag) {
        this.selectedTag = selectedTag;
    }

    public void setSelectedTaskType(CodeOption selectedTaskType) {
        this.selectedTaskType = selectedTaskType;
    }

    /**
     * Stores a new CodeEntry built from the first element whose id equals defaultId: it takes that
     * id and the element's name, with the selected flag set. For ids a, b, b and defaultId b, the
     * second element's name is used. A null or empty list, or no match, leaves selectedItem as it
     * was.
     */
    public void selectDefaultItem(List<CodeEntry> selectedItems, String defaultId){
        if(selectedItems == null || selectedItems.size() == 0){
            return;
        }

        for(CodeEntry item : selectedItems){
            // equals is called on each element's id, so every element id must be non-null. A null
            // defaultId never matches.
            if(item.getId().equals(defaultId)){
                selectedItem = new CodeEntry();
                selectedItem.setId(defaultId);
                selectedItem.setName(item.getName());
                selectedItem.setSelected(true);
                break;
            }
        }

    }

    /**
     * Like selectDefaultItem: the first element whose id equals defaultId gives its name. A null
     * or empty list, or no match, leaves selectedTag unchanged.
     */
    public void selectDefaultTag(List<CodeItem> selectedTags,  String defaultId){
        if(selectedTags == null || selectedTags.size() == 0){
            return;
        }

        for(CodeItem item : selectedTags){
            if(!item.getId().equals(defaultId)){
                continue;
            }
            //选中编号相同的第一个
            selectedTag = new CodeItem();
            selectedTag.setId(defaultId);
            selectedTag.setName(item.getName());
            selectedTag.setSelected(true);
            break;
        }

    }

    /**
     * Same rule as selectDefaultTag: the first element whose id equals defaultId is marked as
     * selected. Null or empty input, or no match, changes nothing.
     */
    public void selectDefaultTaskType(List<CodeOption> selectedTaskTypes,  String defaultId){
        if(selectedTaskTypes == null || selectedTaskTypes.size() == 0){
            return;
        }
        for(CodeOption item: selectedTaskTypes){
            if(!item.getId().equals(defaultId)){
                continue;
            }
            // The stored object is new, so marking it selected does not touch the list element.
            selectedTaskType = new CodeOption();
            selectedTaskType.setId(defaultId);
            selectedTaskType.setName(item.getName());
            selectedTaskType.setSelected(true);
            break;
        }
    }

    public CodeOption getSelectedTaskType() {
        return selectedTaskType;
    }

    public CodeItem getSelectedTag() {
        return selectedTag;
    }

    public String getSelectedDates() {
        return selectedDates;
    }

    /**
     * Applies the look shared by both time pickers. The boolean array lines up with the six
     * labels, so only the hour and minute wheels are shown. activityRef.get() must still return
     * the activity here, or the color lookups fail.
     */
    private TimePickerBuilder styleTimeBuilder(TimePickerBuilder builder){
        return builder.setContentTextSize(14)
                .setTextColorOut(activityRef.get().getColorCompat(R.color.color_848484))
                .setTextColorCenter(activityRef.get().getColorCompat(R.color.color_f89f03))
                .setLineSpacingMultiplier(2f)
                .setDividerColor(activityRef.get().getColorCompat(R.color.color_f89f03))
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier(2f)
                .isCenterLabel(false)
                .setType(new boolean[]{false, false, false, true, true, false})
                .isDialog(false)
                .setDecorView(contentView);
    }

    /**
     * Returns the styled builder, not a picker. The caller builds it and assigns startTimePicker,
     * which the cancel and finish handlers read when clicked. Finish calls returnData first, which
     * passes the time on the wheels to the OnTimeSelectListener, and then dismisses the picker.
     */
    private TimePickerBuilder buildStartTimePicker(TimePickerBuilder builder, final String title){

        return styleTimeBuilder(builder).setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {
            @Override
            public void customLayout(View v) {
                TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);
                TextView tvTitle= (TextView) v.findViewById(R.id.tv_title);
                TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);

                tvTitle.setText(title);
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startTimePicker.dismiss();
                    }
                });

                tvFinish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startTimePicker.returnData();
                        startTimePicker.dismiss();
                    }
                });

            }
        });
    }

    /**
     * Same layout and wiring as buildStartTimePicker, but bound to endTimePicker, so each time
     * picker's buttons close only that picker.
     */
    private TimePickerBuilder buildEndTimePicker(TimePickerBuilder builder, final String title){

        return styleTimeBuilder(builder).setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {
            @Override
            public void customLayout(View v) {
                TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);
                TextView tvTitle= (TextView) v.findViewById(R.id.tv_title);
                TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);

                tvTitle.setText(title);
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        endTimePicker.dismiss();
                    }
                });

                tvFinish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        endTimePicker.returnData();
                        endTimePicker.dismiss();
                    }
                });

            }
        });
    }

    /**
     * Style shared by all four option pickers: the wheels do not loop, the labels are empty, the
     * first row is preselected, and a tap outside cancels the picker.
     */
    private OptionsPickerBuilder styleOptionsBuilder(OptionsPickerBuilder builder){
        return builder.setContentTextSize(14)
                .setTextColorOut(activityRef.get().getColorCompat(R.color.color_848484))
                .setTextColorCenter(activityRef.get().getColorCompat(R.color.color_f89f03))
                .setLineSpacingMultiplier(2f)
                .isCenterLabel(false)
                .setDividerColor(activityRef.get().getColorCompat(R.color.color_f89f03))
                .setLabels("", "", "")
                .isCenterLabel(true)
                .setCyclic(false, false, false)
                .setSelectOptions(0, 0, 0)
                .isDialog(false)
                .setOutSideCancelable(true)
                .setDecorView(contentView);
    }

    /**
     * Cancel only dismisses the picker. Finish dismisses it and then calls returnData, which hands
     * the current row index to the OnOptionsSelectListener given to the builder.
     */
    private OptionsPickerView<String> buildTagPicker(OptionsPickerBuilder builder, final String title){
        return styleOptionsBuilder(builder).setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
            @Override
            public void customLayout(View v) {
                TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);
                TextView tvTitle= (TextView) v.findViewById(R.id.tv_title);
                TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);

                tvTitle.setText(title);
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tagPicker.dismiss();
                    }
                });

                tvFinish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tagPicker.dismiss();
                        tagPicker.returnData();
                    }
                });
            }
        }).build();
    }

    /**
     * Same layout and button wiring as buildTagPicker, acting on itemPicker.
     */
    private OptionsPickerView<String> buildItemPicker(OptionsPickerBuilder builder, final String title){
        return styleOptionsBuilder(builder).setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
            @Override
            public void customLayout(View v) {
                TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);
                TextView tvTitle= (TextView) v.findViewById(R.id.tv_title);
                TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);

                tvTitle.setText(title);
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemPicker.dismiss();
                    }
                });

                tvFinish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemPicker.dismiss();
                        itemPicker.returnData();
                    }
                });
            }
        }).build();
    }


    /**
     * Same layout and button wiring as buildTagPicker, acting on taskTypePicker.
     */
    private OptionsPickerView<String> buildTaskTypePicker(OptionsPickerBuilder builder, final String title){
        return styleOptionsBuilder(builder).setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
            @Override
            public void customLayout(View v) {
                TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);
                TextView tvTitle= (TextView) v.findViewById(R.id.tv_title);
                TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);

                tvTitle.setText(title);
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        taskTypePicker.dismiss();
                    }
                });

                tvFinish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        taskTypePicker.dismiss();
                        taskTypePicker.returnData();
                    }
                });
            }
        }).build();
    }


    /**
     * Same layout and button wiring as buildTagPicker, acting on riskPicker.
     */
    private OptionsPickerView<String> buildRiskPicker(OptionsPickerBuilder builder, final String title){
        return styleOptionsBuilder(builder).setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
            @Override
            public void customLayout(View v) {
                TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);
                TextView tvTitle= (TextView) v.findViewById(R.id.tv_title);
                TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);

                tvTitle.setText(title);
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        riskPicker.dismiss();
                    }
                });

                tvFinish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        riskPicker.dismiss();
                        riskPicker.returnData();
                    }
                });
            }
        }).build();
    }

    /**
     * Shows a toast and returns for a null or empty list. On the first call the names fill a
     * single wheel in list order, so the row index options1 maps straight back into the list.
     * Later calls skip the build and show the picker made from the first call's list and TextView.
     */
    public void showItemPicker(final List<CodeEntry> list, final TextView textView){
        if(list == null || list.size() == 0){
            activityRef.get().showToast("没有服务项目数据可选择");
            return ;
        }


        if(itemPicker == null){
            List<String> dataList = new ArrayList<>();
            for(CodeEntry item: list){
                dataList.add(item.getName());
            }

            itemPicker = buildItemPicker(new OptionsPickerBuilder(activityRef.get(), new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        // For a list A, B, C, picking the second row gives options1 = 1, so B is
                        // copied into selectedItem and B's name is shown.
                        CodeEntry clickedItem = list.get(options1);
                        selectedItem = BeanCopier.copyCodeEntry(clickedItem);
                        textView.setText(selectedItem.getName());
                    }
            }), "选择服务项目");
            // setPicker runs only when the picker is built, so the wheel rows do not change after
            // the first call.
            itemPicker.setPicker(dataList);
        }
        itemPicker.show();

    }

    /**
     * Works like showItemPicker for CodeItem lists and stores the copied choice in selectedTag.
     */
    public void showTagPicker(final List<CodeItem> list, final TextView textView){
        if(list == null || list.size() == 0){
            activityRef.get().showToast("没有服务标签数据可选择");
            return ;
        }

        if(tagPicker == null){
            List<String> dataList = new ArrayList<>();
            for(CodeItem item: list){
                dataList.add(item.getName());
            }

            tagPicker = buildTagPicker(new OptionsPickerBuilder(activityRef.get(), new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    CodeItem clickedItem = list.get(options1);
                    selectedTag = BeanCopier.copyCodeItem(clickedItem);
                    textView.setText(selectedTag.getName());
                }
            }), "选择服务标签");
            tagPicker.setPicker(dataList);
        }
        tagPicker.show();

    }

    /**
     * Works like showItemPicker for CodeOption lists and stores the copied choice in
     * selectedTaskType.
     */
    public void showTaskTypePicker(final List<CodeOption> list, final TextView textView){
        if(list == null || list.size() == 0){
            activityRef.get().showToast("没有任务类型数据可选择");
            return ;
        }

        if(taskTypePicker == null){
            List<String> dataList = new ArrayList<>();
            for(CodeOption item: list){
                dataList.add(item.getName());
            }

            taskTypePicker = buildTaskTypePicker(new OptionsPickerBuilder(activityRef.get(), new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    CodeOption clickedItem = list.get(options1);
                    selectedTaskType = BeanCopier.copyCodeOption(clickedItem);
                    textView.setText(selectedTaskType.getName());
                }
            }), "选择任务类型");
            taskTypePicker.setPicker(dataList);
        }
        taskTypePicker.show();
    }

    /**
     * Unlike the other pickers, this builds a new dialog and DatePicker on every call, opening on
     * the current month in multiple-selection mode.
     */
    public void showDatePicker(final TextView textView){
        final AlertDialog dialog = new AlertDialog.Builder(activityRef.get()).create();
        // show() comes first because the AlertDialog installs its own layout while it is being
        // created, which would otherwise replace the picker set below.
        dialog.show();
        // Registers MDPCNTheme on the shared DPTManager instance before the DatePicker is created.
        DPTManager.getInstance().initCalendar(new MDPCNTheme());
        DatePicker picker = new DatePicker(activityRef.get());
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so adding 1 passes the month as 1 to 12; in March this
        // gives 3.
        picker.setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
        picker.setMode(DPMode.MULTIPLE);
        picker.setOnDateSelectedListener(new DatePicker.OnDateSelectedListener() {
            @Override
            public void onDateSelected(List<String> dates) {
                if(dates != null && dates.size() != 0){
                    // join the selected dates with commas
                    StringBuilder builder = new StringBuilder();
                    // Three dates d1, d2, d3 give "d1,d2,d3" with no trailing comma. A null or
                    // empty list stores an empty string, which also clears the TextView.
                    int size = dates.size();
                    for(int i = 0; i < size; i++){
                        builder.append(dates.get(i));
                        if(i != size - 1){
                            builder.append(",");
                        }
                    }
                    selectedDates = builder.toString();
                } else {
                    selectedDates = "";
                }
                textView.setText(selectedDates);
                // Any selection closes the dialog. selectedDates keeps the result until the next
                // selection or a setSelectedDates call.
                dialog.dismiss();
            }
        });
        // The picker spans the full width, its height fits its content, and it sits centered in
        // the dialog window.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setContentView(picker, params);
        dialog.getWindow().setGravity(Gravity.CENTER);
    }

    /**
     * Built once, bound to the first TextView passed. The chosen hour and minute are formatted by
     * DateUtil.format and written only to that TextView, not stored in a field.
     */
    public void showStartTimePicker(final TextView textView){
        if(startTimePicker == null){
            startTimePicker = buildStartTimePicker(new TimePickerBuilder(activityRef.get(), new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    String time = DateUtil.format(date);
                    textView.setText(time);
                }
            }), "选择开始时间").build();
        }
        startTimePicker.show();
    }

    /**
     * Mirrors showStartTimePicker, using endTimePicker and its own title.
     */
    public void showEndTimePicker(final TextView textView){
        if(endTimePicker == null){
            endTimePicker = buildEndTimePicker(new TimePickerBuilder(activityRef.get(), new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    String time = DateUtil.format(date);
                    textView.setText(time);
                }
            }), "选择结束时间").build();
        }
        endTimePicker.show();
    }

    /**
     * Works like showItemPicker, but the listener also changes the selected flags on the elements
     * of the list passed on the first call.
     */
    public void showRiskPicker(final List<ExpandableChild> list, final TextView textView){
        if(list == null || list.size() == 0){
            activityRef.get().showToast("没有虫险评估项目数据可选择");
            return ;
        }

        if(riskPicker == null){
            List<String> dataList = new ArrayList<>();
            for(ExpandableChild item: list){
                dataList.add(item.getName());
            }

            riskPicker = buildRiskPicker(new OptionsPickerBuilder(activityRef.get(), new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    ExpandableChild clickedItem = list.get(options1);
                    // only the clicked entry stays marked as selected
                    for(ExpandableChild item : list){
                        item.setSelected(false);
                    }
                    clickedItem.setSelected(true);
                    // selectedRisk is a separate copy holding only id and name, so the selected
                    // flag is kept on the list element, not on this field.
                    selectedRisk = BeanCopier.copyExpandableChild(clickedItem);
                    textView.setText(selectedRisk.getName());
                }
            }), "选择虫险评估");
            riskPicker.setPicker(dataList);
        }
        riskPicker.show();
    }
}
