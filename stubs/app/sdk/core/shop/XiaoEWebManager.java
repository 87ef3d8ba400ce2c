// Stand-in for the XiaoE shop web SDK (its shop pages live on xiaoeknow.com, which can't be
// reached here): the controller makes a plain WebView in the given container that loads the
// shop url, keeps the login token as a cookie on the shop host, and reports the title and
// share data through the XiaoEWebCallback.
package app.sdk.core.shop;

import android.app.Activity;
import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

public class XiaoEWebManager {
    private static final Controller CONTROLLER = new Controller();

    public static Controller getController() {
        return CONTROLLER;
    }

    /** One shop web view: its WebView, start url and callback. */
    public static final class Shop {
        final WebView webView;
        final String url;
        XiaoEWebCallback callback;
        String tokenKey;
        String tokenValue;

        Shop(WebView webView, String url) {
            this.webView = webView;
            this.url = url;
        }
    }

    public static final class Controller {
        public Object createWebView(Activity activity, String url, FrameLayout container, int mainColor) {
            WebView webView = new WebView(activity);
            webView.getSettings().setJavaScriptEnabled(true);
            Shop shop = new Shop(webView, url);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String link) {
                    if (shop.callback != null) {
                        shop.callback.onLinkChanged(link);
                    }
                }
            });
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    if (shop.callback != null) {
                        shop.callback.onTitleChanged(title);
                    }
                }
            });
            container.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            webView.loadUrl(url);
            return shop;
        }

        public void setWebCallback(Object web, XiaoEWebCallback callback) {
            ((Shop) web).callback = callback;
        }

        public void setToken(Object web, String key, String value) {
            Shop shop = (Shop) web;
            shop.tokenKey = key;
            shop.tokenValue = value;
            CookieManager.getInstance().setCookie(shop.url, key + "=" + value);
            shop.webView.reload();
        }

        public void clearToken(Object web) {
            Shop shop = (Shop) web;
            if (shop.tokenKey != null) {
                CookieManager.getInstance().setCookie(shop.url, shop.tokenKey + "=");
            }
            shop.tokenKey = null;
            shop.tokenValue = null;
        }

        public String getCurrentUrl(Object web) {
            return ((Shop) web).webView.getUrl();
        }

        /** The shop page hands its share data (title, image, text, link) to the callback. */
        public void share(Object web) {
            Shop shop = (Shop) web;
            if (shop.callback != null) {
                String link = String.valueOf(shop.webView.getUrl());
                shop.callback.onShare("{\"share_title\":\"" + String.valueOf(shop.webView.getTitle()).replace("\"", "\\\"")
                        + "\",\"share_image\":\"\",\"share_content\":\"\",\"share_link\":\"" + link.replace("\"", "\\\"") + "\"}");
            }
        }

        public void reload(Object web) {
            ((Shop) web).webView.reload();
        }

        public boolean canGoBack(Object web) {
            return ((Shop) web).webView.canGoBack();
        }

        public void goBack(Object web) {
            ((Shop) web).webView.goBack();
        }

        public void onPause(Object web) {
            ((Shop) web).webView.onPause();
        }

        public void onResume(Object web) {
            ((Shop) web).webView.onResume();
        }

        public void onDestroy(Object web) {
            ((Shop) web).webView.destroy();
        }

        public void onActivityResult(Object web, int requestCode, int resultCode, Intent data) {
        }
    }
}
