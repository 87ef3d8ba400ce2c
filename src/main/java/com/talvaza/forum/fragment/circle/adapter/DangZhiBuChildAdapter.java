/*
 * Feeds a ViewPager with a fixed list of tab fragments and titles, both given by the caller and
 * read by position.
 */
package com.talvaza.forum.fragment.circle.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.talvaza.forum.base.BaseFragment;

import java.util.List;

/** The tab pages of a tribe page: one given fragment per tab, titled by the tab names. */
public class DangZhiBuChildAdapter extends FragmentPagerAdapter {
    private final List<BaseFragment> fragments;
    private final List<String> titles;

    public DangZhiBuChildAdapter(FragmentManager fm, List<BaseFragment> fragments, List<String> titles) {
        // With this behaviour only the visible page reaches the resumed state; its neighbours stop
        // at started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
        this.titles = titles;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles must be at least as long as fragments, because getCount follows the fragment list
        // and a shorter title list throws here.
        return titles.get(position);
    }
}
