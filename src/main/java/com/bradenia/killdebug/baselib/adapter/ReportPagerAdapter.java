/*
 * Supplies the fragments of a tabbed report screen from a list of StepBean tabs, choosing the
 * fragment class from each tab's id. The setters are meant to run before the pager asks for pages.
 * tabs drives getCount, getItem and getPageTitle, while taskId, signType and baseInfo go into the
 * fragments that getItem creates. As a FragmentStatePagerAdapter, it lets off-screen fragments be
 * destroyed with their state saved and calls getItem again to recreate them.
 */
package com.bradenia.killdebug.baselib.adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.bradenia.killdebug.baselib.bean.ReportTabBaseInfoBean;
import com.bradenia.killdebug.baselib.bean.StepBean;
import com.bradenia.killdebug.baselib.task.fragment.ReportTabBaseFrag;
import com.bradenia.killdebug.baselib.task.fragment.ReportTabBriefFrag;
import com.bradenia.killdebug.baselib.task.fragment.ReportTabDeviceFrag;
import com.bradenia.killdebug.baselib.task.fragment.ReportTabMaterialFrag;
import com.bradenia.killdebug.baselib.task.fragment.ReportTabPaperFrag;
import com.bradenia.killdebug.baselib.task.fragment.ReportTabPhotosFrag;
import com.bradenia.killdebug.baselib.task.fragment.ReportTabRiskFrag;
import com.bradenia.killdebug.baselib.task.fragment.ReportTabSignFrag;
import com.bradenia.killdebug.baselib.task.fragment.ReportTabVerminEvaFrag;

import java.util.List;

public class ReportPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Stays null until setTabs is called, and getCount reports 0 pages until then.
     */
    List<StepBean> tabs;
    String taskId;
    /**
     * Passed only to the sign tab's fragment.
     */
    int signType;

    public void setTabs(List<StepBean> tabs) {
        this.tabs = tabs;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setSignType(int signType) {
        this.signType = signType;
    }

    /**
     * Passed only to the base tab's fragment; it is null if setBaseInfo was never called.
     */
    ReportTabBaseInfoBean baseInfo;

    public void setBaseInfo(ReportTabBaseInfoBean baseInfo) {
        this.baseInfo = baseInfo;
    }

    public ReportPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        String id = tabs.get(position).getId();
        // Ids are matched exactly and case-sensitively. For example, "task/reportSign" gives a
        // ReportTabSignFrag built with signType, and an id matching none of the nine strings gives
        // null.
        return id.equals("task/reportBase")
                ? ReportTabBaseFrag.newInstance(taskId, tabs.get(position).getId(), baseInfo)
                : id.equals("v_329/reportBrief")
                ? ReportTabBriefFrag.newInstance(taskId, tabs.get(position).getId())
                : id.equals("task/reportDevice")
                ? ReportTabDeviceFrag.newInstance(taskId, tabs.get(position).getId())
                : id.equals("task/reportPhotos")
                ? ReportTabPhotosFrag.newInstance(taskId, tabs.get(position).getId())
                : id.equals("task/reportPaper")
                ? ReportTabPaperFrag.newInstance(taskId, tabs.get(position).getId())
                : id.equals("task/reportSign")
                ? ReportTabSignFrag.newInstance(taskId, signType, tabs.get(position).getId())
                : id.equals("task/reportMateriel")
                ? ReportTabMaterialFrag.newInstance(taskId, tabs.get(position).getId())
                : id.equals("task/reportRisk")
                ? ReportTabRiskFrag.newInstance(taskId, tabs.get(position).getId())
                : id.equals("task/reportPestRisk")
                ? ReportTabVerminEvaFrag.newInstance(taskId, tabs.get(position).getId())
                : null;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // The tab's name is also used as the page title.
        return tabs.get(position).getName();
    }

    @Override
    public int getCount() {
        // Null tabs count as zero pages, so the adapter can be attached to the pager before
        // setTabs.
        return tabs != null ? tabs.size() : 0;
    }
}
