/*
 * Connects the shop layout's views to two variables. The ActivityHolder's current activity
 * receives the back, share and close taps, and the XiaoEViewModel's title LiveData supplies the
 * title text. Each setter stores its value and runs executePendingBindings at once. The listeners
 * are rebuilt on every run. The title observer is attached at most once, and only on a run where
 * both a lifecycle owner and a view model are present. So set the owner before setViewModel, or
 * run the bindings again afterwards.
 */
package com.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.binding.xiaoetong.XiaoEViewModel;
import com.talvaza.forum.R;
import com.talvaza.forum.activity.XiaoETongActivity;

import app.activity.ActivityHolder;

/**
 * Binding of R.layout.activity_xiao_e_tong (hand-written in the data-binding generator's form):
 * variables activityHolder (the shop screen; the top bar's back, share and close call its
 * clickBack/clickShare/clickClose) and viewModel (its title shows in the top bar).
 */
public class ActivityXiaoETongBinding extends ViewDataBinding {
    /**
     * Variable ids matched in setVariable; any other id makes it return false.
     */
    public static final int BR_activityHolder = 1;
    public static final int BR_viewModel = 4;

    public final View ivBack;
    public final View ivShare;
    public final View ivClose;
    public final TextView tvTitle;

    private ActivityHolder mActivityHolder;
    private XiaoEViewModel mViewModel;
    /**
     * Set once the title observer is attached, so later runs, one per setter call, do not add a
     * second observer to the same LiveData.
     */
    private boolean mTitleBound;

    public ActivityXiaoETongBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // The views are looked up once here, and every later binding run reuses these references.
        ivBack = root.findViewById(R.id.iv_xiaoe_back);
        ivShare = root.findViewById(R.id.iv_xiaoe_share);
        ivClose = root.findViewById(R.id.iv_xiaoe_close);
        tvTitle = root.findViewById(R.id.tv_xiaoe_title);
    }

    public void setActivityHolder(ActivityHolder activityHolder) {
        mActivityHolder = activityHolder;
        executePendingBindings();
    }

    public void setViewModel(XiaoEViewModel viewModel) {
        mViewModel = viewModel;
        executePendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Generic entry for setting variables by id; a value of the wrong type for a known id
        // throws ClassCastException at the cast.
        if (variableId == BR_activityHolder) {
            setActivityHolder((ActivityHolder) value);
        } else if (variableId == BR_viewModel) {
            setViewModel((XiaoEViewModel) value);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void executePendingBindings() {
        if (mActivityHolder != null) {
            // The holder's current activity is read once per run and captured by all three
            // listeners, so a change of activity reaches the taps only after the bindings run
            // again.
            final XiaoETongActivity a = mActivityHolder.getCurrentActivity();
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    a.clickBack();
                }
            });
            ivShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    a.clickShare();
                }
            });
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    a.clickClose();
                }
            });
        }
        // Without a lifecycle owner the title is not observed at all, and the TextView keeps
        // whatever text the layout gave it.
        LifecycleOwner owner = getLifecycleOwner();
        if (owner != null && mViewModel != null && !mTitleBound) {
            mTitleBound = true;
            mViewModel.title.observe(owner, new Observer<String>() {
                @Override
                public void onChanged(String title) {
                    tvTitle.setText(title);
                }
            });
        }
    }
}
