/*
 * Builds a board's tab pages on demand and keeps a reference to each page it makes, so the host
 * can scroll a tab back to its top by position. The tab list sets the page count and the titles.
 * getItem picks the fragment class by position alone, not by the tab's data.
 */
package com.talvaza.forum.fragment.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.talvaza.forum.base.BaseLazyFragment;
import com.talvaza.forum.entity.infoflowmodule.base.ModuleDataEntity.DataEntity;
import com.talvaza.forum.fragment.forum.ForumPlateHotFragment;
import com.talvaza.forum.fragment.forum.ForumPlatePublishFragment;
import com.talvaza.forum.fragment.forum.ForumPlateReplyFragment;

import java.util.ArrayList;

/**
 * A board's tab pages, in the server's tab order: the first tab the hot list
 * (ForumPlateHotFragment), the second the newest published (ForumPlatePublishFragment), the
 * third and later the newest replied (ForumPlateReplyFragment). Each page gets the board's fid,
 * the chosen type id and its tab's id (arguments fid, typeid, tabid); the titles are the tabs'
 * names, or pageNames where a tab has none.
 */
public class ForumPlatePagerAdapter extends FragmentPagerAdapter {
    private final String fid;
    private final String[] pageNames;
    private final int typeId;
    private final ArrayList<DataEntity.ExtEntity.Tabs> tabs;
    /**
     * One slot per tab, filled as getItem makes pages; a slot stays null until its page is made.
     */
    private final BaseLazyFragment[] pages;

    public ForumPlatePagerAdapter(FragmentManager fm, String fid, String[] pageNames, int typeId,
                                  ArrayList<DataEntity.ExtEntity.Tabs> tabs) {
        // Only the page on screen is resumed; the other pages stop at started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fid = fid;
        this.pageNames = pageNames;
        this.typeId = typeId;
        // A null tab list becomes empty, which gives zero pages and a zero-length pages array.
        this.tabs = tabs == null ? new ArrayList<>() : tabs;
        this.pages = new BaseLazyFragment[this.tabs.size()];
    }

    @Override
    public Fragment getItem(int position) {
        // Example: with four tabs, positions 2 and 3 both get a reply list, told apart by their
        // tabid.
        BaseLazyFragment page = position == 0 ? new ForumPlateHotFragment()
                : position == 1 ? new ForumPlatePublishFragment() : new ForumPlateReplyFragment();
        Bundle args = new Bundle();
        args.putString("fid", fid);
        args.putInt("typeid", typeId);
        args.putInt("tabid", tabs.get(position).getTab_id());
        page.setArguments(args);
        // Overwritten if the pager asks for the same position again, so the slot holds the most
        // recent page made.
        pages[position] = page;
        return page;
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String name = tabs.get(position).getTab_name();
        // Example: a tab at position 1 with an empty name and a pageNames of length 3 is titled
        // pageNames[1]; at position 5 the tab's own null or empty name is returned.
        if ((name == null || name.isEmpty()) && pageNames != null && position < pageNames.length) {
            return pageNames[position];
        }
        return name;
    }

    /** Scrolls the page at this position back to its first item, if the page was made. */
    public void scrollToTop(int position) {
        if (position >= 0 && position < pages.length && pages[position] != null) {
            pages[position].scrollToTop();
        }
    }
}
