/*
 * Gives every plain page one view skeleton: the content view sits in a new FrameLayout with a
 * LoadingView stacked above it, and the fragment returns that wrapper, not the content. The title
 * bar and the bound fields are looked up in the content. Once the view exists, initFromArguments
 * runs before initData, so data setup can use what the arguments gave.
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

import com.qfui.titlebar.TitleBar;
import com.talvaza.forum.R;
import com.talvaza.forum.wedgit.LoadingView;

/**
 * Base of the app's plain fragments. It inflates {@link #getLayoutId()} (or the view a subclass
 * builds in {@link #createBindingView} when inflateLayout is off) under a {@link LoadingView},
 * finds the page's title bar (id titleBar), then reads its arguments and starts its data.
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Both fields hold the same Context, set in onAttach; they are null until the fragment is
     * attached.
     */
    public Context context;
    public Context mContext;
    public View rootView;
    public TitleBar titleBar;
    public LoadingView loadingView;
    protected int layoutID;
    protected boolean inflateLayout = true;

    public abstract int getLayoutId();

    public void initFromArguments() {
    }

    public void initData() {
    }

    /** The page's own view, when it doesn't inflate its layout id (data-binding pages). */
    public View createBindingView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    @Override
    public void onAttach(@NonNull Context ctx) {
        super.onAttach(ctx);
        context = ctx;
        mContext = ctx;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        layoutID = getLayoutId();
        // With inflateLayout off, createBindingView must return a view, since the next lines add
        // it and search it.
        View content = inflateLayout ? inflater.inflate(layoutID, container, false) : createBindingView(inflater, container);
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        loadingView = new LoadingView(inflater.getContext());
        // Added after the content, so the loading view draws over it.
        root.addView(loadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootView = root;
        // Null when the layout has no view with id titleBar.
        titleBar = content.findViewById(R.id.titleBar);
        butterknife.ButterKnife.bind(this, content);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initFromArguments();
        initData();
    }

    /** Replaces this page with another in the same container. */
    public void switchFragment(Fragment fragment) {
        // The parent view's id is taken as the container the replacement goes into; before the
        // view exists or without a parent view nothing happens.
        if (getView() == null || !(getView().getParent() instanceof View)) {
            return;
        }
        int containerId = ((View) getView().getParent()).getId();
        // commitAllowingStateLoss lets the switch run even after state is saved, though it is then
        // not restored.
        getParentFragmentManager().beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
    }
}
