/*
 * Reports the outcome of an engine operation: an untyped result on success, or an error code and
 * message.
 */
package media.result;

/**
 * Outcome of an engine operation: the result on success, or an error code and message.
 */
public interface ResultCallback {
    void onSuccess(Object result);

    void onError(int errorCode, String errorMsg);
}
