/*
 * Declares a single onDestroy callback for implementing classes to override.
 */
package app.mvp;

public interface Destroyable {
    void onDestroy();
}
