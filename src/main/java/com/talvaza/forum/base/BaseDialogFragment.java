/*
 * Builds a dialog's content from a layout resource, binds its annotated views and runs the
 * subclass's three setup hooks before the view is returned. Window sizing waits until the dialog
 * is shown, and the view binding is released when the view goes.
 */
package com.talvaza.forum.base;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * A dialog fragment built from one layout: getLayoutId is inflated and its @BindView fields bound,
 * then initData, bindData and setListeners run in that order; configureWindow sizes the dialog's
 * window once it is shown.
 */
public abstract class BaseDialogFragment extends DialogFragment {
    /**
     * Held from onCreateView to onDestroyView; null before the first view and after it is
     * released.
     */
    private Unbinder unbinder;

    public abstract int getLayoutId();

    public abstract void initData();

    public abstract void bindData();

    public abstract void setListeners();

    public abstract void configureWindow(Dialog dialog);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        // Runs after binding, so all three hooks can use the bound fields.
        initData();
        bindData();
        setListeners();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // DialogFragment's onStart shows the dialog, so its window is ready for sizing only after
        // super.onStart.
        configureWindow(getDialog());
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
