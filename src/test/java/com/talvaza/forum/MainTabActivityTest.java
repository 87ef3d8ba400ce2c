/*
 * Builds MainTabActivity and checks its tabs: the labels of the home and chat tabs, home selected
 * at start with a HomeMainFragment tagged "tab0", and the activity registered with AppContext.
 * Clicking the chat tab must make it current at index 3, move the selection to it, and swap which
 * fragment shows. Stands are started once for the class.
 */
package com.talvaza.forum;

import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import shared.toolkit.util.AppContext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainTabActivityTest {

    @org.junit.BeforeClass
    public static void stands() {
        com.talvaza.forum.Stands.start();
    }

    @Test
    public void mainScreenShowsTabsAndSwitchesPages() {
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();

        TextView home = activity.findViewById(R.id.tab_home);
        TextView chat = activity.findViewById(R.id.tab_chat);
        assertEquals("首页", home.getText().toString());
        assertEquals("消息", chat.getText().toString());
        assertTrue(home.isSelected());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("tab0") instanceof com.talvaza.forum.fragment.home.HomeMainFragment);
        assertTrue(AppContext.hasActivity(MainTabActivity.class));

        // The fragments stay in the manager after the switch and are only hidden or shown; each is
        // tagged "tab" plus its index, so chat at index 3 is "tab3".
        chat.performClick();
        assertEquals(3, activity.getCurrentTab());
        assertTrue(chat.isSelected());
        assertFalse(home.isSelected());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("tab0").isHidden());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("tab3").isVisible());
    }
}
