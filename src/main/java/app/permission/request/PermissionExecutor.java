/*
 * In PermissionUtils, proceed re-runs the request and cancel reports the missing permissions as
 * denied.
 */
package app.permission.request;

/** Handed to a rationale: go on with the permission request, or give it up. */
public interface PermissionExecutor {
    void proceed();

    void cancel();
}
