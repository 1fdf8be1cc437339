/*
 * Pager for online-video tabs that builds one VideoOnlineFrag per position from two parallel
 * lists. The fragment at a position gets the title and the id at the same index.
 */
package com.bradenia.killdebug.operater.adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.bradenia.killdebug.operater.VideoOnlineFrag;

import java.util.List;

/**
 * Class Name: VideoOnlinePagerAdapter.
 * Description:线上视频tab
 */
public class VideoOnlinePagerAdapter extends FragmentStatePagerAdapter {

    private List<String> titles;
    private List<String> ids;

    public VideoOnlinePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * titles and ids are read by the same index, so both must be set, in matching order, before
     * the pager is populated; getCount reads titles directly.
     */
    public void setTitles(List<String> titles) {
        this.titles = titles;
    }

    public void setIds(List<String> ids) {
        this.ids = ids;
    }

    /**
     * FragmentStatePagerAdapter may destroy off-screen fragments and keep only their saved state,
     * so getItem can be called again for the same position.
     */
    @Override
    public Fragment getItem(int i) {
        return VideoOnlineFrag.newInstance(titles.get(i), ids.get(i));
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
