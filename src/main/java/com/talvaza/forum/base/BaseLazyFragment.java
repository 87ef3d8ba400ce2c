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

import com.talvaza.forum.wedgit.LoadingView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of a tab page inside a pager: it inflates {@link #getLayoutId()}, binds its views, covers
 * them with {@link #mLoadingView} and calls {@link #initData()}; its data is loaded by
 * {@link #onLazyLoad()} the first time the page is shown to the user (the pager's current page),
 * then {@link #onFirstUserVisible()}.
 */
public abstract class BaseLazyFragment extends Fragment {
    protected Context mContext;
    protected LoadingView mLoadingView;
    private Unbinder unbinder;
    private boolean loaded;

    public abstract int getLayoutId();

    public void initData() {
    }

    public abstract void onLazyLoad();

    public void onFirstUserVisible() {
    }

    /** The page's tab was tapped again: back to the top. */
    public void scrollToTop() {
    }

    /** The page's list is to be loaded again from its first page. */
    public void refreshList() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View content = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, content);
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mLoadingView = new LoadingView(inflater.getContext());
        mLoadingView.hide();
        root.addView(mLoadingView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loaded = false;
        initData();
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
