/*
 * Shows two tabs in one container: drafts kept on this phone, and the server's failed posts. The
 * first tab's fragment is added on first creation. Changing tabs hides the other fragment and
 * shows the chosen one, creating it on first use. Both fragments are found by the tags in
 * TAB_TAGS. onRestart reloads the local drafts when returning from an editor.
 */
package com.talvaza.forum.activity.My;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.talvaza.forum.R;
import com.talvaza.forum.activity.My.fragment.PublishFailDraftFragment;
import com.talvaza.forum.activity.My.fragment.WaitForPublishDraftFragment;
import com.talvaza.forum.base.BaseActivity;

/**
 * The draft box: drafts kept on this phone (not sent yet, or sending failed) and posts the server
 * refused ("publish failed"), reached from the editors' draft button and from the upload
 * service's "go to drafts" dialog.
 */
public class MyDraftActivity extends BaseActivity {

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_draft);
        // The drafts kept on this phone, and as a second tab the server's "publish failed" list
        // (PublishFailDraftFragment); the tabs show one and hide the other.
        if (savedInstanceState == null) {
            // commitNow adds the fragment at once, so it can be found by its tag right away. On
            // recreation the fragment manager restores it under the same tag.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_draft_container, new WaitForPublishDraftFragment(), TAB_TAGS[0]).commitNow();
        }
        TabLayout tabs = findViewById(R.id.tab_draft);
        // Tab positions index TAB_TAGS: 0 is local drafts, 1 is publish failed. The listener is
        // added after the tabs, so the automatic selection of the first tab does not run it.
        tabs.addTab(tabs.newTab().setText("草稿"));
        tabs.addTab(tabs.newTab().setText("发布失败"));
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Fragment shown = getSupportFragmentManager().findFragmentByTag(TAB_TAGS[tab.getPosition()]);
                // 1 - position gives the other tab: 0 gives 1 and 1 gives 0.
                Fragment hidden = getSupportFragmentManager().findFragmentByTag(TAB_TAGS[1 - tab.getPosition()]);
                androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                if (hidden != null) {
                    transaction.hide(hidden);
                }
                // A tab's fragment is created the first time the tab is chosen and only hidden
                // afterwards, so its state survives tab changes.
                if (shown == null) {
                    transaction.add(R.id.fl_draft_container, tab.getPosition() == 0 ? new WaitForPublishDraftFragment() : new PublishFailDraftFragment(), TAB_TAGS[tab.getPosition()]);
                } else {
                    transaction.show(shown);
                }
                // Runs at once, so a quick second tab change finds the fragment added by this one.
                transaction.commitNow();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Order must match the order the tabs are added.
     */
    private static final String[] TAB_TAGS = {"local_drafts", "publish_failed"};

    /** Back from the editor a draft was reopened in: the drafts are read again (a published one is gone). */
    @Override
    protected void onRestart() {
        super.onRestart();
        // Only the local drafts are reloaded; the publish-failed list is not refreshed here.
        WaitForPublishDraftFragment drafts = (WaitForPublishDraftFragment) getSupportFragmentManager().findFragmentByTag(TAB_TAGS[0]);
        if (drafts != null) {
            drafts.reloadDrafts();
        }
    }

    @Override
    public void setAppTheme() {
    }
}
