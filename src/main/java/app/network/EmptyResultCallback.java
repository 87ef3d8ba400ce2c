/*
 * Response callback whose error and success handlers do nothing, so subclasses override only the
 * events they need; onBefore and onAfter defer to the parent.
 */
package app.network;

import okhttp3.Request;

import com.talvaza.forum.entity.ResultCallback;


public abstract class EmptyResultCallback<T> extends ResultCallback<T> {
    @Override
    public void onAfter() {
        super.onAfter();
    }

    @Override
    public void onBefore(Request request) {
        super.onBefore(request);
    }

    @Override
    public void onError(Request call, Exception e, int id) {

    }

    @Override
    public void onSuccess(T result) {

    }
}
