/*
 * Adds first-show loading to the plain page skeleton: the loading cover starts hidden, and the
 * first resume of each view while the page is not hidden runs onLazyLoad, then onFirstUserVisible.
 */
package com.talvaza.forum.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talvaza.forum.wedgit.LoadingView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of a tab page inside a pager: a {@link BaseFragment} whose views are bound, covered by
 * {@link #mLoadingView}; its data is loaded by
 * {@link #onLazyLoad()} the first time the page is shown to the user (the pager's current page),
 * then {@link #onFirstUserVisible()}.
 */
public abstract class BaseLazyFragment extends BaseFragment {
    protected LoadingView mLoadingView;
    private Unbinder unbinder;
    private boolean loaded;

    public abstract void onLazyLoad();

    public void onFirstUserVisible() {
    }

    /** The page's tab was tapped again: back to the top. */
    public void scrollToTop() {
    }

    /** The page's list is to be loaded again from its first page. */
    public void refreshList() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        // The parent returns the FrameLayout wrapper whose first child is the content, so the
        // binding targets the content and its unbinder is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, ((ViewGroup) root).getChildAt(0));
        // The same LoadingView as the parent's loadingView field, under a second name.
        mLoadingView = loadingView;
        mLoadingView.hide();
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Reset before super runs initFromArguments and initData, so each new view loads once
        // again.
        loaded = false;
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A pager (BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) resumes only the page it shows.
        if (!loaded && !isHidden()) {
            loaded = true;
            onLazyLoad();
            onFirstUserVisible();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
