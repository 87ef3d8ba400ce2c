/*
 * Sets the report order of a plain request: optional onBefore, then onSuccess or onError, then
 * optional onAfter. Subclasses must supply the two result methods.
 */
package com.talvaza.forum.entity;

import okhttp3.Request;

/** The callback of a plain request (a download, a form post): before, success or error, after. */
public abstract class ResultCallback<T> {
    public void onBefore(Request request) {
    }

    public void onAfter() {
    }

    public abstract void onError(Request request, Exception e, int id);

    public abstract void onSuccess(T result);
}
