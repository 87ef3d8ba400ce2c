package app.network;

import com.talvaza.forum.entity.BaseResponseEntity;
import com.talvaza.forum.entity.ResultCallback;

import r.h0;

public abstract class DataResultCallback<T> extends ResultCallback<BaseResponseEntity<T>> {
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
        handleFailure(id, null, e);
    }

    @Override
    public void onSuccess(BaseResponseEntity<T> result) {
        if (result.getData() == null || result.getRet() != 0) {
            handleFailure(result.getRet(), result.getText(), null);
        } else {
            handleData(result.getData());
        }
    }

    public abstract void handleData(T data);

    public boolean handleFailure(int errorCode, String errorMsg, Exception e) {
        return false;
    }
}
