// Stand-in for the ad SDK wrapper (Tencent GDT ads; an ad service not rebuilt here): no third-party
// ad is ever served, so a splash slot answers "no ad" and containers stay empty.
package app.common2;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.ads.core.listener.SplashAdListener;

public class AdHelper {
    public static boolean adVisible = false;
    public static String impressionAppId;

    public static void reportImpression(Context context, String appId) {
        impressionAppId = appId;
    }

    public static void showAd(Activity activity, ViewGroup container, View skipView, String mediaId, String adId, SplashAdListener listener, int timeoutMillis) {
        listener.onNoAd();
    }

    public static boolean isAdShowing(ViewGroup container) {
        return false;
    }

    public static void clearContainer(ViewGroup container) {
        container.removeAllViews();
    }

    public static void unregisterView(View view) {
    }

    /** The forum's own ad for a slot (e.g. "3", the share dialog's top): no ad is shown here. */
    public static void showQfAd(Context context, ViewGroup container, String slot, com.talvaza.forum.entity.QfAdEntity ad, boolean closable, float radius) {
        container.removeAllViews();
    }

    /** A page's top ad modules (e.g. slot "8_3", a board's top): no ad is shown here. */
    public static void showModuleAd(Activity activity, java.util.List<com.talvaza.forum.entity.infoflowmodule.base.ModuleItemEntity> modules, ViewGroup container, String slot) {
        container.removeAllViews();
    }

    /** No native ad is served: the callback is never called. */
    public static void loadAd(Context context, String typeCode, app.ad.gdt.listener.AdViewCallback callback) {
    }

    /** No native ad is served: the container stays as it is. */
    public static void showGdtAd(Context context, com.talvaza.forum.entity.GdtAdEntity ad, ViewGroup container, String slot) {
    }
}
