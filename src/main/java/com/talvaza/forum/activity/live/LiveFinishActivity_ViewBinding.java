/*
 * Wires the back icon and the back button of LiveFinishActivity to its onClick through
 * ButterKnife's debouncing listener, and unbind undoes that wiring. The binding keeps the target
 * and each view so that unbind can clear them.
 */
package com.talvaza.forum.activity.live;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvaza.forum.R;

public class LiveFinishActivity_ViewBinding implements Unbinder {
    private LiveFinishActivity target;
    private View viewIvBackLivefinish;
    private View viewBtnBackLivefinish;

    @UiThread
    public LiveFinishActivity_ViewBinding(LiveFinishActivity target) {
        // Binds against the activity's decor view, so both ids must be in its content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LiveFinishActivity_ViewBinding(final LiveFinishActivity target, View source) {
        this.target = target;
        View view;
        // findRequiredView throws when the id is missing and names the method in its message.
        view = Utils.findRequiredView(source, R.id.iv_back_livefinish, "method 'onClick'");
        viewIvBackLivefinish = view;
        // DebouncingOnClickListener drops clicks that come too soon after a handled one, so a
        // double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_back_livefinish, "method 'onClick'");
        viewBtnBackLivefinish = view;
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
        // A second unbind throws instead of working on views it has already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;
        // Clearing the listeners stops the views from reaching the activity through the anonymous
        // classes.
        viewIvBackLivefinish.setOnClickListener(null);
        viewIvBackLivefinish = null;
        viewBtnBackLivefinish.setOnClickListener(null);
        viewBtnBackLivefinish = null;
    }
}
