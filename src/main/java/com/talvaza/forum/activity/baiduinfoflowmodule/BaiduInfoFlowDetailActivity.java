/*
 * Builds a WebView as the whole content, sets the title from the title extra and loads the url
 * extra.
 */
package com.talvaza.forum.activity.baiduinfoflowmodule;

import android.os.Bundle;
import android.webkit.WebView;

import com.talvaza.forum.base.BaseActivity;

/** The detail page of a Baidu feed entry: its url (extra "url") in a web view, titled by "title". */
public class BaiduInfoFlowDetailActivity extends BaseActivity {
    @Override
    public void init(Bundle savedInstanceState) {
        WebView webView = new WebView(this);
        setContentView(webView);
        setTitle(getIntent().getStringExtra("title"));
        String url = getIntent().getStringExtra("url");
        // With no url the page stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void setAppTheme() {
    }
}
