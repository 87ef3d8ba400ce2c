/*
 * Hands script to a WebView on the main thread and builds the calls that return a bridge result to
 * the page. callBack wraps the page-named function in a typeof guard, so a name that is not a
 * function in the page does nothing instead of throwing. jsValue decides whether data goes in as a
 * literal object or array or as a quoted string.
 */
package com.talvaza.forum.js;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;

/**
 * Runs script in a page and answers the page's bridge calls: the page names a global function
 * when it calls the bridge, and the answer calls it as name(code, data) (code 1 success, 0 or 2
 * failure; data a JSON value).
 */
public class FunctionCallback {
    /**
     * Main-looper handler: WebView methods must run on the thread the view lives on, so script
     * from any other thread is queued here.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void loadJavaScript(WebView view, String script) {
        loadJavaScript(view, script, null);
    }

    public static void loadJavaScript(final WebView view, final String script, final ValueCallback callback) {
        // A null view or empty script is dropped silently, and the callback is then never called.
        if (view == null || TextUtils.isEmpty(script)) {
            return;
        }
        Runnable run = new Runnable() {
            @Override
            @SuppressWarnings("unchecked")
            public void run() {
                view.evaluateJavascript(script, callback);
            }
        };
        // Already on main: the script is handed over before this returns. Otherwise it runs after
        // the main thread's pending work.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            run.run();
        } else {
            MAIN.post(run);
        }
    }

    public static void callBack(WebView view, int code, String data, String functionName) {
        if (TextUtils.isEmpty(functionName)) {
            return;
        }
        // Example: code 1, data {"uid":5} and name onLogin give
        // if(typeof(onLogin)=="function"){onLogin(1,{"uid":5});}.
        loadJavaScript(view, "if(typeof(" + functionName + ")==\"function\"){" + functionName + "(" + code + "," + jsValue(data) + ");}");
    }

    /**
     * Same guard, but the function gets only the data argument and no code.
     */
    public static void callBack(WebView view, String data, String functionName) {
        if (TextUtils.isEmpty(functionName)) {
            return;
        }
        loadJavaScript(view, "if(typeof(" + functionName + ")==\"function\"){" + functionName + "(" + jsValue(data) + ");}");
    }

    /** A reply the page asked for (its comment form): the page's callback gets it as JSON. */
    public static void callBackJsComment(WebView view, int code, Object replyData, String functionName) {
        callBack(view, code, JSON.toJSONString(replyData), functionName);
    }

    /** A JSON object or array goes in as it is; any other text as a JS string. */
    private static String jsValue(String data) {
        if (data == null) {
            return "null";
        }
        String t = data.trim();
        // Only the first and last characters are checked, after trimming. Example: " [1,2] " goes
        // in as [1,2], while hello becomes the quoted JS string "hello" through fastjson.
        if ((t.startsWith("{") && t.endsWith("}")) || (t.startsWith("[") && t.endsWith("]"))) {
            return t;
        }
        return JSON.toJSONString(data);
    }
}
