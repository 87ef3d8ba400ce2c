/*
 * Hosts the app's five main pages under a bottom tab bar. init binds each bar label to selectTab,
 * which hides the current page's fragment and shows the chosen one. The chosen page is created
 * through createTabFragment on its first visit and tagged by index, so it is found again later.
 * The current index is saved with the instance state and restored on recreation. Extras from the
 * launching intent are read on start and again in onNewIntent, where restart returns to the first
 * tab.
 */
package com.talvaza.forum;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.talvaza.forum.activity.LoginActivity;
import com.talvaza.forum.base.BaseActivity;
import com.talvaza.forum.fragment.DefaultFragment;
import com.talvaza.forum.fragment.PaiCustomFragment;
import com.talvaza.forum.fragment.PersonHomeFragment;
import com.talvaza.forum.fragment.chat.ChatAllHistoryFragment;
import com.talvaza.forum.fragment.home.HomeInfoFlowFragment;
import com.talvaza.forum.fragment.home.HomeMainFragment;

import app.user.UserManager;

/**
 * The main screen: a bar of tabs at the bottom, each showing its page above it (createTabFragment picks it). A tab
 * with no page of its own shows the blank DefaultFragment. Opened by the start screen (extras pushMsg,
 * account_removed, restart) and by screens that close as the last one left.
 */
public class MainTabActivity extends BaseActivity {
    /** Number of emoji tabs the emoji pages show (the emoji page splits its list when it is 1). */
    public static int EMOJI_TAB_CONTENT = 1;

    /**
     * Indexed in parallel with TAB_IDS, so position i gives tab i its title; createTabFragment and
     * selectTab rely on 2 being pai, 3 chat and 4 the login-gated tab.
     */
    public static final int[] TAB_TITLES = {R.string.tab_home, R.string.tab_forum, R.string.tab_pai, R.string.tab_chat, R.string.tab_my};
    private static final int[] TAB_IDS = {R.id.tab_home, R.id.tab_forum, R.id.tab_pai, R.id.tab_chat, R.id.tab_my};

    /**
     * -1 until the first tab is shown, so the first selectTab call never takes the early return.
     */
    private int current = -1;
    private boolean accountRemoved;
    private String pushMsg;

    @Override
    public void setAppTheme() {
        setIsShowLoadingView(false);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main_tab);
        readExtras(getIntent());
        for (int i = 0; i < TAB_IDS.length; i++) {
            // Copied to a final local so each listener keeps its own index.
            final int index = i;
            TextView tab = findViewById(TAB_IDS[i]);
            tab.setText(TAB_TITLES[i]);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                }
            });
        }
        // After recreation the saved index comes back, and the fragments the FragmentManager
        // restored under the same tags are reused rather than added again.
        selectTab(savedInstanceState != null ? savedInstanceState.getInt("tab", 0) : 0);
    }

    private void readExtras(Intent intent) {
        // A null intent leaves the previous values.
        if (intent != null) {
            accountRemoved = intent.getBooleanExtra("account_removed", false);
            pushMsg = intent.getStringExtra("pushMsg");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this newer intent. Extras it lacks reset accountRemoved
        // to false and pushMsg to null.
        setIntent(intent);
        readExtras(intent);
        if (intent.getBooleanExtra("restart", false)) {
            // This has no effect when tab 0 is already current, because of selectTab's early
            // return.
            selectTab(0);
        }
    }

    public boolean isAccountRemoved() {
        return accountRemoved;
    }

    public String getPushMsg() {
        return pushMsg;
    }

    public int getCurrentTab() {
        return current;
    }

    /** The page of a tab. */
    protected Fragment createTabFragment(int index) {
        if (index == 3) {
            return new ChatAllHistoryFragment();
        }
        if (index == 2) {
            Bundle args = new Bundle();
            // The pai page gets the bar's own title, plus a flag telling it that it sits in the
            // main tabs.
            args.putString("top_tab_name", getString(TAB_TITLES[2]));
            args.putBoolean("isInMaintab", true);
            return PaiCustomFragment.newInstance(args);
        }
        if (index == 0) {
            return HomeMainFragment.newInstance(0, 0, false);
        }
        if (index == 1) {
            HomeInfoFlowFragment forum = HomeInfoFlowFragment.newInstance(0, 0, false);
            // Puts the flag into the arguments the fragment already has, so newInstance must have
            // set a bundle.
            forum.getArguments().putBoolean("forum_index", true);
            return forum;
        }
        if (index == 4) {
            return PersonHomeFragment.newInstance(null);
        }
        return DefaultFragment.newInstance(getString(TAB_TITLES[index]), "");
    }

    /** Shows the page of a tab, creating it the first time, and marks its label; signed out, 我的 opens the login screen. */
    public void selectTab(int index) {
        if (index == current) {
            return;
        }
        // When signed out, the login screen opens and current and the tab labels stay as they
        // were. This also applies to an index of 4 restored from saved state.
        if (index == 4 && !UserManager.getInstance().isLoggedIn()) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Tags are "tab" plus the index, so each tab has at most one fragment and a later visit
        // finds it.
        Fragment old = current >= 0 ? fm.findFragmentByTag("tab" + current) : null;
        if (old != null) {
            // Pages are hidden, not removed, so each keeps its views and state while another tab
            // is shown.
            ft.hide(old);
        }
        Fragment page = fm.findFragmentByTag("tab" + index);
        if (page == null) {
            ft.add(R.id.main_container, createTabFragment(index), "tab" + index);
        } else {
            ft.show(page);
        }
        // commitNow applies the change before returning, so the page is shown and current is
        // accurate once selectTab ends.
        ft.commitNow();
        current = index;
        LinearLayout bar = findViewById(R.id.main_tab_bar);
        for (int i = 0; i < TAB_IDS.length; i++) {
            bar.findViewById(TAB_IDS[i]).setSelected(i == index);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // init reads this back to reopen the same tab.
        outState.putInt("tab", current);
    }
}
