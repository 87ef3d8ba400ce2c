/*
 * Talks to the page in both directions. Java calls become one-line scripts run through exec, and
 * the page's reports arrive on the Bridge methods, which pass each kind to its own listener.
 * String arguments always go through quote, so they reach the script as JSON string literals.
 * Calls reach RE only after the page has loaded; ready turns true in onPageFinished, and isReady
 * or the initial-load listener tell callers when that has happened. contents caches the html last
 * set or last reported, and getText returns it.
 */
package com.talvaza.forum.newforum.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;
import com.talvaza.forum.entity.common.CommonAttachEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The rich post editor: a web view showing the board's edit page (publish/init's edit_url). The
 * page's script object RE does the editing (RE.setBold(), RE.setHtml(...), ...) and reports back
 * through the bridge object "RichEditorBridge": the text after each change, the styles at the
 * cursor, scrolling and finger moves.
 */
public class RichEditor extends WebView {
    public static final String BRIDGE = "RichEditorBridge";

    /** Styles the page reports at the cursor. */
    public enum Type {
        BOLD, ITALIC, FORMATQUOTA, UNORDEREDLIST, ORDEREDLIST, H1, H2, H3
    }

    public interface OnTextChangeListener {
        void onTextChange(String text);

        void onTextNumber(int textNumber);

        void onTextChangeWithoutHtml(String textWithoutImgAndVideo);
    }

    public interface OnDecorationStateListener {
        void onStateChangeListener(String text, List<Type> types);
    }

    public interface AfterInitialLoadListener {
        void onAfterInitialLoad(boolean isReady);
    }

    public interface OnScrollChangeCallBack {
        void onScroll(int y);
    }

    public interface OnUpDownMoveListener {
        void move();
    }

    /**
     * Bridge posts every listener call through this handler, so contents is written, and listeners
     * run, only on the main thread.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnTextChangeListener textChangeListener;
    private OnDecorationStateListener decorationStateListener;
    private AfterInitialLoadListener loadListener;
    private OnScrollChangeCallBack scrollChangeCallBack;
    private OnUpDownMoveListener moveListener;
    private String contents = "";
    private boolean ready;

    public RichEditor(Context context) {
        this(context, null);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public RichEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Bridge(), BRIDGE);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // A new load resets readiness, so isReady is false again while a page is loading.
                ready = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The listener always receives true, and it is called after every finished load,
                // not only the first.
                ready = true;
                if (loadListener != null) {
                    loadListener.onAfterInitialLoad(true);
                }
            }
        });
    }

    /** Calls of the page's script, one per line, e.g. RE.setBold(). */
    private void exec(String script) {
        // No result callback: the value the page would return is discarded, and page data comes
        // back through Bridge instead.
        evaluateJavascript(script, null);
    }

    /**
     * fastjson writes a string as a quoted, escaped JSON literal, which is also a valid script
     * string, so quotes and line breaks in user text cannot end the argument early. For example,
     * a"b becomes "a\"b", and null becomes the empty literal.
     */
    private static String quote(String s) {
        return JSON.toJSONString(s == null ? "" : s);
    }

    public void loadEditUrl(String url) {
        loadUrl(url);
    }

    public boolean isReady() {
        return ready;
    }

    public void setOnInitialLoadListener(AfterInitialLoadListener listener) {
        loadListener = listener;
    }

    public void setOnTextChangeListener(OnTextChangeListener listener) {
        textChangeListener = listener;
    }

    public void setOnDecorationChangeListener(OnDecorationStateListener listener) {
        decorationStateListener = listener;
    }

    public void setScrollChangeCallBack(OnScrollChangeCallBack callBack) {
        scrollChangeCallBack = callBack;
    }

    public void setMoveListener(OnUpDownMoveListener listener) {
        moveListener = listener;
    }

    public void setHtml(String html) {
        // contents is stored before the script runs, so getText returns this html even before the
        // page reports a change.
        contents = html;
        exec("RE.setHtml(" + quote(html) + ");");
    }

    /** The last html the page reported; also asks the page to report its text again. */
    public String getText() {
        exec("RE.getText();");
        return contents;
    }

    /** The attachments (cover images) the page keeps with the post. */
    public void setCommonAttachEntities(List<CommonAttachEntity> attaches) {
        // The list is sent whole as a JSON array; null is sent as [].
        exec("RE.setAttaches(" + JSON.toJSONString(attaches == null ? new ArrayList<>() : attaches) + ");");
    }

