/*
 * One callback type serves both outcomes; it receives the list that the request built.
 */
package app.permission.request;

/** Called with the permissions granted (onGranted) or refused (onDenied). */
public interface PermissionAction<T> {
    void onAction(T data);
}
