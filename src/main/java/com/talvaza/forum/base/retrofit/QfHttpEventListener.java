/*
 * Hooks OkHttp's event stream to log each call's end, or its failure with the IOException, by
 * request URL; all other events keep EventListener's empty defaults.
 */
package com.talvaza.forum.base.retrofit;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.EventListener;
import shared.toolkit.util.Logger;

/**
 * Logs each HTTP call's outcome.
 */
public class QfHttpEventListener extends EventListener {

    @Override
    public void callEnd(Call call) {
        Logger.d("http", call.request().url(), "done");
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        Logger.e("http", call.request().url(), "failed", ioe);
    }
}
