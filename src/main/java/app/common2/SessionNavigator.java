/*
 * Static helpers that build intents and start app screens: external links, camera and photo
 * pickers, chat, login, web pages, contact selection, the wallet notice and a WX mini program.
 * Links go through NavigationUtils.parseUrlToIntent and openLinkWithBundle, which adds NEW_TASK;
 * the policy pages and the wallet reuse that path with boolean flags in a Bundle. Camera entry
 * points funnel into requestCameraPermissionsAndOpen, which on Android 6 and later checks camera,
 * audio and storage permissions. It then either starts CameraActivity through startCamera or shows
 * a go-to-settings dialog. Several entries check UserManager login first and send logged-out users
 * to LoginActivity, and state is read from singletons such as InitDataManager, UserManager and
 * AppContext's current activity.
 */
package app.common2;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.TaskStackBuilder;

import com.qianfanyun.skinlibrary.ConfigProvider;
import com.talvaza.forum.MainTabActivity;
import com.talvaza.forum.R;
import com.talvaza.forum.activity.Chat.ChatActivity;
import com.talvaza.forum.activity.Chat.ChatRecentlyActivity;
import com.talvaza.forum.activity.Forum.Forum_AllActivity;
import com.talvaza.forum.activity.LoginActivity;
import com.talvaza.forum.activity.My.SelectContactsActivity;
import com.talvaza.forum.activity.Pai.PaiDetailActivity;
import com.talvaza.forum.activity.photo.PhotoActivity;
import com.talvaza.forum.activity.publish.camera.CameraActivity;
import com.talvaza.forum.activity.publish.camera.CameraConfig;
import com.talvaza.forum.activity.redpacket.RedPacketDetailsActivity;
import com.talvaza.forum.entity.webview.ShareEntity;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.forum.core.callback.BaseSettingCallback;
import app.network.RetrofitClient;
import app.permission.request.PermissionAction;
import app.permission.request.PermissionUtils;
import app.user.UserManager;
import shared.toolkit.util.AppContext;
import shared.toolkit.util.Logger;
import base.util.StringUtils;
import app.ui.ConfirmDialog;
import app.share.dialog2.LoadingDialogs;

import java.util.List;

/**
 * 页面跳转工具类
 *
 */
public class SessionNavigator {

    /**
     * 解析拉起app的外部url并打开应用
     *
     * @param context 应用上下文
     */
    public static void openLink(Context context, final String url) {
        // Passes a null bundle, so only the extras that the parsed intent carries itself reach the
        // target screen.
        openLinkWithBundle(context, url, null);
    }

