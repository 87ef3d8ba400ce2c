/*
 * Base for full-screen dialogs with a transparent background. Construction inflates the subclass
 * layout, binds its views with ButterKnife, then calls initWidgets, initData and initListeners in
 * that order. onStart sizes the window to the screen, dims what lies behind it and sets the window
 * animations.
 */
package app.ui2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.talvaza.forum.R;

import app.common2.NavigationUtils;

public abstract class BaseDialog extends Dialog{

    public Context context;

    public BaseDialog(Context context) {
        super(context, R.style.DialogTheme);
        this.context = context;
        // initView runs inside the constructor, so field initializers in a subclass have not run
        // yet when its init hooks are called.
        initView();
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        initView();
    }

    public void initView() {
        View mRootView = LayoutInflater.from(getContext()).inflate(getLayoutId(), null, false);
        setContentView(mRootView);
        ButterKnife.bind(this, mRootView);
        initWidgets();
        initData();
        initListeners();
    }

    public abstract int getLayoutId();

    public abstract void initWidgets();

    public abstract void initListeners();

    public abstract void initData();

    public abstract void onDialogReady(Dialog dialog);

    @Override
    public void onStart() {
        super.onStart();
        // The size is set in onStart, once the window exists, so the dialog covers the full screen
        // width and height.
        getWindow().setLayout(NavigationUtils.getScreenWidthPx(getContext()), NavigationUtils.getScreenHeightPx(context));
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // 0 would leave the background undimmed and 1 would make it fully dark.
        params.dimAmount = 0.65f;
        getWindow().setAttributes(params);

        getWindow().setWindowAnimations(R.style.new_gift_dialog_anim);
    }
}
