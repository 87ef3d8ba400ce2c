/*
 * Static helpers that all read either the process-wide AppContext or a caller's Context. They
 * cover resource lookups, dp/px conversion and screen sizes, a shared click throttle, device and
 * network facts, media scanning, and link routing. Routing flows one way: parseUrlToIntent turns a
 * link into an explicit intent, and the open* methods check login first (openLogin) before passing
 * that intent to start. The only mutable state is lastClickTime, which every click guard shares.
 * Posting checks read the server's init data and the signed-in user through the package-private
 * hooks at the bottom.
 */
package app.common2;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;
import android.widget.Toast;

import com.talvaza.forum.R;
import com.talvaza.forum.activity.LoginActivity;
import com.talvaza.forum.activity.redpacket.RedPacketDetailsActivity;
import com.talvaza.forum.base.retrofit.HostManager;
import com.talvaza.forum.entity.PhoneLimitEntity;

import java.io.File;
import java.io.IOException;
import java.util.List;

import app.user.UserManager;
import base.util.StringUtils;
import shared.toolkit.util.AppContext;
import shared.toolkit.util.Logger;

/**
 * Resources, screen sizes, click guards, device facts, media files, and the app's link routing:
 * a link (http(s) url or the app's own {@code <app_name_pinyin>://} link) becomes the intent of the
 * screen that shows it. Also known to some callers as LinkResolver.
 */
public class NavigationUtils {

    /** The interval of {@link #isRapidClick()}, as AppConstants.clickIntervalMs. */
    private static final int RAPID_CLICK_MS = 500;
    /** Last accepted click (elapsed realtime ms), -1 before the first. */
    private static long lastClickTime = -1;

    /**
     * Screens are named by class string and built by screen() into explicit components of this
     * package, so a wrong name fails only when started, with ActivityNotFoundException.
     */
    static final String WEB_SCREEN = "com.talvaza.forum.webviewlibrary.SystemWebviewActivity";
    static final String POST_SCREEN = "com.talvaza.forum.activity.Forum.SystemPostActivity";
    static final String PAI_DETAIL_SCREEN = "com.talvaza.forum.activity.Pai.PaiDetailActivity";
    static final String PAI_PUBLISH_SCREEN = "com.talvaza.forum.activity.Pai.PaiPublishActivity";
    static final String CHANNEL_SCREEN = "com.talvaza.forum.fragment.channel.ChannelActivity";
    static final String BOARD_SCREEN = "com.talvaza.forum.activity.Forum.ForumPlateActivity";
    static final String TRIBE_SCREEN = "com.talvaza.forum.fragment.circle.DangZhiBuActivity";
    static final String USER_SCREEN = "com.talvaza.forum.activity.My.PersonHomeActivity";
    static final String SCAN_SCREEN = "com.talvaza.forum.activity.photo.CaptureActivity";

    // ---- resources ----

    /** R.string.host answers HostManager's forum server address, the one the app talks to. */
    public static String getStringById(int id) {
        // Any other id is read from the application context's resources in its current
        // configuration.
        return id == R.string.host ? HostManager.HOST : AppContext.getContext().getString(id);
    }

    /**
     * Same lookup as getStringById, host rule included.
     */
    public static String getString(int id) {
        return getStringById(id);
    }

    /** A bool resource, or a string resource holding "true"/"false" (flags such as has_qq are strings). */
    public static boolean getBooleanById(int id) {
        TypedValue value = new TypedValue();
        // resolveRefs true follows resource references, so a value that points at another resource
        // yields the final value.
        AppContext.getContext().getResources().getValue(id, value, true);
        // String values are trimmed and matched case-insensitively, so " TRUE " is true, while
        // "yes" or "1" is false.
        if (value.type == TypedValue.TYPE_STRING) {
            return Boolean.parseBoolean(String.valueOf(value.string).trim());
        }
        // For a bool or any other non-string value, nonzero data counts as true.
        return value.data != 0;
    }

