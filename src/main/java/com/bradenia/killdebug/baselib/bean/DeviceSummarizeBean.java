package com.bradenia.killdebug.baselib.bean;

/**
 * One device-type table of the summary preview (task/summaryPreview): the same table as TableBean.
 */
public class DeviceSummarizeBean extends TableBean {
}
