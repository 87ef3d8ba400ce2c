/*
 * Maps a channel's tabs to column fragments and reuses each fragment by tab id when the tab list
 * is replaced. setTabs rebuilds the ordered tabs and pages lists from pagesByTab and creates pages
 * only for new ids. getItemPosition then reports each kept page's new index and drops the rest, so
 * the pager moves existing fragments instead of recreating them. release empties both page caches.
 */
package com.talvaza.forum.fragment.channel;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.talvaza.forum.base.BaseColumnFragment;
import com.talvaza.forum.entity.ChannelModuleEntity;
import com.talvaza.forum.fragment.home.HomeInfoFlowFragment;
import com.talvaza.forum.fragment.home.HomeMainFragment;
import com.talvaza.forum.fragment.home.HomeSpecialTopicFragment;
import com.talvaza.forum.fragment.home.MultiHomeActivityFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The tabs of a channel: one column feed page per tab, by the tab's type (info flow, special
 * topic, activities; otherwise HomeMainFragment in channel mode), each fed from home/tab-data by
 * tab id and channel id. A tab keeps its page across setTabs calls, so
 * getItem answers the page on screen.
 */
public class ChannelPagerAdapter extends FragmentStatePagerAdapter {
    private final int channelId;
    private final List<ChannelModuleEntity.ExtBean.TabsBean> tabs = new ArrayList<>();
    /**
     * Kept in the same order as tabs, so index i holds tab i's page.
     */
    private final List<BaseColumnFragment> pages = new ArrayList<>();
    /**
     * Every page made so far, keyed by tab id. A tab removed by setTabs keeps its entry, so its
     * page comes back if the tab returns.
     */
    private final Map<Integer, BaseColumnFragment> pagesByTab = new HashMap<>();
    private int selectedPosition;

    public ChannelPagerAdapter(FragmentManager fm, List<ChannelModuleEntity.ExtBean.TabsBean> tabs, int channelId) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.channelId = channelId;
        setTabs(tabs);
    }

    public void setTabs(List<ChannelModuleEntity.ExtBean.TabsBean> newTabs) {
        tabs.clear();
        pages.clear();
        if (newTabs != null) {
            for (ChannelModuleEntity.ExtBean.TabsBean tab : newTabs) {
                // Example: going from tabs [5, 7] to [7, 9] reuses the page for 7 and makes a new
                // one for 9.
                BaseColumnFragment page = pagesByTab.get(tab.getTab_id());
                if (page == null) {
                    page = newPage(tab);
                    pagesByTab.put(tab.getTab_id(), page);
                }
                tabs.add(tab);
                pages.add(page);
            }
        }
        notifyDataSetChanged();
    }

    /** The column fragment of the tab's type. */
    private BaseColumnFragment newPage(ChannelModuleEntity.ExtBean.TabsBean tab) {
        // Types 1, 2 and 3 pick their own column fragment, and any other type falls back to
        // HomeMainFragment; every page is built with the channel id and true.
        switch (tab.getType()) {
            case 1:
                return HomeInfoFlowFragment.newInstance(tab.getTab_id(), channelId, true);
            case 2:
                return HomeSpecialTopicFragment.newInstance(tab.getTab_id(), channelId, 0, true);
            case 3:
                return MultiHomeActivityFragment.newInstance(tab.getTab_id(), channelId, true, "", MultiHomeActivityFragment.FIRST_PAGE, 0);
            default:
                return HomeMainFragment.newInstance(tab.getTab_id(), channelId, true);
        }
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    /** Drops the pages when the channel goes. */
    public void release() {
        pages.clear();
        pagesByTab.clear();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return pages.get(position);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Pages still in the list report their current index; a page no longer listed returns
        // POSITION_NONE, so the pager removes it after notifyDataSetChanged.
        int index = pages.indexOf(object);
        return index >= 0 ? index : POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).getTab_name();
    }
}
