package app.network;

import com.talvaza.forum.entity.ResultCallback;

import r.h0;

public abstract class EmptyResultCallback<T> extends ResultCallback<T> {
    @Override
    public void onAfter() {
        super.onAfter();
    }

    @Override
    public void onBefore(h0 request) {
        super.onBefore(request);
    }

    @Override
    public void onError(h0 call, Exception e, int id) {

    }

    @Override
    public void onSuccess(T result) {

    }
}
