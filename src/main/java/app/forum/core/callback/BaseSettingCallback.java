/*
 * Single-method callback for the end of the base settings load; success is false when it failed.
 */
package app.forum.core.callback;

/** Told once when the base settings (init data and user info) have loaded, or failed to. */
public interface BaseSettingCallback {
    void onBaseSettingReceived(boolean success);
}
