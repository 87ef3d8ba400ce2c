/*
 * Static helpers that check Android runtime permissions for camera, location, microphone and
 * storage, ask for them when they are missing, and show dialogs that either explain a request or
 * send the user to system settings. The check methods return true only when the permission is
 * already held. Otherwise they start an asynchronous request, sometimes after an explanation
 * dialog the user can't dismiss, and return false. The caller must then catch the outcome in its
 * own onRequestPermissionsResult under the matching request code. locateWithPermission chains a
 * permission request with a location fix and reports through PermissionCallback, while two stored
 * preference flags limit how often the home-screen location request appears.
 */
package app.common2;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.baidu.location.LocationClient;
import com.easemob.R;
import com.qianfanyun.skinlibrary.helper.ConfigHelper;
import com.talvaza.forum.entity.BaiduEntity;

import shared.toolkit.util.AppContext;
import shared.toolkit.util.Logger;
import app.prefs.PrefsStore;
import app.ui.ConfirmDialog;
import app.share.dialog2.AlertDialogBuilder;
import app.permission.request.PermissionAction;
import app.permission.request.PermissionExecutor;
import app.permission.request.PermissionUtils;

import java.util.List;

/**
 * Holds no state of its own: every member is static, and the only persistent state it touches
 * lives in PrefsStore.
 */
public class PermissionHelper {

    /**
     * 权限码
     */
    public static final int REQUEST_CODE_STORAGE = 123;
    /**
     * Request codes handed to requestPermissions; the activity or fragment compares them in
     * onRequestPermissionsResult to tell the requests apart.
     */
    public static final int REQUEST_CODE_GPS = 124;
    public static final int REQUEST_CODE_CAMERA = 125;
    public static final int REQUEST_CODE_VOICE = 126;
    public static final int REQUEST_CODE_VIDEO = 127;
    public static final int REQUEST_CODE_CONTACTS = 128;

    /**
     * 存储权限
     */
    public static final String[] STORAGE_PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Builds a new dialog on each call, so listeners and visibility are never shared between
     * callers.
     */
    public static ConfirmDialog getSettingsDialog() {
        return createSettingsDialog();
    }