    /** A dimension resource in dp (callers turn it into px with dp2px). */
    public static float getDimension(int id) {
        Context context = AppContext.getContext();
        // getDimension gives pixels, so dividing by density returns dp; a 16dp resource at density
        // 3 is 48 px, giving 16.
        return context.getResources().getDimension(id) / context.getResources().getDisplayMetrics().density;
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive values to nearest: 10 dp at density 2.75
        // is 27.5, plus 0.5 gives 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dp(Context context, float px) {
        // Same rounding the other way: 100 px at density 3 is 33.3, plus 0.5 is 33.8, cast to 33.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    // ---- screen ----

    public static int getScreenWidthPx(Context context) {
        // Resource metrics of the context; getScreenWidth and getScreenHeight read the default
        // display through WindowManager instead.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeightPx(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return windowMetrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return windowMetrics(context).heightPixels;
    }

    private static DisplayMetrics windowMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // getMetrics reports the size the app may use, leaving out system decorations such as the
        // navigation bar, unlike getRealMetrics in getRealScreenHeight.
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    /** Height of the whole display, system bars included. */
    public static int getRealScreenHeight(WindowManager windowManager) {
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        return metrics.heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's own dimen by name; when the platform defines none, resId is 0
        // and the height is 0.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    // ---- click guards ----

    /** True when a click comes within 500 ms of the last accepted one. */
    public static boolean isRapidClick() {
        return isWithinInterval(RAPID_CLICK_MS);
    }

    /**
     * True when called within {@code ms} of the last accepted call; such a call is not recorded, so
     * a burst of taps lets one through per interval.
     */
    public static synchronized boolean isWithinInterval(long ms) {
        // elapsedRealtime counts from boot and ignores wall-clock changes, and synchronized keeps
        // two threads from both passing in one interval. With 500 ms: accepted at 1000, a call at
        // 1300 is rapid and not recorded, and one at 1600 is 600 ms after 1000, so it is accepted
        // and recorded.
        long now = SystemClock.elapsedRealtime();
        // The -1 start value lets the very first call through; lastClickTime is one static for
        // every caller, so a tap on one view also throttles another.
        if (lastClickTime >= 0 && now - lastClickTime < ms) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    // ---- device ----

    public static String getDeviceId() {
        return DeviceInfo.getDeviceId2();
    }

    public static int getDeviceIdHashed() {
        return DeviceInfo.getDeviceIdHash();
    }

    /** The channel the build was made for (manifest meta-data UMENG_CHANNEL), "" when none. */
    public static String getChannelName() {
        try {
            Context context = AppContext.getContext();
            // GET_META_DATA is needed, or metaData comes back null.
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("UMENG_CHANNEL") != null) {
                // String.valueOf because numeric meta-data values land in the bundle as numbers,
                // so a channel written as digits is an Integer, not a String.
                return String.valueOf(info.metaData.get("UMENG_CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Not expected for the app's own package; the trace is printed and "" returned.
            e.printStackTrace();
        }
        return "";
    }

    /** Wi-Fi or a 3G-or-better mobile network; 2G (GPRS, EDGE, CDMA, 1xRTT, iDEN) is slow. */
    public static boolean isNetworkFast(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both end as not connected.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) return false;
        // Any connected non-mobile type, Wi-Fi or other, counts as fast.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) return true;
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return false;
            default:
                // Unlisted subtypes, including LTE and unknown ones, count as fast.
                return true;
        }
    }

    /** The active network as a name for logs: "WIFI", the mobile subtype's name (e.g. "LTE"), or "NONE". */
    public static String getNetworkType2(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) return "NONE";
        // Mobile reports its subtype name, such as "LTE"; other types report the type name, such
        // as "WIFI".
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) return info.getSubtypeName();
        return info.getTypeName();
    }

    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every entry the platform will return; a null list means not
        // running.
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        if (services == null) return false;
        for (ActivityManager.RunningServiceInfo info : services) {
            // Exact match on the full class name, so a simple name never matches.
            if (info.service.getClassName().equals(className)) return true;
        }
        return false;
    }