    /**
     * 解析拉起app的外部url并打开应用
     *
     * @param context 应用上下文
     */
    public static void openLinkWithBundle(Context context, final String url, final Bundle bundle) {
        // A null or empty url returns here without starting anything; parseUrlToIntent may also
        // return null for a link it cannot map, and then nothing starts either.
        if (StringUtils.isEmpty(url)) return; //网址为空时，不跳转
        Intent intent = NavigationUtils.parseUrlToIntent(context, url, bundle);
        if (intent != null) {
            // NEW_TASK is added because context may be a non-Activity context, from which Android
            // refuses to start an activity without that flag.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Requires non-null arguments, since trim is called on both, and a current activity from
     * AppContext, whose string resource supplies the WX app id used to create the API.
     */
    public static void openWxMiniProgram(String wxUsername, String path) {
        wxUsername = wxUsername.trim();//删除字符串首尾的空格
        path = path.trim();

        Logger.d("goWxMiniProgram");
        Logger.j("wxUsername", wxUsername);
        Logger.j("path", path);

        String appId = AppContext.getCurrentActivity().getString(R.string.wx_appId);
        IWXAPI api = WXAPIFactory.createWXAPI(AppContext.getCurrentActivity(), appId);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        // The values were trimmed above, so an argument such as " abc " is sent as "abc"; the "" +
        // prefix only keeps the field a String.
        req.userName = "" + wxUsername; //你的小程序的原始ID
        req.path = "" + path; //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        // Always requests the release build of the mini program; the boolean from sendReq is only
        // logged.
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版

        boolean result = api.sendReq(req);
        Logger.e("sendReq", "result==>" + result);
    }

    /**
     * 拉相机
     *
     * @param bundle       数据源
     * @param activity     上下文
     * @param fromCategory 跳转类型
     * @param isShowVideo  是否显示短视频
     */
    private static void startCamera(final Bundle bundle, final Activity activity, final CameraConfig.CAMERA_USE_MODE fromCategory, final boolean isShowVideo, int request_code) {
        // Extras are layered in order: from_type first, then the bundle, then show_video, so a
        // from_type key inside bundle replaces fromCategory.
        Intent intent = new Intent(activity, CameraActivity.class);
        if (intent.getExtras() == null || !intent.getExtras().containsKey("from_type"))
            intent.putExtra("from_type", fromCategory);
        if (bundle != null) intent.putExtras(bundle);
        // show_video is only ever written as false; when video should show, the key stays absent.
        if (!isShowVideo) intent.putExtra("show_video", false);
        // A request_code greater than 0 lets the caller receive a result in onActivityResult; 0 or
        // a negative code starts the camera without one.
        if (request_code > 0)
            activity.startActivityForResult(intent, request_code);
        else
            activity.startActivity(intent);
        // Must follow the start call, because overridePendingTransition applies to the transition
        // just requested.
        activity.overridePendingTransition(R.anim.slide_in_bottom, 0);
    }

    /**
     * 打开红包详情页面
     */
    public static void openRedPacketDetails(Context context, int pid) {
        // No NEW_TASK is added, so context should be an Activity; pid travels as an int extra.
        Intent intent = new Intent(context, RedPacketDetailsActivity.class);
        intent.putExtra("pid", pid);
        context.startActivity(intent);
    }

    /**
     * 分享给私信好友
     */
    public static void shareToChat(Context context, ShareEntity shareEntity) {
        // Three outcomes: logged out opens login; logged in with InitDataManager's forbid flag
        // equal to 1 shows the forbid reason as a toast; any other flag value opens the
        // recent-chat list with shareEntity under "entity".
        if (UserManager.getInstance().isLoggedIn()) {
            if (InitDataManager.getInstance().getIsForbid() == 1) {
                Toast.makeText(context, "" + InitDataManager.getInstance().getForbidReason(), Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(context, ChatRecentlyActivity.class);
                intent.putExtra("entity", shareEntity);
                context.startActivity(intent);
            }
        } else {
            context.startActivity(new Intent(context, LoginActivity.class));
        }
    }

    /**
     * 打开钱包
     *
     * @param context Android上下文
     */
    public static void openWallet(final Context context) {
        // Only logs the HTTP client's connect timeout; it does not change the flow below.
        Logger.d("timeout----->" + RetrofitClient.getInstance().getClient().connectTimeoutMillis());
        // With settings already loaded, the wallet notice link opens at once; otherwise a spinner
        // covers a settings refresh and the link opens from the callback.
        if (InitDataManager.getInstance().isSettingsComplete()) {
            final Bundle bundle = new Bundle();
            bundle.putBoolean("show_clear_wallet_notice", true);
            openLinkWithBundle(context, InitDataManager.getInstance().getWalletNoticeUrl(), bundle);
        } else {
            final ProgressDialog progressDialog = LoadingDialogs.createProgressDialog(context);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage("数据加载中...");
            progressDialog.show();
            InitDataManager.getInstance().refresh(new BaseSettingCallback() {
                @Override
                public void onBaseSettingReceived(boolean isSuccessful) {
                    // On failure only a short toast appears, and no retry is made.
                    if (isSuccessful) {
                        final Bundle bundle = new Bundle();
                        bundle.putBoolean("show_clear_wallet_notice", true);
                        openLinkWithBundle(context, InitDataManager.getInstance().getWalletNoticeUrl(), bundle);
                    } else {
                        Toast.makeText(context, "加载失败", Toast.LENGTH_SHORT).show();
                    }
                    // Dismissed after both branches, so the spinner closes whether or not the
                    // refresh succeeded.
                    progressDialog.dismiss();
                }
            });
        }
    }

    /**
     * 启动选人界面
     *
     * @param ctx Android上下文
     * @param tag 当前引用类的标识
     */
    public static void startSelectContacts(Context ctx, String tag) {
        // Cursor index 0 is passed as the default position.
        SessionNavigator.startSelectContactsAt(ctx, tag, 0);
    }

    /**
     * 启动选人界面
     *
     * @param cursorIndex 光标位置
     */
    public static void startSelectContactsAt(Context ctx, String tag, int cursorIndex) {
        Intent intent = new Intent(ctx, SelectContactsActivity.class);
        // Per the parameter docs, tag identifies the calling class and cursor_index carries the
        // cursor position.
        intent.putExtra("tag", tag);
        intent.putExtra("cursor_index", cursorIndex);
        ctx.startActivity(intent);
        // The slide-up animation is applied to the current activity from AppContext rather than to
        // ctx, which may not be an Activity; with no current activity the default transition
        // stays.
        if (AppContext.getCurrentActivity() != null) {
            AppContext.getCurrentActivity().overridePendingTransition(R.anim.slide_in_bottom, 0);
        }
    }

    /**
     * 获取文件选择跳转的intent对象
     *
     * @param mimeType 文件类型
     * @return 跳转intent
     */
    public static Intent createPickFileIntent(String mimeType) {
        Intent headIntent = new Intent(Intent.ACTION_GET_CONTENT);
        headIntent.setType(mimeType);
        headIntent.addCategory(Intent.CATEGORY_OPENABLE);
        return headIntent;
    }

    /**
     * 弹出确认对话框，让用户确认是否进入系统设置页面，自行打开权限或授权
     *
     * @param activity Android上下文
     * @param msg      提示消息
     */
    private static void showGoToSettingsDialog(final Activity activity, String msg) {
        // A null or finishing activity cannot host a dialog, so the call is skipped without any
        // message.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final ConfirmDialog dialog = new ConfirmDialog(activity);
        // Not cancelable, so back presses and outside taps do not close it; only the two buttons
        // dismiss it.
        dialog.setCancelable(false);
        dialog.showInfo(msg, "去设置", "取消");
        dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the system permission page for this activity, then dismisses the dialog.
                PermissionSettingPage settingPage = new PermissionSettingPage(activity);
                settingPage.start();
                dialog.dismiss();
            }
        });
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    public static void openLinkDelayed(final Activity activity, final String link, final Bundle bundle) {
        // A link containing "gominiprogram" first brings up the main screen and parses the link
        // 500 ms later; other links are parsed now and opened through openInTaskStack.
        if (link.contains("gominiprogram")) {//小程序链接：先打开主界面，延迟后再解析链接
            openInTaskStack(activity, null);
            // Handler() binds to the calling thread's Looper, so this must run on a thread that
            // has one, such as the main thread.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    NavigationUtils.parseUrlToIntent(activity, link, bundle);
                }
            }, 500);
        } else {
            Intent intent = NavigationUtils.parseUrlToIntent(activity, link, bundle);
            openInTaskStack(activity, intent);
        }
    }

    /**
     * MainTabActivity 已在栈中时直接打开目标页；
     * 否则以新任务栈（含目标页的父级栈）打开目标页，目标为空时打开 MainTabActivity。
     **/
    public static void openInTaskStack(Context context, Intent toActivityIntent) {
        // When the main screen is alive, the target starts on top of the existing task, and a null
        // target does nothing.
        if (AppContext.isActivityInStack(MainTabActivity.class)) {
            if (toActivityIntent != null) context.startActivity(toActivityIntent);
        } else {
            if (toActivityIntent != null) {
                // Otherwise TaskStackBuilder places the target's declared parent chain under it,
                // so back from the target leads to its parents instead of leaving the app.
                toActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(context);
                taskStackBuilder.addNextIntentWithParentStack(toActivityIntent);
                taskStackBuilder.startActivities();
            } else {
                // With no target and no main screen in the stack, the main tab screen itself is
                // launched in a new task.
                final Intent targetIntent = new Intent(context, MainTabActivity.class);
                targetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(targetIntent);
            }
        }
    }

    public static void startActivitiesWithStack(Context context, Intent[] intents) {
        // A null or empty array starts nothing; the last intent ends up on top, and back walks
        // toward the first.
        if (intents != null && intents.length > 0) {
            TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(context);
            for (Intent intent : intents) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                taskStackBuilder.addNextIntent(intent);
            }
            taskStackBuilder.startActivities();
        }
    }

    public static void openVideoFile(Context context, String videoPath) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        Uri u = Uri.parse("file://" + videoPath);
        i.setDataAndType(u, "video/*");
        // Starts only when some app can handle video at this uri, which avoids
        // ActivityNotFoundException; otherwise nothing happens.
        if (i.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(i);
        }
    }

    /**
     * Public entry to the private settings dialog, used by the permission callbacks below.
     */
    public static void showPermissionSettingsDialog(Activity activity, String msg) {
        showGoToSettingsDialog(activity, msg);
    }

    /**
     * Public entry to startCamera, called from the grant callback once all permissions are held.
     */
    public static void startCameraWith(Bundle bundle, Activity activity, CameraConfig.CAMERA_USE_MODE fromCategory, boolean isShowVideo, int request_code) {
        startCamera(bundle, activity, fromCategory, isShowVideo, request_code);
    }

    public static String getPinyinAppName(String pinyin){
        // Prefixes the app_name_pinyin string resource to the argument: a resource value P and an
        // argument Q give PQ.
        return NavigationUtils.getStringById(R.string.app_name_pinyin) + pinyin;
    }

    public static Intent createForumAllIntent(String pageTitle) {
        // Built on the application context, hence NEW_TASK; the title goes under the key
        // pagettitle.
        Intent intent = new Intent(AppContext.getContext(), Forum_AllActivity.class);
        intent.putExtra("pagettitle", pageTitle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static Intent createPaiDetailIntent(String paiId, String replyId, String scenario, String pagetTitle) {
        Intent intent = new Intent(AppContext.getContext(), PaiDetailActivity.class);
        // The "" + prefix turns each argument into a String, so a null argument is sent as the
        // text "null" rather than as a missing extra.
        intent.putExtra("id", "" + paiId);
        intent.putExtra("reply_id", "" + replyId);
        intent.putExtra("scenario", "" + scenario);
        intent.putExtra("pagettitle", "" + pagetTitle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static String getSharedContent(Activity activity) {
        String content = activity.getIntent().getStringExtra("content");
        if (Intent.ACTION_VIEW.equals(activity.getIntent().getAction())) {
            Uri parse = activity.getIntent().getData();
            if (parse != null) {
                String temp = getContentQuery(activity.getIntent().getData());
                if (!TextUtils.isEmpty(temp)) {
                    content = temp;
                }
            }
        }
        Logger.d("jdoe: content-->" + content);
        return content;
    }

    public static String getContentQuery(Uri uri) {
        // Returns the decoded value, or null when the parameter is absent; getQueryParameter
        // throws UnsupportedOperationException for non-hierarchical uris such as mailto:a.
        return uri.getQueryParameter("content");
    }

    public static Intent createPostIntent(String tid, String reply_id) {
        // The target class is named by the string NavigationUtils.POST_SCREEN, so a wrong name
        // only shows up when the intent is started; the application context requires NEW_TASK.
        Intent intent = new Intent().setClassName(AppContext.getContext(), NavigationUtils.POST_SCREEN);
        intent.putExtra("tid", "" + tid);
        intent.putExtra("reply_id", "" + reply_id);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static Intent createWebviewIntent(Context context, String url, Bundle bundle) {
        // Returns null for an empty url, so callers must check before starting the intent.
        if (StringUtils.isEmpty(url)) return null;
        Intent intent = new Intent().setClassName(context, NavigationUtils.WEB_SCREEN);
        intent.putExtra("url", "" + url);
        // Bundle extras are added after url, so a url key in bundle replaces it; no NEW_TASK is
        // added, so a non-Activity context needs the caller to add it.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        return intent;
    }

    public static Intent createWebviewIntentWithModel(String url, String model) {
        // Same web screen as createWebviewIntent, adding a model extra and NEW_TASK because the
        // application context is used.
        Intent intent = new Intent().setClassName(AppContext.getContext(), NavigationUtils.WEB_SCREEN);
        intent.putExtra("model", "" + model);
        intent.putExtra("url", "" + url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static void openLoginActivity() {
        // Starting from the application context requires NEW_TASK.
        Intent intent = new Intent(AppContext.getContext(), LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContext.getContext().startActivity(intent);
    }

    public static void openPhotoActivity(Activity activity, CameraConfig.CAMERA_USE_MODE fromCategory, Bundle bundle, int request_code) {
        // A null bundle is replaced by a new one; a bundle the caller passes is modified in place
        // with from_type and SHOW_VIDEO.
        if (bundle == null) bundle = new Bundle();
        bundle.putSerializable("from_type", fromCategory);
        // SHOW_VIDEO takes CameraModes.isCameraModeForbidden for this mode as is, the same value
        // the camera path passes as its show-video flag.
        bundle.putBoolean("SHOW_VIDEO", CameraModes.isCameraModeForbidden(fromCategory));
        Intent intent = new Intent(activity, PhotoActivity.class);
        intent.putExtras(bundle);
        // Always opened for a result; a negative request_code behaves like startActivity, with no
        // result returned.
        activity.startActivityForResult(intent, request_code);
    }

    public static void openDefaultCamera(Activity activity, Bundle bundle, int request_code) {
        // Uses DEFAULT mode together with the caller's request code.
        CameraConfig.CAMERA_USE_MODE modeName = CameraConfig.CAMERA_USE_MODE.DEFAULT;
        boolean canSelectVideo = CameraModes.isCameraModeForbidden(modeName);
        requestCameraPermissionsAndOpen(activity, modeName, canSelectVideo, bundle, request_code);
    }

    public static void openCameraWithBundle(Activity activity, Bundle bundle, CameraConfig.CAMERA_USE_MODE modeName) {
        // Request code 0 makes startCamera use startActivity, so no result comes back.
        openCameraWithPermission(activity, modeName, bundle, 0);
    }

    /**
     * Same as openCameraWithBundle, but with no extra bundle.
     */
    public static void openCameraInMode(Activity activity, CameraConfig.CAMERA_USE_MODE cameraModeName) {
        openCameraWithPermission(activity, cameraModeName, null, 0);
    }

    public static void openCameraForResult(Activity activity, CameraConfig.CAMERA_USE_MODE cameraModeName, int request_code) {
        // Same permission path with a null bundle and the caller's request code.
        boolean canSelectVideo = CameraModes.isCameraModeForbidden(cameraModeName);
        requestCameraPermissionsAndOpen(activity, cameraModeName, canSelectVideo, null, request_code);
    }

    /**
     * 打开相机
     *
     * @param activity               上下文
     * @param cameraModeName         打开时相机界面模式
     * @param request_code_for_pick_photo activity请求码，若大于0，则使用<code>startActivityForResult()</code>方法打开Activity；否则使用<code>startActivity()</code>方法打开
     */
    public static void openCameraWithPermission(Activity activity,
                                                CameraConfig.CAMERA_USE_MODE cameraModeName,
                                                Bundle bundle,
                                                int request_code_for_pick_photo) {
        // The result of isCameraModeForbidden becomes canSelectVideo, which decides both the
        // show_video extra and which permission message appears.
        boolean canSelectVideo = CameraModes.isCameraModeForbidden(cameraModeName);
        requestCameraPermissionsAndOpen(activity, cameraModeName, canSelectVideo, bundle, request_code_for_pick_photo);
    }

    /**
     * 打开相机
     *
     * @param activity                    上下文
     * @param cameraModeName        打开时相机界面模式
     * @param canSelectVideo               是否显示短视频
     * @param request_code_for_pick_photo activity请求码，若大于0，则使用<code>startActivityForResult()</code>方法打开Activity；否则使用<code>startActivity()</code>方法打开
     */
    private static void requestCameraPermissionsAndOpen(final Activity activity,
                                                        final CameraConfig.CAMERA_USE_MODE cameraModeName,
                                                        final boolean canSelectVideo,
                                                        final Bundle bundle,
                                                        final int request_code_for_pick_photo) {
        // Runtime permissions exist from Android 6 (M); earlier versions grant them at install, so
        // the else branch opens the camera directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final String[] permissions = {Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
            // All three permissions must already be held to skip the request.
            if (PermissionUtils.hasPermissions(activity, permissions)) {
                startCamera(bundle, activity, cameraModeName, canSelectVideo, request_code_for_pick_photo);
            } else {
                PermissionUtils.with(activity)//请求权限
                        .runtime()
                        .permission(permissions)
                        .onGranted(new PermissionAction<List<String>>() {
                            @Override
                            public void onAction(List<String> data) {
                                // A grant of all three permissions opens the camera; a partial
                                // grant falls through to the message choice below.
                                if (data.size() == permissions.length)
                                    SessionNavigator.startCameraWith(bundle, activity, cameraModeName, canSelectVideo, request_code_for_pick_photo);
                                else {
                                    // Message choice, repeated in onDenied. With video: neither
                                    // permission gives the camera-and-audio prompt, camera without
                                    // mic the audio prompt, both the general prompt, and mic
                                    // without camera keeps the camera prompt. Without video: a
                                    // held camera permission gives the general prompt, otherwise
                                    // the camera prompt. Example: video allowed, camera granted,
                                    // mic refused yields the audio prompt.
                                    final boolean hasCamera = PermissionUtils.hasPermission(activity, Manifest.permission.CAMERA);
                                    final boolean hasMic = PermissionUtils.hasPermission(activity, Manifest.permission.RECORD_AUDIO);
                                    String permission_message = "当前状态无法拍摄，请先开启相机权限";
                                    if (canSelectVideo) {
                                        if (hasCamera || hasMic) {//相机和麦克风任意一个有权限
                                            if (hasCamera) {
                                                if (hasMic) {
                                                    permission_message = "当前状态无法拍摄，请先开启相关权限";
                                                } else {
                                                    permission_message = "当前状态无法拍摄，请先开启录音权限";
                                                }
                                            }
                                        } else {
                                            permission_message = "当前状态无法拍摄，请先开启相机和录音权限";
                                        }
                                    } else {
                                        if (hasCamera) {//有相机权限
                                            permission_message = "当前状态无法拍摄，请先开启相关权限";
                                        }
                                    }
                                    SessionNavigator.showPermissionSettingsDialog(activity, permission_message);
                                }
                            }
                        })
                        .onDenied(new PermissionAction<List<String>>() {
                            @Override
                            public void onAction(List<String> data) {
                                // Same message choice as the grant branch, based on the
                                // permissions held after the refusal.
                                final boolean hasCamera = PermissionUtils.hasPermission(activity, Manifest.permission.CAMERA);
                                final boolean hasMic = PermissionUtils.hasPermission(activity, Manifest.permission.RECORD_AUDIO);
                                String permission_message = "当前状态无法拍摄，请先开启相机权限";
                                if (canSelectVideo) {
                                    if (hasCamera || hasMic) {//相机和麦克风任意一个有权限
                                        if (hasCamera) {
                                            if (hasMic) {
                                                permission_message = "当前状态无法拍摄，请先开启相关权限";
                                            } else {
                                                permission_message = "当前状态无法拍摄，请先开启录音权限";
                                            }
                                        }
                                    } else {
                                        permission_message = "当前状态无法拍摄，请先开启相机和录音权限";
                                    }
                                } else {
                                    if (hasCamera) {//有相机权限
                                        permission_message = "当前状态无法拍摄，请先开启相关权限";
                                    }
                                }
                                SessionNavigator.showPermissionSettingsDialog(activity, permission_message);
                            }
                        }).start();//开始请求
            }
        } else {
            // Below M the camera opens without any request.
            startCamera(bundle, activity, cameraModeName, canSelectVideo, request_code_for_pick_photo);
        }
    }

    /**
     * 打开聊天
     *
     * @param context      上下文
     * @param friendUid    聊天对象uid
     * @param friendName   聊天对象名称
     * @param friendAvatar 聊天对象头像
     */
    public static void openChat(Context context, int friendUid, String friendName, String friendAvatar) {
        // uid is sent as a String, so 42 becomes "42"; name and avatar go as given.
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("uid", "" + friendUid);
        intent.putExtra("nickname", friendName);
        intent.putExtra("headimagename", friendAvatar);
        context.startActivity(intent);
    }

    /**
     * 打开免责声明页面
     *
     * @param context 上下文
     */
    public static void openDisclaimer(Context context) {
        final Bundle bundle = new Bundle();
        // Sets webview_from_mianze_notice to true, as openPrivacyPolicy and openServiceProvision
        // also do, and sends the fixed url through the normal link parser.
        bundle.putBoolean("webview_from_mianze_notice", true);
        final String url = "https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true";
        openLinkWithBundle(context, url, bundle);
    }

    /**
     * 打开登录页面
     *
     * @param context 上下文
     */
    public static void openLogin(Context context) {
        // No NEW_TASK is added, so context should be an Activity.
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    /**
     * 打开隐私政策页面
     *
     * @param context 上下文
     */
    public static void openPrivacyPolicy(Context context) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("webview_from_mianze_notice", true);
        // The url comes from the ConfigProvider config chain; an empty value opens nothing,
        // because of openLinkWithBundle's check.
        openLinkWithBundle(context, ConfigProvider.getInstance(context).getConfig().getOther_setting().getCopywriting().getPrivacy_policy(), bundle);
    }

    /**
     * 打开App内相机
     *
     * @param activity 上下文
     * @param bundle 数据
     */
    public static void openPaiPhoto(Activity activity, Bundle bundle) {
        // Logged-out users go to login; logged-in users must also pass checkPhoneBound with 2, or
        // the method returns.
        if (UserManager.getInstance().isLoggedIn()) {
            if (!NavigationUtils.checkPhoneBound(activity, 2))
                return;
            if (activity != null) {
                // Opens the camera in PAI mode with request code 0, so the camera's result does
                // not come back.
                openCameraWithBundle(activity, bundle, CameraConfig.CAMERA_USE_MODE.PAI);
            }
        } else {
            activity.startActivity(new Intent(activity, LoginActivity.class));
        }
    }

    /**
     * 打开照片选择页面（含拍照入口）
     */
    public static void openTakePhoto(Activity activity) {
        openTakePhotoWithBundle(activity, null);
    }


    /**
     * 打开照片选择页面（含拍照入口）
     */
    public static void openTakePhotoWithBundle(Activity activity, Bundle bundle) {
        // Same login and phone checks as openPaiPhoto, but opens the photo picker with its
        // take-photo entry enabled.
        if (UserManager.getInstance().isLoggedIn()) {
            if (!NavigationUtils.checkPhoneBound(activity, 2))
                return;
            if (activity != null) {
                Intent intent = new Intent(activity, PhotoActivity.class);
                intent.putExtra("show_take_photo", true);
                CameraConfig.CAMERA_USE_MODE modeName = CameraConfig.CAMERA_USE_MODE.PAI;
                final boolean isShowVideo = CameraModes.isCameraModeForbidden(modeName);
                // Set directly on the intent; the bundle copied after it would replace SHOW_VIDEO
                // if it held that key.
                intent.putExtra("SHOW_VIDEO", isShowVideo);
                if (bundle==null)bundle = new Bundle();
                // The caller's bundle is modified in place.
                bundle.putSerializable("from_type", modeName);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
        } else {
            activity.startActivity(new Intent(activity, LoginActivity.class));
        }
    }

    /**
     * 打开《服务协议》页面
     *
     * @param context 上下文
     */
    public static void openServiceProvision(Context context) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("webview_from_mianze_notice", true);
        // Same as openPrivacyPolicy, but uses the service-provision text from config as the link.
        openLinkWithBundle(context, ConfigProvider.getInstance(context).getConfig().getOther_setting().getCopywriting().getService_provision_content(), bundle);
    }

    /** Opens the camera screen in the given mode; its answer comes back to the activity for requestCode. */
    public static void jumpToCamera(Activity activity, CameraConfig.CAMERA_USE_MODE mode, int requestCode) {
        // Skips the permission request and puts the mode under camera_use_mode, whereas
        // startCamera writes from_type.
        Intent intent = new Intent(activity, CameraActivity.class);
        intent.putExtra("camera_use_mode", mode);
        activity.startActivityForResult(intent, requestCode);
    }

    /** Copies the share's link to the clipboard and says so. */
    public static void copyShareLink(Context context, ShareEntity shareEntity) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is "link"; a toast confirms the copy right after.
        cm.setPrimaryClip(ClipData.newPlainText("link", shareEntity.getLink()));
        Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
    }
}
