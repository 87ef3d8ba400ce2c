package com.talvaza.forum.js.system;

import android.content.Context;
import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.WebView;

import java.util.List;

import app.common2.InitDataManager;
import app.user.UserManager;

/**
 * The signed-in user's forum cookie for the site's own pages: set on a web view's page when its
 * host is one of the allowed domains (init data), removed at logout.
 */
public class SystemCookieUtil {

    public static boolean getAllowdomainsIsEmpty() {
        List<String> domains = InitDataManager.getInstance().getAllowDomains();
        return domains == null || domains.isEmpty();
    }

    public static void setAcceptThirdPartyCookies(WebView webView) {
        CookieManager manager = CookieManager.getInstance();
        manager.setAcceptCookie(true);
        manager.setAcceptThirdPartyCookies(webView, true);
    }

    /** url is a page url or a cookie domain such as ".example.com". */
    public static void syncBBSCookie(Context context, String url, WebView webView) {
        String host = url.startsWith(".") ? url.substring(1) : Uri.parse(url).getHost();
        if (host == null || !isAllowed(host)) {
            return;
        }
        CookieManager manager = CookieManager.getInstance();
        manager.setAcceptCookie(true);
        String name = UserManager.getInstance().isLoggedIn() ? UserManager.getInstance().getBbsCookieName2() : null;
        if (name != null && !name.isEmpty()) {
            manager.setCookie(url, name + "=" + UserManager.getInstance().getBbsCookieValue2() + "; domain=" + host + "; path=/");
        }
        manager.flush();
    }

    public static boolean isAllowed(String host) {
        List<String> domains = InitDataManager.getInstance().getAllowDomains();
        if (domains == null) {
            return false;
        }
        for (String domain : domains) {
            String d = domain.startsWith(".") ? domain.substring(1) : domain;
            if (host.equals(d) || host.endsWith("." + d)) {
                return true;
            }
        }
        return false;
    }

    public static void removeCookie() {
        CookieManager.getInstance().removeAllCookies(null);
        CookieManager.getInstance().flush();
    }
}
