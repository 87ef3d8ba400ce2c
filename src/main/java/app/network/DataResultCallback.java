/*
 * Adapts a callback for wrapped response entities into two hooks: handleData receives the payload
 * of a successful response, and handleFailure receives both transport and server failures.
 */
package app.network;

import okhttp3.Request;

import com.talvaza.forum.entity.BaseResponseEntity;
import com.talvaza.forum.entity.ResultCallback;


public abstract class DataResultCallback<T> extends ResultCallback<BaseResponseEntity<T>> {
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
        // A transport failure passes the request id as the error code, with no message.
        handleFailure(id, null, e);
    }

    @Override
    public void onSuccess(BaseResponseEntity<T> result) {
        // Success needs both a non-null payload and ret 0; for example, ret 0 with null data still
        // goes to handleFailure with code 0 and the server text.
        if (result.getData() == null || result.getRet() != 0) {
            handleFailure(result.getRet(), result.getText(), null);
        } else {
            handleData(result.getData());
        }
    }

    public abstract void handleData(T data);

    /**
     * By default the failure is ignored and false is returned; override this to react to it.
     */
    public boolean handleFailure(int errorCode, String errorMsg, Exception e) {
        return false;
    }
}
