/*
 * Connects the scroll hint's ViewStub to dismissal handling: when the stub inflates, the hint
 * layout gets a HintDismissListener built from this object. The fragment, view holder and position
 * stored here are what that listener uses to start the held-back video.
 */
package com.talvaza.forum.fragment.pai;

import android.view.View;
import android.view.ViewStub;

import com.talvaza.forum.fragment.pai.adapter.PaiDetailVideoAdapter;
import com.talvaza.forum.wedgit.HintGestureDetectLayout;

public class HintInflateListener implements ViewStub.OnInflateListener {

    public final PaiDetailVideoFragment fragment;
    public final PaiDetailVideoAdapter.VideoViewHolder holder;
    public final int position;

    public HintInflateListener(PaiDetailVideoFragment fragment, PaiDetailVideoAdapter.VideoViewHolder holder, int position) {
        this.fragment = fragment;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onInflate(ViewStub stub, View inflated) {
        HintGestureDetectLayout hintLayout = (HintGestureDetectLayout) inflated;
        hintLayout.setOnDismissListener(new HintDismissListener(this));
    }
}
