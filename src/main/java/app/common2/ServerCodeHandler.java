/*
 * Reacts to return codes sent by the server. 2005 logs out if needed and opens login, and 2006
 * shows a prompt to bind a phone. 401 and 2007 clear the session once the chat offline notice
 * succeeds, and only 401 then opens login; other codes are ignored. The prompt is kept in a static
 * field so a later 2006 can reuse it. When no activity is on top, the prompt is shown as a system
 * alert window, or the overlay permission settings are opened.
 */
package app.common2;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

import com.hyphenate.EMCallBack;
import com.talvaza.forum.MyApplication;
import com.talvaza.forum.R;

import app.base.data.DbManager;
import app.user.UserManager;
import shared.toolkit.util.AppContext;
import shared.toolkit.util.Logger;
import app.forum.core.event.LogoutEvent;
import app.ui.ConfirmDialog2;

public class ServerCodeHandler {
    /**
     * Last bind-phone dialog built, kept between calls; it holds the activity it was built on.
     */
    private static Dialog overlayDialog = null;

    /**
     * Builds a dialog only when an activity is on top; otherwise overlayDialog keeps its earlier
     * value.
     */
    private static void showBindPhoneDialog() {
        try {
            final Context context = AppContext.getTopActivity();
            if (context != null) {
                final ConfirmDialog2 dialog = new ConfirmDialog2(context);
                overlayDialog = dialog;
                dialog.setup(context.getString(R.string.bind_phone_num), context.getString(R.string.bing_phone_msg),
                        context.getString(R.string.go_bing_phone_msg), context.getString(R.string.no_bind));
                dialog.show();
                // Confirm starts the bind-phone flow and then dismisses; cancel only dismisses.
                dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PhoneVerifyHelper
                                .startBindPhone(context);
                        dialog.dismiss();
                    }
                });
                dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public static void handleServerCode(int code) {
        Logger.error("dealwith_ret", "收到dealwith_ret==》" + code);
        switch (code) {
            case 2005:
                if (UserManager.getInstance().isLoggedIn()) {
                    UserManager.getInstance().logout();
                }
                SessionNavigator.openLoginActivity();
                break;
            case 2006:
                try {
                    // A prompt closed before (its activity perhaps gone) is not shown again: a new
                    // one goes over the activity on top.
                    if (overlayDialog == null || !overlayDialog.isShowing()) {
                        showBindPhoneDialog();
                    }
                    // With no activity on top, no new dialog was built above, so the dialog kept
                    // from before is shown as a system alert window. Any exception here is only
                    // printed.
                    if (AppContext.getTopActivity() == null) {
                        // From API 23, drawing over other apps needs the overlay permission.
                        // Without it, this package's settings page opens instead, and NEW_TASK is
                        // required because it is started from the application context.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            boolean canOver23 = Settings.canDrawOverlays(AppContext.getApplication());
                            if (canOver23) {
                                overlayDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                                // Not cancelable, so back cannot dismiss the alert window.
                                overlayDialog.setCancelable(false);
                                overlayDialog.show();
                            } else {
                                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                                intent.setData(Uri.parse("package:" + AppContext.getApplication().getPackageName()));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                AppContext.getApplication().startActivity(intent);
                            }
                        } else {
                            // Below API 23 no runtime check is made; the window is shown directly.
                            overlayDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                            overlayDialog.setCancelable(false);
                            overlayDialog.show();
                        }
                    } else {
                        overlayDialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 401:
                logout(true);
                break;
            case 2007:
                logout(false);
                break;
            default:
                break;
        }

    }

    /**
     * Cleanup runs only in the success callback of the chat offline notice, and the error callback
     * does nothing. Session data is cleared only when DbManager holds at least one entry, but
     * openLoginPage decides the login screen either way.
     */
    private static void logout(final boolean openLoginPage) {
        ChatHelper.setOfflineNotice(true, new EMCallBack() {
            @Override
            public void onSuccess() {
                try {
                    if (DbManager.getInstance().getAll().size() > 0) {
                        UserManager.getInstance().logout();
                        InitDataManager.getInstance().clearUserInfo();
                        MyApplication.getParentForumsList().clear();
                        // Posted after the state is cleared, so listeners see the user as logged
                        // out.
                        MyApplication.getBus().post(new LogoutEvent());
                    }
                    if (openLoginPage) {
                        SessionNavigator.openLoginActivity();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onProgress(int i, String s) {

            }
        });

    }
}