    /** The page's images as a JSON list of attachments (type, url, origin_url, width, height). */
    public void getAllImageList(ValueCallback<String> callback) {
        // evaluateJavascript hands back the script's result JSON-encoded, so a returned string
        // arrives wrapped in quotes and escaped, and parsing it as String undoes that. A missing
        // result, or the text null, reaches the callback as null.
        evaluateJavascript("RE.getAllImageList();", value -> callback.onReceiveValue(
                value == null || "null".equals(value) ? null : JSON.parseObject(value, String.class)));
    }

    public void setBold() {
        exec("RE.setBold();");
    }

    public void setItalic() {
        exec("RE.setItalic();");
    }

    public void setHeading(int heading) {
        exec("RE.setHeading(" + heading + ");");
    }

    public void setQuota() {
        exec("RE.setQuota();");
    }

    public void setBullets() {
        exec("RE.setBullets();");
    }

    public void setNumbers() {
        exec("RE.setNumbers();");
    }

    public void undo() {
        exec("RE.undo();");
    }

    public void redo() {
        exec("RE.redo();");
    }

    public void insertLine() {
        exec("RE.insertLine();");
    }

    public void deleteContent() {
        exec("RE.deleteContent();");
    }

    /** Images as the upload answers give them (a JSON list). */
    public void insertAllImages(String images) {
        exec("RE.insertAllImages(" + quote(images) + ");");
    }

    /** A video as its upload answer gives it (JSON). */
    public void insertVideo(String video) {
        exec("RE.insertVideo(" + quote(video) + ");");
    }

    /** Puts the caret back in the page's editing area. */
    public void focusEditor() {
        requestFocus();
        exec("RE.focus();");
    }

    /** A topic link (its address and title, shown as #title#). */
    public void insertTopic(String direct, String title) {
        exec("RE.insertTopic(" + quote(direct) + "," + quote(title) + ");");
    }

    public void insertAt(String uid, String nickname) {
        exec("RE.insertAt(" + quote(uid) + "," + quote(nickname) + ");");
    }

    public void insertLink(String url, String title) {
        exec("RE.insertLink(" + quote(url) + "," + quote(title) + ");");
    }

    public void insertExpression(String path, String code, String alt, int width, int height) {
        exec("RE.insertExpression(" + quote(path) + "," + quote(code) + "," + quote(alt) + "," + width + "," + height + ");");
    }

    /** What the page calls; it calls from its own thread, the listeners hear on the main thread. */
    public class Bridge {
        @JavascriptInterface
        public void onTextChange(String html, String text, int number) {
            // contents is updated before the listeners run, so a getText call made from a listener
            // returns this html.
            main.post(() -> {
                contents = html;
                if (textChangeListener != null) {
                    textChangeListener.onTextChange(html);
                    textChangeListener.onTextNumber(number);
                    textChangeListener.onTextChangeWithoutHtml(text);
                }
            });
        }

        /** The text at the cursor and its styles, comma separated (e.g. "BOLD,H1"). */
        @JavascriptInterface
        public void onDecoration(String text, String styles) {
            List<Type> types = new ArrayList<>();
            // Styles are matched to Type names ignoring case and surrounding spaces, and unknown
            // names are skipped: "bold, h1,x" gives [BOLD, H1]. A null or empty styles string
            // gives an empty list.
            for (String style : (styles == null ? "" : styles).split(",")) {
                for (Type type : Type.values()) {
                    if (type.name().equalsIgnoreCase(style.trim())) {
                        types.add(type);
                    }
                }
            }
            // The list is built on the bridge's thread, and only the finished list is handed to
            // the main thread, where the listener runs.
            main.post(() -> {
                if (decorationStateListener != null) {
                    decorationStateListener.onStateChangeListener(text, types);
                }
            });
        }

        @JavascriptInterface
        public void onScroll(int y) {
            main.post(() -> {
                if (scrollChangeCallBack != null) {
                    scrollChangeCallBack.onScroll(y);
                }
            });
        }

        @JavascriptInterface
        public void onMove() {
            main.post(() -> {
                if (moveListener != null) {
                    moveListener.move();
                }
            });
        }
    }
}
