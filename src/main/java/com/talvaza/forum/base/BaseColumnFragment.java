/*
 * onCreateView inflates getLayoutId, binds it with ButterKnife, then stacks the content,
 * stateLayout and floatContainer in one FrameLayout, in that order, so the float layer is topmost.
 * onViewCreated resets firstShown and runs initArguments, initListeners and initData, in that
 * order. shown() runs from onResume when the page is not hidden, and from onHiddenChanged when the
 * page is revealed while resumed. It sends the first showing to onFirstVisible and
 * onFirstUserVisible, and each later showing to onVisible. Most other members are empty hooks that
 * subclasses override.
 */
package com.talvaza.forum.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.qianfanyun.skinlibrary.bean.config.FloatEntrance;
import com.qianfanyun.skinlibrary.bean.config.Module;
import com.talvaza.forum.wedgit.LoadingView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of a tab or column page: it inflates {@link #getLayoutId()}, reads its arguments, sets its
 * listeners and data, then calls {@link #onFirstVisible()} the first time the page is shown and
 * {@link #onVisible()} each time it is shown again. Its views are bound (ButterKnife) and covered
 * by {@link #stateLayout}, the loading / empty / failed view; a float button goes in
 * {@link #floatContainer}, over the page.
 */
public abstract class BaseColumnFragment extends Fragment {
    /**
     * Reset in onViewCreated, so a page whose view is created again gets its first-visible calls
     * again.
     */
    private boolean firstShown;
    /**
     * Held so onDestroyView can release the bindings, and cleared there.
     */
    private Unbinder unbinder;

    /**
     * Set in onAttach, which runs before onCreateView.
     */
    protected Context context;
    /** The activity the page is hosted in, as the page sets it when it reads its arguments. */
    protected Context hostContext;
    protected LoadingView stateLayout;
    /** The same view as {@link #stateLayout}, under the name web pages use. */
    protected LoadingView loadingView;
    private View contentView;
    /** Whether the host should load the page before it is first shown. */
    protected boolean preload;
    /**
     * Null until onCreateView has run.
     */
    protected FrameLayout floatContainer;
    /** The page's float entrance and share URL, as its data gave them. */
    protected FloatEntrance floatEntrance;
    protected String shareUrl;

    public abstract int getLayoutId();

    public FloatEntrance getFloatEntrance() {
        // Returns null whatever floatEntrance holds, unless a subclass overrides it.
        return null;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    /** The height of the page's header part, for hosts that lay out around it. */
    public int getHeaderHeight() {
        return 0;
    }

    /** A view the host lays over the page (none by default). */
    public View getOverlayView() {
        return null;
    }

    /** The page's tab was tapped again: back to the top and reload. */
    public void scrollToTopAndRefresh() {
    }

    public void smoothScrollToTopAndRefresh() {
    }

    /** The page was hidden (another tab or column shown). */
    public void onPageInvisible() {
    }

    /** Releases what the list adapter holds before it is dropped or refilled. */
    public void removeAdapter(RecyclerView.Adapter adapter) {
    }

    /** The height the page fills. */
    public int getPageHeight() {
        return 0;
    }

    public void initArguments() {
    }

    public void setPreload(boolean preload) {
        this.preload = preload;
    }

    /** The page's own content view (without the state and float layers). */
    public View getContentView() {
        return contentView;
    }

    /** The height of the page's main view. */
    public int getViewHeight() {
        return 0;
    }

    /** The page's title bar module (null: the page's default). */
    public void setModule(Module module) {
    }

    /** The title of the page's bar was tapped twice. */
    public void refreshOnDoubleClick() {
    }

    public void onBindViews() {
    }

    public void onLoadData() {
    }

    /** The failed view was tapped. */
    public void onRetry() {
    }

    public void initListeners() {
    }

    public void initData() {
    }

    public void onFirstVisible() {
    }

    /** The first time the page is shown, after onFirstVisible. */
    public void onFirstUserVisible() {
    }

    public void onVisible() {
    }

    public View getHeaderView() {
        return null;
    }

    public String getTitle() {
        return "";
    }

    /** The page's module in the app config changed. */
    public void onModuleChanged(Module module) {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is not attached here. The fragment manager adds the returned root to the
        // container.
        View content = inflater.inflate(getLayoutId(), container, false);
        contentView = content;
        // Binding runs on the inflated content itself, so bound ids resolve within the page's own
        // layout.
        unbinder = ButterKnife.bind(this, content);
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.addView(content);
        stateLayout = new LoadingView(inflater.getContext());
        // Both fields point to one LoadingView, so a change made through either name shows on the
        // same layer.
        loadingView = stateLayout;
        root.addView(stateLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        floatContainer = new FrameLayout(inflater.getContext());
        root.addView(floatContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return root;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // firstShown is reset before the init hooks run, so the next shown() counts as the first
        // showing for this view.
        firstShown = false;
        initArguments();
        initListeners();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fragment hidden by a hide transaction gets no visibility call when it resumes.
        // onHiddenChanged handles it once it is shown.
        if (!isHidden()) {
            shown();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A page revealed while paused waits for onResume to call shown(). Hiding always calls
        // onPageInvisible, resumed or not.
        if (!hidden && isResumed()) {
            shown();
        } else if (hidden) {
            onPageInvisible();
        }
    }

    private void shown() {
        // For example: the first resume gives onFirstVisible then onFirstUserVisible. Hiding gives
        // onPageInvisible. Showing the page again gives onVisible. A later resume while it is
        // visible gives onVisible again.
        if (!firstShown) {
            firstShown = true;
            onFirstVisible();
            onFirstUserVisible();
        } else {
            onVisible();
        }
    }
}
