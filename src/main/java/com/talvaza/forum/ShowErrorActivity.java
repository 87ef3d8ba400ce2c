/*
 * Shows an error message and the place it occurred, read from the "error" and "location" intent
 * extras, and offers a restart button that relaunches the whole app; pressing back opens
 * LoginActivity before this screen closes.
 */
package com.talvaza.forum;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qianfanyun.qfui.rlayout.RTextView;
import com.talvaza.forum.activity.LoginActivity;
import com.talvaza.forum.base.BaseActivity;

public class ShowErrorActivity extends BaseActivity {
    @BindView(R.id.tv_error)
    public TextView tvError;
    @BindView(R.id.tv_error_location)
    public TextView tvErrorLocation;
    @BindView(R.id.rv_restart)
    public RTextView rvRestart;


    @Override
    public void setAppTheme() {
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_show_error);
        ButterKnife.bind(this);

        String error = getIntent().getStringExtra("error");
        String location = getIntent().getStringExtra("location");
        // A missing extra comes back as null and shows as the text "null" after the label.
        tvError.setText("错误原因:\n" + error);
        tvErrorLocation.setText("错误位子:\n" + location);
        rvRestart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relaunchApp(ShowErrorActivity.this);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // LoginActivity is started before super.onBackPressed finishes this screen, so the user
        // lands on login rather than the previous screen.
        Intent i = new Intent(mContext, LoginActivity.class);
        mContext.startActivity(i);
        super.onBackPressed();
    }
    /**
     * 重启应用
     *
     * @param context
     */
    public static void relaunchApp(Context context) {
        Intent mStartActivity = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // With no launcher intent the method returns without restarting or ending the process.
        if (mStartActivity == null) {
            return;
        }
        // makeRestartActivityTask builds an intent that clears the existing task and roots a new
        // one at the launcher activity.
        mStartActivity = Intent.makeRestartActivityTask(mStartActivity.getComponent());
        context.startActivity(mStartActivity);
        // Ends the process so that the relaunch runs Application.onCreate again and starts with
        // fresh static state.
        System.exit(0);

    }




}
