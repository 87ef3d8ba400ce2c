/*
 * Hides the scroll hint once the user dismisses it, turns off the preference that shows it, and
 * then starts the video that was held back while the hint was on screen.
 */
package com.talvaza.forum.fragment.pai;

import android.view.View;

import com.talvaza.forum.wedgit.HintGestureDetectLayout;

import app.prefs.PrefsStore;

public class HintDismissListener implements HintGestureDetectLayout.OnDismissListener {

    public final HintInflateListener owner;

    public HintDismissListener(HintInflateListener owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        owner.holder.scrollHintStub.setVisibility(View.GONE);
        PrefsStore.getInstance().putBoolean("show_video_scroll_hint", false);
        PaiDetailVideoFragment.playVideoAt(owner.fragment, owner.holder, owner.position);
    }

}
