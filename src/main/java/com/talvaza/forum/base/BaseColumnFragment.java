package com.talvaza.forum.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.qianfanyun.skinlibrary.bean.config.FloatEntrance;
import com.qianfanyun.skinlibrary.bean.config.Module;

/**
 * Base of a tab or column page: it inflates {@link #getLayoutId()}, reads its arguments, sets its
 * listeners and data, then calls {@link #onFirstVisible()} the first time the page is shown and
 * {@link #onVisible()} each time it is shown again.
 */
public abstract class BaseColumnFragment extends Fragment {
    private boolean firstShown;

    public abstract int getLayoutId();

    public FloatEntrance getFloatEntrance() {
        return null;
    }

    /** The height the page fills. */
    public int getPageHeight() {
        return 0;
    }

    public void initArguments() {
    }

    public void initListeners() {
    }

    public void initData() {
    }

    public void onFirstVisible() {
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
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        firstShown = false;
        initArguments();
        initListeners();
        initData();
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
        if (!hidden && isResumed()) {
            shown();
        }
    }

    private void shown() {
        if (!firstShown) {
            firstShown = true;
            onFirstVisible();
        } else {
            onVisible();
        }
    }
}
