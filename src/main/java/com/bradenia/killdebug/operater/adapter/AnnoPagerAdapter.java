/*
 * Pager adapter for two announcement tabs. The caller's title list sets the page count and the tab
 * labels, and each position maps to a fixed fragment: task announcements at 0 and enterprise
 * announcements at 1.
 */
package com.bradenia.killdebug.operater.adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.bradenia.killdebug.baselib.BaseFragment;
import com.bradenia.killdebug.operater.message.fragment.EnterpriseAnnoFrag;
import com.bradenia.killdebug.operater.message.fragment.TaskAnnoFrag;

import java.util.List;

public class AnnoPagerAdapter extends FragmentPagerAdapter {

    /**
     * Package-private field; until setTitles is called, the pager reports zero pages.
     */
    List<String> titles;

    public AnnoPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setTitles(List<String> titles) {
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment frag = null;
        // FragmentPagerAdapter calls getItem only when it has no fragment for that position, so
        // each fragment is built once per manager and then kept.
        switch (position) {
            case 0:
                frag = TaskAnnoFrag.newInstance();
                break;
            case 1:
                frag = EnterpriseAnnoFrag.newInstance();
                break;
        }
        return frag;
    }

    @Override
    public int getCount() {
        // Null titles give a count of 0, so no page or title is requested before setTitles; a
        // two-entry list shows positions 0 and 1.
        return titles == null ? 0 : titles.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
