/*
 * Connects the web screen's layout to its activity by hand. The constructor finds the views of
 * both top bars, and the setters store the two variables and try to bind. executePendingBindings
 * does the work once: it wires all ten icons to one click listener and observes the activity's
 * LiveData and the view model's type through the lifecycle owner. The two bars carry the same
 * icons and title, so every update is written to both, and only the visible bar shows it.
 */
package com.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.binding.webview.SystemWebViewViewModel;
import com.talvaza.forum.R;
import com.talvaza.forum.webviewlibrary.SystemWebviewActivity;

import app.webview.ActivityHolder;

/**
 * Binding of R.layout.activity_system_webview (hand-written in the data-binding generator's form):
 * variables activityHolder (the screen, whose click* methods the top-bar buttons call, and whose
 * title/refresh/clean/share/close LiveData drive the bars) and viewModel (type 0 shows the
 * "classify" bar, 1 the "mini program" bar).
 */
public class ActivitySystemWebViewBinding extends ViewDataBinding {
    /**
     * These are the only ids setVariable accepts; any other id returns false.
     */
    public static final int BR_activityHolder = 1;
    public static final int BR_viewModel = 4;

    public final View rlTopbarClassify;
    public final View rlTopbarMiniProgram;
    public final ImageView backivClassify, closeivClassify, refleshivClassify, deleteivClassify, shareivClassify;
    public final ImageView backivMiniProgram, closeivMiniProgram, refleshivMiniProgram, deleteivMiniProgram, shareivMiniProgram;
    public final TextView titletvClassify, titletvMiniProgram;

    private ActivityHolder mActivityHolder;
    private SystemWebViewViewModel mViewModel;
    private boolean mBound;

    public ActivitySystemWebViewBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 6);
        rlTopbarClassify = root.findViewById(R.id.rl_topbar_classify);
        rlTopbarMiniProgram = root.findViewById(R.id.rl_topbar_miniProgram);
        backivClassify = root.findViewById(R.id.backiv_classify);
        closeivClassify = root.findViewById(R.id.closeiv_classify);
        refleshivClassify = root.findViewById(R.id.refleshiv_classify);
        deleteivClassify = root.findViewById(R.id.deleteiv_classify);
        shareivClassify = root.findViewById(R.id.shareiv_classify);
        titletvClassify = root.findViewById(R.id.titletv_classify);
        backivMiniProgram = root.findViewById(R.id.backiv_miniProgram);
        closeivMiniProgram = root.findViewById(R.id.closeiv_miniProgram);
        refleshivMiniProgram = root.findViewById(R.id.refleshiv_miniProgram);
        deleteivMiniProgram = root.findViewById(R.id.deleteiv_miniProgram);
        shareivMiniProgram = root.findViewById(R.id.shareiv_miniProgram);
        titletvMiniProgram = root.findViewById(R.id.titletv_miniProgram);
    }

    /**
     * Binds at once if the lifecycle owner and the holder's activity are already in place;
     * otherwise a later executePendingBindings does it.
     */
    public void setActivityHolder(ActivityHolder activityHolder) {
        mActivityHolder = activityHolder;
        executePendingBindings();
    }

    public ActivityHolder getActivityHolder() {
        return mActivityHolder;
    }

    /**
     * Set this before the binding completes: once bound, a newly set view model is stored but its
     * type is never observed.
     */
    public void setViewModel(SystemWebViewViewModel viewModel) {
        mViewModel = viewModel;
        executePendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR_activityHolder) {
            setActivityHolder((ActivityHolder) value);
        } else if (variableId == BR_viewModel) {
            setViewModel((SystemWebViewViewModel) value);
        } else {
            // false tells the data-binding caller that this layout has no such variable.
            return false;
        }
        return true;
    }

    @Override
    public void executePendingBindings() {
        final LifecycleOwner owner = getLifecycleOwner();
        // Waits for setLifecycleOwner, a holder and its activity. mBound makes the wiring happen
        // once, so listeners and observers are never added twice.
        if (owner == null || mActivityHolder == null || mActivityHolder.getActivity() == null || mBound) {
            return;
        }
        mBound = true;
        // The activity is captured once; one put into the holder later isn't seen by these
        // listeners.
        final SystemWebviewActivity a = mActivityHolder.getActivity();
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Views are matched by identity, so each action works from either bar.
                if (v == backivClassify || v == backivMiniProgram) {
                    a.clickBack();
                } else if (v == closeivClassify || v == closeivMiniProgram) {
                    a.clickClose();
                } else if (v == refleshivClassify || v == refleshivMiniProgram) {
                    a.clickRefresh();
                } else if (v == deleteivClassify || v == deleteivMiniProgram) {
                    a.clickClean();
                } else if (v == shareivClassify || v == shareivMiniProgram) {
                    a.clickShare();
                }
            }
        };
        for (View v : new View[]{backivClassify, closeivClassify, refleshivClassify, deleteivClassify, shareivClassify,
                backivMiniProgram, closeivMiniProgram, refleshivMiniProgram, deleteivMiniProgram, shareivMiniProgram}) {
            v.setOnClickListener(click);
        }
        observe(owner, a.titleLiveData, new Observer<String>() {
            @Override
            public void onChanged(String title) {
                // Both titles are set, so switching bars keeps the current title.
                titletvClassify.setText(title);
                titletvMiniProgram.setText(title);
            }
        });
        // Refresh and share start visible, clean and close start hidden. A LiveData that already
        // holds a value overrides this as soon as the owner is started.
        visible(owner, a.refreshLiveData, refleshivClassify, refleshivMiniProgram, true);
        visible(owner, a.cleanLiveData, deleteivClassify, deleteivMiniProgram, false);
        visible(owner, a.shareLiveData, shareivClassify, shareivMiniProgram, true);
        visible(owner, a.closeLiveData, closeivClassify, null, false);
        if (mViewModel != null) {
            observe(owner, mViewModel.type, new Observer<Integer>() {
                @Override
                public void onChanged(Integer type) {
                    // Null or 0 selects the classify bar; 1, or any other value, selects the mini
                    // program bar.
                    boolean classify = type == null || type == 0;
                    rlTopbarClassify.setVisibility(classify ? View.VISIBLE : View.GONE);
                    rlTopbarMiniProgram.setVisibility(classify ? View.GONE : View.VISIBLE);
                }
            });
        }
    }

    /**
     * Sets both views to the default at once and then follows the LiveData; for example, false
     * hides both and true shows both.
     */
    private void visible(LifecycleOwner owner, LiveData<Boolean> data, final View a, final View b, boolean byDefault) {
        int initial = byDefault ? View.VISIBLE : View.GONE;
        a.setVisibility(initial);
        if (b != null) {
            b.setVisibility(initial);
        }
        observe(owner, data, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean show) {
                // A null value counts as hidden, not as the default.
                int v = show != null && show ? View.VISIBLE : View.GONE;
                a.setVisibility(v);
                if (b != null) {
                    b.setVisibility(v);
                }
            }
        });
    }

    /**
     * LiveData stops delivering when the owner is stopped and drops the observer when the owner is
     * destroyed, so nothing here needs removing.
     */
    private static <T> void observe(LifecycleOwner owner, LiveData<T> data, Observer<T> observer) {
        data.observe(owner, observer);
    }
}
