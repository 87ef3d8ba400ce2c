// Stand-in for AndPermission: one runtime permission request. start() asks Android (the system
// prompt, through a headless fragment of the caller's activity) for the permissions not yet
// granted, then reads their state (checkSelfPermission): all granted → onGranted, else onDenied
// with the ones missing. When Android says one of them wants a rationale (refused before), the
// rationale is shown first: execute asks, cancel answers onDenied. Without an activity to ask
// through it answers from the state at once.
package com.yanzhenjie.permission.runtime;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;
import com.yanzhenjie.permission.runtime.setting.SettingRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionRequest {
    private final Context context;
    private String[] permissions = new String[0];
    private Action<List<String>> granted;
    private Action<List<String>> denied;
    private Rationale<List<String>> rationale;

    PermissionRequest(Context context) {
        this.context = context;
    }

    public PermissionRequest permission(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    /** Groups of permissions, asked together. */
    public PermissionRequest permission(String[]... groups) {
        java.util.List<String> all = new ArrayList<>();
        for (String[] group : groups) {
            all.addAll(Arrays.asList(group));
        }
        this.permissions = all.toArray(new String[0]);
        return this;
    }

    /** The app's system settings page, where the user can grant what was denied. */
    public SettingRequest setting() {
        return new SettingRequest(context);
    }

    public PermissionRequest rationale(Rationale<List<String>> rationale) {
        this.rationale = rationale;
        return this;
    }

    public PermissionRequest onGranted(Action<List<String>> action) {
        granted = action;
        return this;
    }

    public PermissionRequest onDenied(Action<List<String>> action) {
        denied = action;
        return this;
    }

    public void start() {
        Context c = context;
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        if (c instanceof Activity && !AndPermission.hasPermissions(context, permissions)) {
            final Activity activity = (Activity) c;
            boolean explain = false;
            for (String p : permissions) {
                explain |= activity.shouldShowRequestPermissionRationale(p);
            }
            if (explain && rationale != null) {
                rationale.showRationale(context, Arrays.asList(permissions), new RequestExecutor() {
                    @Override
                    public void execute() {
                        ask(activity);
                    }

                    @Override
                    public void cancel() {
                        answer();
                    }
                });
            } else {
                ask(activity);
            }
        } else {
            answer();
        }
    }

    private void ask(Activity activity) {
        Asker asker = new Asker();
        asker.request = this;
        activity.getFragmentManager().beginTransaction().add(asker, "permission_request").commitAllowingStateLoss();
    }

    private void answer() {
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (context.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
            }
        }
        if (missing.isEmpty()) {
            if (granted != null) {
                granted.onAction(Arrays.asList(permissions));
            }
        } else if (denied != null) {
            denied.onAction(missing);
        }
    }

    /** Asks Android for the request's permissions once attached, and answers the request. */
    public static class Asker extends Fragment {
        PermissionRequest request;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (request == null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            } else {
                requestPermissions(request.permissions, 1);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (request != null) {
                request.answer();
            }
        }
    }
}
