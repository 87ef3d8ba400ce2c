/*
 * Drives a main-tab page's life: each view is built, its data set up, the tab's module applied,
 * and show/hide callbacks chosen from resume and hidden changes. A page counts as shown when it is
 * both resumed and not hidden, whichever comes last. The first show of each view runs the
 * lazy-load pair, and every show runs onPageShow. viewsReady and lazyLoaded belong to the current
 * view, so a rebuilt view gets the module again and loads again.
 */
package com.talvaza.forum.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.qianfanyun.skinlibrary.bean.config.Module;
import com.talvaza.forum.wedgit.LoadingView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of a page that can stand as a main tab (with the tab's {@link Module}) or on its own:
 * it inflates {@link #getLayoutId()} and binds its views, covers them with {@link #stateLayout}
 * (loading / empty / failed) and keeps {@link #floatContainer} over them for a float button.
 * {@link #initData()} sets the page up; the tab's module, given by {@link #setModule} before or
 * after, reaches {@link #applySkinModule} once the views exist. {@link #onLazyLoad()} runs the
 * first time the page is shown, {@link #onPageShow()} / {@link #onPageHide()} on each show/hide.
 */
public abstract class BaseHomeFragment extends Fragment {
    protected Context context;
    protected LoadingView stateLayout;
    protected FrameLayout floatContainer;
    protected Module module;
    private Unbinder unbinder;
    /**
     * True from the end of onViewCreated to onDestroyView; decides whether setModule applies the
     * module at once or leaves it for onViewCreated.
     */
    private boolean viewsReady;
    private boolean lazyLoaded;

    public abstract int getLayoutId();

    public abstract void initData();

    public void onLazyLoad() {
    }

    public void onFirstUserVisible() {
    }

    public void onPageShow() {
    }

    public void onPageHide() {
    }

    /** The tab was tapped again. */
    public void onPageRefresh() {
    }

    public void scrollTopAndRefresh() {
    }

    public void smoothScrollTopAndRefresh() {
    }

    /** Shows the page's tab module (its title bar); null when it stands on its own. */
    public void applySkinModule(Module module) {
    }

    public void setModule(Module module) {
        this.module = module;
        if (viewsReady) {
            applySkinModule(module);
        }
    }

    public Module getModule() {
        return module;
    }

    @Override
    public void onAttach(@NonNull Context ctx) {
        super.onAttach(ctx);
        context = ctx;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View content = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, content);
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        stateLayout = new LoadingView(inflater.getContext());
        // Starts hidden, covering nothing until shown.
        stateLayout.hide();
        root.addView(stateLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Added last, so views placed in it draw above both the content and the state layout.
        floatContainer = new FrameLayout(inflater.getContext());
        root.addView(floatContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reset with each new view, so a recreated view loads its data again on its next show.
        lazyLoaded = false;
        initData();
        viewsReady = true;
        // Runs after initData, so the module reaches views already set up; the argument is null
        // when no module was set.
        applySkinModule(module);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            shown();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // onPageHide runs whenever the page is hidden, even if it was not resumed.
        if (hidden) {
            onPageHide();
        } else if (isResumed()) {
            shown();
        }
    }

    private void shown() {
        // Example: resumed while visible gives onLazyLoad, onFirstUserVisible, onPageShow; hidden
        // and shown again gives only onPageShow.
        if (!lazyLoaded) {
            lazyLoaded = true;
            onLazyLoad();
            onFirstUserVisible();
        }
        onPageShow();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewsReady = false;
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /** Shows the page's own title (as a module page names it) in the title view, when it has one. */
    public void setTabBarTitle(TextView titleView, String title) {
        // A null or empty title leaves the view's current text.
        if (titleView != null && title != null && !title.isEmpty()) {
            titleView.setText(title);
        }
    }
}
