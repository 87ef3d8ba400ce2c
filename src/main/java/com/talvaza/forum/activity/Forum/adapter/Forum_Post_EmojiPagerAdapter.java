/*
 * Feeds the emoji picker's pager with one fragment per page. Both the page count and the arguments
 * given to each page fragment switch on MainTabActivity.EMOJI_TAB_CONTENT, so the count and the
 * fragments always follow the same branch.
 */
package com.talvaza.forum.activity.Forum.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.qianfan.DisplayRules;
import com.talvaza.forum.MainTabActivity;
import com.talvaza.forum.fragment.forum.Forum_Post_EmojiPageFragment;

/**
 * The pages of the post screen's emoji picker: the default set 20 emoji a page (one page per set
 * when there are several emoji tabs).
 */
public class Forum_Post_EmojiPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Page size for the default set; getCount divides by it.
     */
    private static final int PER_PAGE = 20;

    public Forum_Post_EmojiPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // With more than one tab the position becomes the second constructor argument with 0
        // first; otherwise the position goes first and TYPE_DEFAULT second.
        if (MainTabActivity.EMOJI_TAB_CONTENT > 1) {
            return new Forum_Post_EmojiPageFragment(0, position);
        }
        return new Forum_Post_EmojiPageFragment(position, DisplayRules.TYPE_DEFAULT);
    }

    @Override
    public int getCount() {
        if (MainTabActivity.EMOJI_TAB_CONTENT > 1) {
            return MainTabActivity.EMOJI_TAB_CONTENT;
        }
        int size = DisplayRules.getAllByType(DisplayRules.TYPE_DEFAULT).size();
        // Ceiling division: 45 emoji give (45 + 19) / 20 = 3 pages, exactly 40 give 2, and none
        // give 0.
        return (size + PER_PAGE - 1) / PER_PAGE;
    }
}
