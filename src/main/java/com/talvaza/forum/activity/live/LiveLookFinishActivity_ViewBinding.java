/*
 * Wires four controls of LiveLookFinishActivity to the activity's single onClick, which receives
 * the tapped view: the back icon, the back button, the user button and the follow button. unbind
 * removes the listeners and drops every reference. Each control has its own field only so that
 * unbind can reach it.
 */
package com.talvaza.forum.activity.live;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvaza.forum.R;

public class LiveLookFinishActivity_ViewBinding implements Unbinder {
    private LiveLookFinishActivity target;
    private View viewIvBackLivelookfinish;
    private View viewBtnBackLivelookfinish;
    private View viewBtnUserLivelookfinish;
    private View viewBtnFollowLivelookfinish;

    @UiThread
    public LiveLookFinishActivity_ViewBinding(LiveLookFinishActivity target) {
        // Uses the decor view as the root in which all four ids are looked up.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LiveLookFinishActivity_ViewBinding(final LiveLookFinishActivity target, View source) {
        this.target = target;
        View view;
        // A missing id throws at binding time rather than at the first tap.
        view = Utils.findRequiredView(source, R.id.iv_back_livelookfinish, "method 'onClick'");
        viewIvBackLivelookfinish = view;
        // Debounced, so a fast double tap reaches onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_back_livelookfinish, "method 'onClick'");
        viewBtnBackLivelookfinish = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The user and follow buttons go to the same onClick; the view passed in is how they can
        // be told apart.
        view = Utils.findRequiredView(source, R.id.btn_user_livelookfinish, "method 'onClick'");
        viewBtnUserLivelookfinish = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_follow_livelookfinish, "method 'onClick'");
        viewBtnFollowLivelookfinish = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Called a second time, unbind throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;
        // Each listener is cleared before its field is dropped, so no view keeps the anonymous
        // listener and, through it, the activity.
        viewIvBackLivelookfinish.setOnClickListener(null);
        viewIvBackLivelookfinish = null;
        viewBtnBackLivelookfinish.setOnClickListener(null);
        viewBtnBackLivelookfinish = null;
        viewBtnUserLivelookfinish.setOnClickListener(null);
        viewBtnUserLivelookfinish = null;
        viewBtnFollowLivelookfinish.setOnClickListener(null);
        viewBtnFollowLivelookfinish = null;
    }
}
