/*
 * Checks the emoji pages of the post screen's picker. Each page's fragment comes from
 * Forum_Post_EmojiPagerAdapter and is added to a bare FragmentActivity with commitNow, so its grid
 * exists and its adapter can be read. There are two pages: the first holds [s:1] to [s:20]
 * followed by the delete key, 21 items, and the second holds [s:21] and the delete key.
 */
package com.talvaza.forum.fragment.forum;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.GridView;

import androidx.fragment.app.FragmentActivity;

import com.talvaza.forum.R;
import com.talvaza.forum.activity.Forum.adapter.Forum_Post_EmojiPagerAdapter;

import lib.app.core.emoji.entity.EmojiEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shared.toolkit.util.AppContext;

/** The emoji pages of the post screen's picker. */
@RunWith(RobolectricTestRunner.class)
public class EmojiPageTest {

    private GridView show(FragmentActivity activity, int page) {
        Forum_Post_EmojiPagerAdapter pager = new Forum_Post_EmojiPagerAdapter(activity.getSupportFragmentManager());
        Forum_Post_EmojiPageFragment fragment = (Forum_Post_EmojiPageFragment) pager.getItem(page);
        // commitNow runs the transaction at once, so the fragment's view and grid exist when
        // getGridView is called. Each page gets its own tag.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, "p" + page).commitNow();
        return fragment.getGridView();
    }

    @Test
    public void pagesShowTwentyEmojiThenTheDeleteKey() {
        // AppContext is initialised with the Robolectric application before any adapter is built.
        AppContext.init(RuntimeEnvironment.getApplication());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        assertEquals(2, new Forum_Post_EmojiPagerAdapter(activity.getSupportFragmentManager()).getCount());

        GridView first = show(activity, 0);
        assertEquals(21, first.getAdapter().getCount());
        assertEquals("[s:1]", ((EmojiEntity) first.getAdapter().getItem(0)).getName());
        // On the first page the delete key is checked by its del_on resource; on the last page it
        // is checked by its name "delete:".
        assertEquals(R.mipmap.del_on, ((EmojiEntity) first.getAdapter().getItem(20)).getResId());

        GridView last = show(activity, 1);
        assertEquals(2, last.getAdapter().getCount());
        assertEquals("[s:21]", ((EmojiEntity) last.getAdapter().getItem(0)).getName());
        assertEquals("delete:", ((EmojiEntity) last.getAdapter().getItem(1)).getName());
    }
}
