/*
 * Builds the whole report in the constructor: it collects the tab's step ids, adds the base-info
 * rows in a fixed order, fills each optional section only when its step id is listed, then derives
 * the signature URL, the comment and the action flag. Afterwards only signature and comment can be
 * replaced.
 */
package com.bradenia.killdebug.baselib.bean;

import android.text.TextUtils;

import com.bradenia.killdebug.baselib.bean.enums.TaskStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The one-page report of PreviewReportActivity, put together from the report tab replies
 * (TaskRepository.getReportDetail). A section whose tab the task leaves out stays null, so the
 * screen shows no group for it.
 */
public class ReportDetailBean {

    private List<ReportItemBean> checkItems = new ArrayList<>();
    private List<ReportBriefItem> remarks;
    private List<ReportMaterielBean> materiels;
    private List<ReportRiskBean> risks;
    private List<ReportDeviceBean> devices;
    /**
     * URL of the latest customer signature, "" while the customer has not signed.
     */
    private String signature = "";
    private ReportCommentBean comment;
    /**
     * True while the report is open: in service it can be submitted, once submitted audited.
     */
    private boolean actionEnabled;

    public ReportDetailBean(StepStatusBean tab, SuggestBean brief, List<PesticideUsageBean> materielList,
                            List<PestRecordBean> riskList, List<TableBean> deviceList, SignDetailBean sign) {
        // These ids decide which sections exist; a tab listing none of the four report steps
        // leaves remarks, materiels, risks and devices all null.
        List<String> steps = new ArrayList<>();
        for (StepBean step : tab.getSteps()) {
            steps.add(step.getId());
        }
        ReportTabBaseInfoBean base = tab.getBase();
        addCheckItem("客户名称", base.getName());
        addCheckItem("服务地址", base.getAddress());
        addCheckItem("联系人", base.getContact());
        addCheckItem("联系电话", base.getMobile());
        addCheckItem("服务项目", base.getServerType());
        addCheckItem("任务标签", base.getTaskLabel());
        addCheckItem("到店时间", base.getInTime());
        addCheckItem("离店时间", base.getOutTime());
        addCheckItem("服务人员", base.getStaffs());
        if (base.getDeviceCount() != null && !base.getDeviceCount().isEmpty()) {
            // one row per device type (the screen splits the value at the commas)
            addCheckItem("服务设备", TextUtils.join(",", base.getDeviceCount()));
        }
        // brief is read only inside this block, so it may be null when the task has no brief step.
        if (steps.contains("v_329/reportBrief")) {
            remarks = Arrays.asList(new ReportBriefItem("服务内容", brief.getBaseInfo()),
                    new ReportBriefItem("跟进与建议", brief.getSuggest()));
        }
        // With the step listed, materielList must not be null; an empty list gives an empty
        // section rather than a missing one, and the same holds below.
        if (steps.contains("task/reportMateriel")) {
            materiels = new ArrayList<>();
            for (PesticideUsageBean usage : materielList) {
                materiels.add(new ReportMaterielBean(usage.getName(), usage.getNum(), usage.getUnit()));
            }
        }
        if (steps.contains("task/reportRisk")) {
            risks = new ArrayList<>();
            for (PestRecordBean record : riskList) {
                // For a record with type "A", nums 3, pest "P" and grade 2 the row gets "A", "3"
                // and "P 风险等级:2".
                risks.add(new ReportRiskBean(record.getType(), String.valueOf(record.getNums()),
                        record.getPest() + " 风险等级:" + record.getGrade()));
            }
        }
        if (steps.contains("task/reportDevice")) {
            devices = new ArrayList<>();
            // Integer.parseInt throws NumberFormatException when a table's num is null, empty or
            // not a whole number, which aborts the whole constructor.
            for (TableBean table : deviceList) {
                // the number of checked devices of the type
                devices.add(new ReportDeviceBean(table.getName(), Integer.parseInt(table.getNum()),
                        table.getType(), "个"));
            }
        }
        // The autograph and comment parts of sign are used without null checks, so sign must carry
        // both even when no section is shown.
        List<ImageBean2> signs = sign.getCustomerAutograph().getImages();
        if (signs != null && !signs.isEmpty()) {
            // Only the last image counts as the latest signature: base URL "u/" with images a.png
            // and b.png gives "u/b.png".
            signature = sign.getCustomerAutograph().getUrl() + signs.get(signs.size() - 1).getImg();
        }
        LabelContentBean given = sign.getComment().getData();
        List<ReportCommentLabelBean> labels = new ArrayList<>();
        // Each label's name and status are copied into a new report label; given.getLabels() must
        // not be null.
        for (LabelBean label : given.getLabels()) {
            ReportCommentLabelBean commentLabel = new ReportCommentLabelBean();
            commentLabel.setName(label.getName());
            commentLabel.setState(label.getStatus());
            labels.add(commentLabel);
        }
        comment = new ReportCommentBean(given.getType(), given.getContent(), labels);
        // Only the serving and report-submitted codes enable actions; any other status leaves the
        // flag false.
        actionEnabled = tab.getStatus() == TaskStatus.SERVING.getCode()
                || tab.getStatus() == TaskStatus.REPORT_SUBMITTED.getCode();
    }

    /**
     * A null value becomes an empty string, so a row is always added and the screen never gets a
     * null value.
     */
    private void addCheckItem(String name, String value) {
        ReportItemBean item = new ReportItemBean();
        item.setName(name);
        item.setValue(value == null ? "" : value);
        checkItems.add(item);
    }

    public List<ReportItemBean> getCheckItems() {
        return checkItems;
    }

    public List<ReportBriefItem> getRemarks() {
        return remarks;
    }

    public List<ReportMaterielBean> getMateriels() {
        return materiels;
    }

    public List<ReportRiskBean> getRisks() {
        return risks;
    }

    public List<ReportDeviceBean> getDevices() {
        return devices;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public ReportCommentBean getComment() {
        return comment;
    }

    public void setComment(ReportCommentBean comment) {
        this.comment = comment;
    }

    public boolean isActionEnabled() {
        return actionEnabled;
    }
}
