/*
 * Takes a page's file-picker request from CustomWebview. Returning true promises that the chosen
 * Uris, or null, will later be passed to filePathCallback.
 */
package com.wangjing.androidwebview.callback;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

/** Handles a page's file input (WebChromeClient.onShowFileChooser). */
public interface OnShowFileChooser {
    boolean onShowFileChooser(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams);
}
