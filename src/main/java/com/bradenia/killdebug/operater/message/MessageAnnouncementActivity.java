/*
 * Hosts two tabs, task reminders and enterprise announcements, in a ViewPager linked to a
 * TabLayout, and picks the starting tab from the msgType intent extra. The same selection runs
 * again when a new intent arrives, after which the type is broadcast as a CodeHolder event through
 * app.postEvent.
 */
package com.bradenia.killdebug.operater.message;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.bradenia.killdebug.baselib.BaseActivity;
import com.bradenia.killdebug.baselib.event.CodeHolder;
import com.bradenia.killdebug.operater.R;
import com.bradenia.killdebug.operater.adapter.AnnoPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MessageAnnouncementActivity extends BaseActivity {


    @BindView(R.id.tab_layout)
    TabLayout tab_layout;
    @BindView(R.id.view_pager)
    ViewPager view_pager;
    int msgType;
    AnnoPagerAdapter pagerAdapter;
    /**
     * Holds the tab titles in index order; the msgType branches below select pages by these same
     * indexes.
     */
    List<String> titles = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_announcement;
    }

    @Override
    protected void handleIntent(Intent intent) {
        msgType = intent.getIntExtra("msgType", 0);
    }

    @Override
    protected void initViews() {
        initTitleBar();
        setTitle("消息通知");
        titles.add("任务提醒");
        titles.add("企业公告");
        pagerAdapter = new AnnoPagerAdapter(getSupportFragmentManager());
        pagerAdapter.setTitles(titles);
        view_pager.setAdapter(pagerAdapter);
        tab_layout.setupWithViewPager(view_pager);
        // msgType 1 selects index 1 and msgType 2 selects index 0. Any other value, including the
        // default 0 when the extra is missing, leaves the pager on its initial page.
        if (msgType == 1) {
            view_pager.setCurrentItem(1);
        } else if (msgType == 2)
            view_pager.setCurrentItem(0);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        msgType = intent.getIntExtra("msgType", 0);
        if (msgType == 1) {
            view_pager.setCurrentItem(1);
        } else if (msgType == 2) {
            view_pager.setCurrentItem(0);
        }
        // Posted for every new intent, even when msgType matched neither tab.
        app.postEvent(new CodeHolder(msgType));
    }

}