    /** Shown only in debug builds (R.string.debug). */
    public static void showDebugInfo(String info) {
        // Always logged; the toast depends on R.string.debug parsing as true through
        // getBooleanById.
        Logger.d("debugInfo", info);
        if (getBooleanById(R.string.debug)) {
            Toast.makeText(AppContext.getContext(), info, Toast.LENGTH_LONG).show();
        }
    }

    // ---- media files ----

    /** Puts a .nomedia file in dir (made if missing) so the gallery skips it. */
    public static void createNoMediaFile(String dir) {
        File folder = new File(dir);
        // If the folder cannot be made, createNewFile below throws IOException, which is only
        // printed.
        if (!folder.exists()) folder.mkdirs();
        File noMedia = new File(folder, ".nomedia");
        try {
            // The exists check makes repeated calls harmless; an existing .nomedia is left as is.
            if (!noMedia.exists()) noMedia.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void scanMediaFile(Context context, String path) {
        // Null MIME types let the scanner infer the type from the file name; with a null callback
        // nothing is told when scanning ends.
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    public static void scanMediaIfExists(Context context, String path) {
        // Empty paths and files not on disk never reach the scanner.
        if (!StringUtils.isEmpty(path) && new File(path).exists()) {
            scanMediaFile(context, path);
        }
    }

    // ---- routing ----

    /** The intent of the screen for a link, with the bundle's extras; null for a link no screen shows. */
    public static Intent parseUrlToIntent(Context context, String url, Bundle bundle) {
        // An empty link answers null before any parsing.
        if (StringUtils.isEmpty(url)) return null;
        Intent intent = null;
        Uri uri = Uri.parse(url.trim());
        String scheme = uri.getScheme() == null ? "" : uri.getScheme().toLowerCase();
        if (scheme.equals("http") || scheme.equals("https")) {
            intent = screen(context, WEB_SCREEN);
            // Web links go to the web screen as given, only trimmed.
            intent.putExtra("url", url.trim());
        } else if (scheme.equals(getStringById(R.string.app_name_pinyin).toLowerCase())) {
            String host = uri.getHost() == null ? "" : uri.getHost();
            switch (host) {
                case "webview": {
                    // everything after "url=" is the page, query and all
                    String target = url.substring(url.indexOf("url=") + 4);
                    if (StringUtils.isEmpty(target)) return null;
                    intent = screen(context, WEB_SCREEN);
                    intent.putExtra("url", Uri.decode(target));
                    break;
                }
                case "thread": {
                    String tid = uri.getQueryParameter("tid");
                    // A thread link without tid opens nothing.
                    if (StringUtils.isEmpty(tid)) return null;
                    intent = screen(context, POST_SCREEN);
                    intent.putExtra("tid", tid);
                    String replyId = uri.getQueryParameter("replyid");
                    // reply_id is always set, to "0" when the link has none.
                    intent.putExtra("reply_id", StringUtils.isEmpty(replyId) ? "0" : replyId);
                    break;
                }
                case "packetdetail": {
                    String pid = uri.getQueryParameter("pid");
                    if (StringUtils.isEmpty(pid)) return null;
                    // Built from the class itself rather than a class-name string.
                    intent = new Intent(context, RedPacketDetailsActivity.class);
                    try {
                        // pid travels as an int; a value that is not a number or overflows int,
                        // such as "abc", answers null rather than throwing.
                        intent.putExtra("pid", Integer.parseInt(pid));
                    } catch (NumberFormatException e) {
                        return null;
                    }
                    break;
                }
                case "pai":
                    intent = screen(context, PAI_DETAIL_SCREEN);
                    intent.putExtra("id", "" + uri.getQueryParameter("id"));
                    break;
                case "paipublish":
                    intent = screen(context, PAI_PUBLISH_SCREEN);
                    break;
                case "channel":
                    intent = screen(context, CHANNEL_SCREEN);
                    // A missing cid is put as a null extra.
                    intent.putExtra("cid", uri.getQueryParameter("cid"));
                    break;
                case "forum":
                    intent = screen(context, BOARD_SCREEN);
                    intent.putExtra("fid", uri.getQueryParameter("fid"));
                    break;
                case "tribe":
                    // the tribe screen reads tid from the link itself
                    intent = screen(context, TRIBE_SCREEN);
                    intent.setData(uri);
                    break;
                case "user":
                    intent = screen(context, USER_SCREEN);
                    intent.putExtra("uid", uri.getQueryParameter("uid"));
                    break;
                case "scan":
                    intent = screen(context, SCAN_SCREEN);
                    break;
                default:
                    // Unknown hosts under the app scheme are only logged.
                    Logger.d("no screen for link", url);
                    return null;
            }
        } else {
            // Any other scheme, such as tel: or mailto:, is logged and answers null.
            Logger.d("no screen for link", url);
            return null;
        }
        // Bundle extras go in last, so a key such as "url" or "tid" in the bundle overrides the
        // one taken from the link.
        if (bundle != null) intent.putExtras(bundle);
        return intent;
    }

    private static Intent screen(Context context, String className) {
        // An explicit component in the app's own package, so no intent filter is consulted.
        return new Intent().setComponent(new ComponentName(context.getPackageName(), className));
    }

    /**
     * Opens the screen for a link. Returns 0 when it opened, 1 when the login screen opened instead
     * (needLogin and no one signed in), -1 when no screen shows the link.
     */
    public static int openUrl(Context context, String url, boolean needLogin) {
        // An empty link answers -1 before the login check, so it never opens the login screen.
        if (StringUtils.isEmpty(url)) return -1;
        // Login is checked before parsing: with needLogin and nobody signed in, even a link no
        // screen shows opens login and answers 1.
        if (needLogin && !signedIn()) {
            openLogin(context);
            return 1;
        }
        Intent intent = parseUrlToIntent(context, url, null);
        if (intent == null) return -1;
        start(context, intent);
        return 0;
    }

    /** As openUrl; a link carrying need_login=true (or 1) also asks for a signed-in user. */
    public static int openUrlWithLogin(Context context, String url, boolean needLogin) {
        if (StringUtils.isEmpty(url)) return -1;
        // The caller's flag and the link's own need_login are ORed, so a link ending in
        // ?need_login=1 asks for login even when needLogin is false.
        return openUrl(context, url, needLogin || linkNeedsLogin(url));
    }

    public static int openScheme(Context context, String url, boolean needLogin) {
        // Alias of openUrlWithLogin.
        return openUrlWithLogin(context, url, needLogin);
    }

    public static int openH5Jump(Context context, String url) {
        // Never asks for login on its own; only the link's need_login can.
        return openUrlWithLogin(context, url, false);
    }

    /** needLogin is the server's need_login flag: 1 asks for a signed-in user. */
    public static int navigate(Context context, String url, int needLogin) {
        // Only 1 asks for login; 0, 2 or any other value leaves it to the link's need_login.
        return openUrlWithLogin(context, url, needLogin == 1);
    }

    /** Opens the link's screen with the given intent flags added. */
    public static int openPageWithFlag(Context context, String url, int flags) {
        if (StringUtils.isEmpty(url)) return -1;
        // Only the link's need_login decides here; there is no caller flag.
        if (linkNeedsLogin(url) && !signedIn()) {
            openLogin(context);
            return 1;
        }
        Intent intent = parseUrlToIntent(context, url, null);
        if (intent == null) return -1;
        // Flags are added after parsing; start still adds FLAG_ACTIVITY_NEW_TASK for a
        // non-Activity context.
        intent.addFlags(flags);
        start(context, intent);
        return 0;
    }

    public static void startActivityIfLogin(Context context, Class<?> cls, Bundle bundle, boolean needLogin) {
        // Returns nothing, so the caller cannot tell whether the screen or the login screen
        // opened.
        if (needLogin && !signedIn()) {
            openLogin(context);
            return;
        }
        Intent intent = new Intent(context, cls);
        if (bundle != null) intent.putExtras(bundle);
        start(context, intent);
    }

    /** Starts another installed app by its package name. */
    public static void launchApp(Context context, String packageName) {
        if (StringUtils.isEmpty(packageName)) return;
        // Null when the package is not installed or has no launcher entry; then only a log line is
        // written.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            Logger.d("app not installed", packageName);
            return;
        }
        start(context, intent);
    }

    /**
     * Whether the signed-in user may do action {@code type} (1 post, 2 side post, 3 comment,
     * 4 sign-in) given the server's phone limits: when the action needs a bound phone and none is
     * bound, opens the bind-phone screen and answers false.
     */
    public static boolean checkPhoneBound(Context context, int type) {
        // The type picks which server limit applies; a limit of 1 means that action needs a bound
        // phone.
        PhoneLimitEntity limits = phoneLimits();
        int limit;
        switch (type) {
            case 1: limit = limits.getPost(); break;
            case 2: limit = limits.getPost_side(); break;
            case 3: limit = limits.getComment(); break;
            case 4: limit = limits.getSign(); break;
            // Unknown types get limit 0 and always pass.
            default: limit = 0;
        }
        // Any limit other than 1 passes. For example, type 3 with a comment limit of 1 and no
        // phone opens the bind screen and answers false.
        if (limit == 1 && !phoneBound()) {
            bindPhone(context);
            return false;
        }
        return true;
    }

    /** A user the server forbids to post sees the reason; otherwise as checkPhoneBound. */
    public static boolean checkPostPermission(Context context, int type) {
        // The forbid check comes first, so a forbidden user sees the reason and never the
        // bind-phone screen.
        if (forbidden()) {
            Toast.makeText(context, "" + forbidReason(), Toast.LENGTH_SHORT).show();
            return false;
        }
        return checkPhoneBound(context, type);
    }

    private static boolean linkNeedsLogin(String url) {
        try {
            // Accepts "true" in any case or "1"; "yes" or a missing parameter is false.
            String value = Uri.parse(url.trim()).getQueryParameter("need_login");
            return "true".equalsIgnoreCase(value) || "1".equals(value);
        } catch (UnsupportedOperationException e) {
            return false; // opaque link, no query
        }
    }

    private static void openLogin(Context context) {
        start(context, new Intent(context, LoginActivity.class));
    }

    private static void start(Context context, Intent intent) {
        // Starting from an Application or Service context without FLAG_ACTIVITY_NEW_TASK makes
        // startActivity throw; the flag is added to the caller's own intent object.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Package-private hooks over UserManager and InitDataManager; the routing and permission
     * methods above read user and server state only through them.
     */
    static boolean signedIn() {
        return UserManager.getInstance().isLoggedIn();
    }

    static boolean phoneBound() {
        // An empty phone string counts as not bound.
        return !StringUtils.isEmpty(UserManager.getInstance().getPhone());
    }

    static PhoneLimitEntity phoneLimits() {
        return InitDataManager.getInstance().getPhoneLimit();
    }

    static boolean forbidden() {
        // Only a forbid value of exactly 1 counts.
        return InitDataManager.getInstance().getIsForbid() == 1;
    }

    static String forbidReason() {
        return InitDataManager.getInstance().getForbidReason();
    }

    static void bindPhone(Context context) {
        PhoneVerifyHelper.startBindPhone(context);
    }

    /** Whether any network is connected. */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // True for any connected type, fast or slow; isNetworkFast judges speed.
        return info != null && info.isConnected();
    }
}