    /**
     * 请求打开照相机
     */
    public static boolean checkCameraPermission(final Activity activity) {
        Logger.e("checkPermission", "checkCameraPermission");
        // PERMISSION_DENIED is the only non-granted result, so reaching the else branch means the
        // camera permission is held right now.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
            // True when the user denied earlier without choosing never ask again; the reason is
            // shown first, and the system prompt only follows a tap on confirm.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)) {
                final AlertDialogBuilder dialog = AlertDialogBuilder.with(activity).setTitleText("权限申请").
                        setContentText(ConfigHelper.getPaiName(activity) + "拍照、发布、聊天视频等需要相机权限")
                        .setContentColor(ContextCompat.getColor(activity, R.color.color_account_dialog_content)).setConfirmText("确定")
                        .setConfirmColor(ContextCompat.getColor(activity, R.color.color_account_dialog_confirm));
                dialog.setOnConfirmClickListener((new View.OnClickListener() {
                    public void onClick(View view) {
                        dialog.dismiss();
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_CAMERA);
                    }
                }));
                // Back presses and outside touches can't close the dialog, so its only exit is
                // confirm, which always leads on to the system request.
                dialog.setCancelable(false);
                dialog.show();
            } else {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_CAMERA);
            }
            // False means the request is still pending: the grant arrives later under
            // REQUEST_CODE_CAMERA, not as this return value.
            return false;
        } else {
            return true;
        }
    }

    /**
     * 为Fragment请求打开照相机
     */
    public static boolean checkCameraPermissionForFragment(final Context context, final Fragment fragment) {
        Logger.e("checkPermission", "checkCameraPermission");
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
            // Asks the fragment rather than the activity so the result lands in the fragment's
            // onRequestPermissionsResult; the context serves only the check and the dialog.
            if (fragment.shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                final AlertDialogBuilder dialog = AlertDialogBuilder.with(context).setTitleText("权限申请").
                        setContentText(ConfigHelper.getPaiName(context) + "拍照、发布、聊天视频等需要相机权限")
                        .setContentColor(ContextCompat.getColor(context, R.color.color_account_dialog_content)).setConfirmText("确定")
                        .setConfirmColor(ContextCompat.getColor(context, R.color.color_account_dialog_confirm));
                dialog.setOnConfirmClickListener((new View.OnClickListener() {
                    public void onClick(View view) {
                        dialog.dismiss();
                        fragment.requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_CAMERA);
                    }
                }));
                dialog.setCancelable(false);
                dialog.show();
            } else {
                fragment.requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_CAMERA);
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * 请求打开GPS
     */
    public static boolean checkGpsPermission(final Activity activity) {
        Logger.e("checkPermission", "checkGpsPermission");
        // Same flow as the camera check, for ACCESS_FINE_LOCATION, with the result delivered under
        // REQUEST_CODE_GPS.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
                final AlertDialogBuilder dialog = AlertDialogBuilder.with(activity).setTitleText("权限申请").
                        setContentText("位置共享、附近的人、搜索等需要位置信息")
                        .setContentColor(ContextCompat.getColor(activity, R.color.color_account_dialog_content)).setConfirmText("确定")
                        .setConfirmColor(ContextCompat.getColor(activity, R.color.color_account_dialog_confirm));
                dialog.setOnConfirmClickListener((new View.OnClickListener() {
                    public void onClick(View view) {
                        dialog.dismiss();
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_CODE_GPS);
                    }
                }));
                dialog.setCancelable(false);
                dialog.show();
            } else {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_CODE_GPS);
            }
            Logger.e("checkPermission", "没有获取到checkGpsPermissionGPS权限");
            return false;
        } else {
            Logger.e("checkPermission", "获取到了checkGpsPermissionGPS权限");
            return true;
        }
    }

    /**
     * 请求打开GPS
     */
    public static boolean checkGpsPermissionWithRequestCode(final Activity activity, final int requestCode) {
        Logger.e("checkPermission", "checkGpsPermission");
        // Same flow as checkGpsPermission, but both request paths use the caller's requestCode, so
        // several screens can tell their location results apart.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
                final AlertDialogBuilder dialog = AlertDialogBuilder.with(activity).setTitleText("权限申请").
                        setContentText("位置共享、附近的人、搜索等需要位置信息")
                        .setContentColor(ContextCompat.getColor(activity, R.color.color_account_dialog_content)).setConfirmText("确定")
                        .setConfirmColor(ContextCompat.getColor(activity, R.color.color_account_dialog_confirm));
                dialog.setOnConfirmClickListener((new View.OnClickListener() {
                    public void onClick(View view) {
                        dialog.dismiss();
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, requestCode);
                    }
                }));
                dialog.setCancelable(false);
                dialog.show();
            } else {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, requestCode);
            }
            Logger.e("checkPermission", "没有获取到checkGpsPermissionGPS权限");
            return false;
        } else {
            Logger.e("checkPermission", "获取到了checkGpsPermissionGPS权限");
            return true;
        }
    }

    /**
     * 为Fragment请求打开GPS
     */
    public static boolean checkGpsPermissionForFragment(final Context context, final Fragment fragment) {
        Logger.e("checkPermission", "checkGpsPermission");

        // Fragment form of the location check; the result reaches the fragment under
        // REQUEST_CODE_GPS.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED) {
            if (fragment.shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                final AlertDialogBuilder dialog = AlertDialogBuilder.with(context).setTitleText("权限申请").
                        setContentText("位置共享、附近的人、搜索等需要位置信息")
                        .setContentColor(ContextCompat.getColor(context, R.color.color_account_dialog_content)).setConfirmText("确定")
                        .setConfirmColor(ContextCompat.getColor(context, R.color.color_account_dialog_confirm));
                dialog.setOnConfirmClickListener((new View.OnClickListener() {
                    public void onClick(View view) {
                        dialog.dismiss();
                        fragment.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_CODE_GPS);
                    }
                }));
                dialog.setCancelable(false);
                dialog.show();
            } else {
                fragment.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_CODE_GPS);
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * 为Fragment请求GPS权限，说明弹窗只弹出一次
     */
    public static boolean checkGpsPermissionIfNeeded(final Context context, final Fragment fragment) {
        Logger.e("checkPermission", "checkGpsPermission");

        // When the stored loactionResult flag is true, the method returns true at once, even while
        // the permission is denied; with the default of false the usual check applies.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED && !PrefsStore.getInstance().getBoolean("loactionResult", false)) {
            if (fragment.shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                // The explanation dialog appears at most once: the flag defaults to true and is
                // cleared after the first show. Later calls that reach the rationale case neither
                // show nor request anything, yet they still return false.
                if (PrefsStore.getInstance().getBoolean("shouldRequestHomeGpsPermission", true)) {
                    final AlertDialogBuilder dialog = AlertDialogBuilder.with(context).setTitleText("权限申请").
                            setContentText("位置共享、附近的人、搜索等需要位置信息")
                            .setContentColor(ContextCompat.getColor(context, R.color.color_account_dialog_content)).setConfirmText("确定")
                            .setConfirmColor(ContextCompat.getColor(context, R.color.color_account_dialog_confirm));
                    dialog.setOnConfirmClickListener((new View.OnClickListener() {
                        public void onClick(View view) {
                            dialog.dismiss();
                            fragment.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_CODE_GPS);
                        }
                    }));
                    dialog.setCancelable(false);
                    dialog.show();
                    // Written as soon as show() returns, before the user taps anything, so even a
                    // dialog left unanswered counts as shown.
                    PrefsStore.getInstance().putBoolean("shouldRequestHomeGpsPermission", false);
                }
            } else {
                // When there is no rationale to show, the system request goes out on every call,
                // whatever the once-only flag holds.
                fragment.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_CODE_GPS);
            }
            return false;
        } else {
            return true;
        }
    }


    /**
     * 请求打开语音
     */
    public static boolean checkVoicePermission(final Activity activity) {
        Logger.e("checkPermission", "checkVoicePermission");
        // Same flow as the camera check, for RECORD_AUDIO, with the result delivered under
        // REQUEST_CODE_VOICE.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.RECORD_AUDIO)) {
                final AlertDialogBuilder dialog = AlertDialogBuilder.with(activity).setTitleText("权限申请").
                        setContentText("聊天视频通话、语音通话等需要麦克风权限")
                        .setContentColor(ContextCompat.getColor(activity, R.color.color_account_dialog_content)).setConfirmText("确定")
                        .setConfirmColor(ContextCompat.getColor(activity, R.color.color_account_dialog_confirm));
                dialog.setOnConfirmClickListener((new View.OnClickListener() {
                    public void onClick(View view) {
                        dialog.dismiss();
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_CODE_VOICE);
                    }
                }));
                dialog.setCancelable(false);
                dialog.show();
            } else {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_CODE_VOICE);
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * 为Fragment请求打开语音
     */
    public static boolean checkVoicePermissionForFragment(final Context context, final Fragment fragment) {
        Logger.e("checkPermission", "checkVoicePermission");

        // Fragment form of the microphone check; the result reaches the fragment under
        // REQUEST_CODE_VOICE.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
            if (fragment.shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) {
                final AlertDialogBuilder dialog = AlertDialogBuilder.with(context).setTitleText("权限申请").
                        setContentText("聊天视频通话、语音通话等需要麦克风权限")
                        .setContentColor(ContextCompat.getColor(context, R.color.color_account_dialog_content)).setConfirmText("确定")
                        .setConfirmColor(ContextCompat.getColor(context, R.color.color_account_dialog_confirm));
                dialog.setOnConfirmClickListener((new View.OnClickListener() {
                    public void onClick(View view) {
                        dialog.dismiss();
                        fragment.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_CODE_VOICE);
                    }
                }));
                dialog.setCancelable(false);
                dialog.show();
            } else {
                fragment.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_CODE_VOICE);
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * 请求定位权限并定位，成功则回调定位结果，否则弹出去设置的提示
     */
    public static void locateWithPermission(final PermissionCallback callback) {
        // onGranted compares the granted list against the length of this array to decide whether
        // everything asked for was granted.
        final String[] permissions = new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION};
        // Runs on the app-wide context from AppContext, so it works without an activity; the grant
        // and the denial both come back asynchronously through the two actions below.
        PermissionUtils.with(AppContext.getContext())
                .runtime()
                .permission(permissions)
                .onGranted(new PermissionAction<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        // Only one permission is asked for, so a granted list of size 1 means
                        // location is allowed; any other size goes to the failure branch.
                        if (data.size() == permissions.length) {
                            // A new helper for each call; stopLocation runs on the first response
                            // it delivers, before that result is examined.
                            final LocationHelper locationHelper = new LocationHelper();
                            locationHelper.startLocation(new LocationClient(AppContext.getApplicationContext()),
                                    new LocationHelper.LocationCallback() {
                                        @Override
                                        public void response(BaiduEntity baiduEntity) {
                                            try {
                                                locationHelper.stopLocation();
                                                // Only error codes 61 and 161 count as a usable fix
                                                // and reach getData. Any other code is reported
                                                // through noPermission plus the settings prompt,
                                                // even though the permission itself was granted.
                                                if (baiduEntity.getErrorCode() == 61 || baiduEntity.getErrorCode() == 161) {
                                                    callback.getData(baiduEntity);
                                                } else {
                                                    callback.noPermission();
                                                    getSettingsDialog().show("请检查是否开启GPS或Wifi及地理位置权限", "去设置", "取消");
                                                }
                                            } catch (Exception e) {
                                                // Anything thrown while stopping or inside the
                                                // callback is only printed, and the caller receives
                                                // neither getData nor noPermission.
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                        } else {
                            callback.noPermission();
                            getSettingsDialog().show("请检查是否开启GPS或Wifi及地理位置权限", "去设置", "取消");
                        }
                    }
                })
                .onDenied(new PermissionAction<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        // On denial only the settings prompt is shown; callback.noPermission is
                        // not called here, unlike the two failure branches above.
                        getSettingsDialog().show("请检查是否开启GPS或Wifi及地理位置权限", "去设置", "取消");
                    }
                })
                .start();
    }

    /**
     * Built on the application context from AppContext with the DialogTheme style. Cancel just
     * closes it, while the settings button closes it and opens the device's general settings
     * screen rather than this app's details page.
     */
    private static ConfirmDialog createSettingsDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(AppContext.getContext(), com.talvaza.forum.R.style.DialogTheme);
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.getSettingsButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                AppContext.getContext().startActivity(intent);
            }
        });
        return dialog;
    }

    /**
     * Checks ACCESS_FINE_LOCATION without asking for it, so a grant of coarse location alone still
     * counts as no permission here.
     */
    public static boolean hasLocationPermission(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED) {
            Logger.d("没有定位权限");
            return false;
        }
        Logger.d("有定位权限");
        return true;
    }

    /**
     * 判断有没有存储权限
     *
     * @return true 有存储权限 false：没有
     */
    public static boolean hasStoragePermission(Context context) {
        int hasReadPermission = ContextCompat.checkSelfPermission(context,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        int hasWritePermission = ContextCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Both read and write must be held: if either one is denied, the result is false.
        if (hasReadPermission == PackageManager.PERMISSION_DENIED || hasWritePermission == PackageManager.PERMISSION_DENIED) {
            return false;
        }
        return true;
    }

    /**
     * type picks the text: 1 loads the storage message from resources, 2 uses the phone-call
     * message, and any other value leaves the message empty while both buttons still work. context
     * must be an Activity, because the settings button casts it.
     */
    public static void showPermissionDialog(final Context context, final int type) {
        String msg = "";
        if (type == 1) {
            msg = context.getString(com.talvaza.forum.R.string.permission_storage);
        } else if (type == 2) {
            msg = "拨打号码需要电话权限";
        }
        new AlertDialog.Builder(context, com.talvaza.forum.R.style.Translucent_NoTitle)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens this app's own details page in system settings; the return comes
                        // to the activity's onActivityResult under request code 131.
                        dialog.dismiss();
                        ((Activity) context).startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null)), 131);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Cancel shows a toast that follows the same type mapping as the message;
                        // any other type closes without a toast.
                        if (type == 1) {
                            Toast.makeText(context, "保存失败，请检查存储权限", Toast.LENGTH_SHORT).show();
                        } else if (type == 2) {
                            Toast.makeText(context, "没有拨打电话权限", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .create().show();
    }

    /**
     * Hands the decision to the executor: confirm calls proceed and cancel calls cancel, each
     * before the dialog closes. The dialog can't be closed by back or an outside touch, which
     * would otherwise leave the request without an answer.
     */
    public static void showConfirmDialog(final PermissionExecutor executor, Context context, String msg) {
        new AlertDialog.Builder(context, com.talvaza.forum.R.style.Translucent_NoTitle)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        executor.proceed();
                        dialogInterface.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        executor.cancel();
                        dialogInterface.dismiss();
                    }
                })
                .create()
                .show();
    }

    /**
     * Result sink for locateWithPermission: getData receives the entity from a fix whose error
     * code is 61 or 161. noPermission is called when the granted list is short or the fix carried
     * any other code.
     */
    public interface PermissionCallback {
        //定位成功后回调
        void getData(BaiduEntity currentLatitude);

        //没有权限或定位失败
        void noPermission();
    }

    /** The same confirm dialog for an AndPermission request: confirm goes on, cancel drops it. */
    public static void showRationaleDialog(final com.yanzhenjie.permission.RequestExecutor executor, Context context, String msg) {
        // Adapts the library executor to PermissionExecutor, mapping proceed to execute and cancel
        // to cancel, so both kinds of request share one dialog.
        showConfirmDialog(new PermissionExecutor() {
            @Override
            public void proceed() {
                executor.execute();
            }

            @Override
            public void cancel() {
                executor.cancel();
            }
        }, context, msg);
    }
}
