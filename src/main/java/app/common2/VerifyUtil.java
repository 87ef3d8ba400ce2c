/*
 * Supports one-tap phone-number login. initVerifyHelper configures the verification SDK helper
 * with a secret from resources, the listeners and a login-page preload. writeErrorLog saves a text
 * report of a failed attempt to the login directory. Its SIM line comes from getSimInfo, which
 * counts active subscriptions through getSimSlotMap and sees none without READ_PHONE_STATE.
 */
package app.common2;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.util.SparseIntArray;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.talvaza.forum.R;
import com.umeng.umverify.UMVerifyHelper;
import com.umeng.umverify.listener.UMAuthUIControlClickListener;
import com.umeng.umverify.listener.UMPreLoginResultListener;
import com.umeng.umverify.listener.UMTokenResultListener;

import app.network.AppConstants;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 *一键登录工具类
 */

public class VerifyUtil {

    /**
     * Two result codes are skipped and produce no file. The report lists device model, SDK level,
     * verification SDK version, SIM count, network type, carrier, time, code and message, one per
     * line. It is written as bug_<yyyyMMdd_HHmmss>.txt, so reports within the same second share a
     * name. Any exception is printed and swallowed, so callers never see a failure.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP_MR1)
    public static void writeErrorLog(Context context, String version, String carrier, String code, String msg) {
        try {
            if ("700000".equals(code) || "600008".equals(code)) {
                return;
            }
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
            Date curDate = new Date(System.currentTimeMillis());//获取当前时间
            String str = "device-->" + DeviceInfo.getDeviceModelName() + "\n" +
                    "android_version-->" + Build.VERSION.SDK_INT + "\n" +
                    "uverify_sdkVersion-->" + version + "\n" +
                    "sim_info-->" + getSimInfo(context) + "\n" +
                    "network-->" + NavigationUtils.getNetworkType2(context) + "\n" +
                    "carrierName-->" + carrier + "\n" +
                    "time-->" + formatter.format(curDate) + "\n" +
                    "code-->" + code + "\n" +
                    "msg-->" + msg;
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
            String imageFileName = "bug" + "_" + timeStamp + ".txt";
            MediaFileUtils.writeStringToSdFile(str, AppConstants.loginDir, imageFileName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps each active subscription id to its SIM slot index, skipping null entries. Returns null
     * rather than an empty map when permission is missing, no subscription is active, or any
     * exception occurs.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP_MR1)
    private static SparseIntArray getSimSlotMap(Context context) {
        try {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED) {
                SubscriptionManager subscriptionManager = SubscriptionManager.from(context);
                List<SubscriptionInfo> infos = subscriptionManager.getActiveSubscriptionInfoList();
                SparseIntArray slotMap = new SparseIntArray();
                if (null != infos) {
                    for (SubscriptionInfo info : infos) {
                        if (info == null) {
                            continue;
                        }
                        slotMap.put(info.getSubscriptionId(), info.getSimSlotIndex());
                    }
                }
                if (slotMap.size() > 0) {
                    return slotMap;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The number of mapped subscriptions picks the label: one means single SIM and two means dual
     * SIM. Anything else, including null from a missing permission, is reported as no SIM.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP_MR1)
    public static String getSimInfo (Context context) {
        try {
            SparseIntArray simMap = getSimSlotMap(context.getApplicationContext());
            int size = simMap == null ? 0 : simMap.size();
            if (size == 1) {
                return "单卡";
            } else if (size == 2) {
                return "双卡";
            } else {
                return "无卡";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "无卡";
    }

    /**
     * Setup order is secret key, environment check, token listener, logging, login-page preload
     * with the pre-login listener, then the UI click listener. The secret comes from a string
     * resource and stays empty if the lookup throws. Logging is enabled only when the debug
     * resource flag is true. The token listener is given both to getInstance and to
     * setAuthListener.
     */
    public static UMVerifyHelper initVerifyHelper(Context context, UMTokenResultListener mTokenListener, UMPreLoginResultListener mPreLoginResultListener, UMAuthUIControlClickListener clickListener) {
        UMVerifyHelper umVerifyHelper = UMVerifyHelper.getInstance(context, mTokenListener);
        //设置秘钥，并进行初始化
        String secretKey = "";
        try {
            secretKey = context.getString(R.string.umeng_login_secret);
        } catch (Exception e) {
            e.printStackTrace();
        }
        umVerifyHelper.setAuthSDKInfo(secretKey + "");
        umVerifyHelper.checkEnvAvailable();
        umVerifyHelper.setAuthListener(mTokenListener);
        umVerifyHelper.setLoggerEnable(NavigationUtils.getBooleanById(R.string.debug));
        umVerifyHelper.accelerateLoginPage(5000, mPreLoginResultListener);
        umVerifyHelper.setUIClickListener(clickListener);
        return umVerifyHelper;
    }
}
