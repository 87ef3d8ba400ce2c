/*
 * An implementation must call proceed or cancel, or neither onGranted nor onDenied is ever called.
 */
package app.permission.request;

import android.content.Context;

/** Explains why permissions are needed before they are asked for; the executor goes on or gives up. */
public interface PermissionRationale<T> {
    void showRationale(Context context, T data, PermissionExecutor executor);
}
