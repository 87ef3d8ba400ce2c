/*
 * Holds an API outcome. The first constructor records a success flag and message with no data; the
 * second marks success with data and no message.
 */
package app.ui.model;

public abstract class ApiResult<T> {

    public boolean success;
    public String message;
    public T data;

    public ApiResult(boolean success, String message) {
        this.success = success;
        this.message = message;
        this.data = null;
    }

    public ApiResult(T data) {
        this.success = true;
        this.message = null;
        this.data = data;
    }
}
