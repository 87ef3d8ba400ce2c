/*
 * Always reports the classic style, so callers' new-style branches never run.
 */
package app.core.base.widget.dialog;

/** Which look the app's dialogs take; this build has the one classic style. */
public final class DialogStyleHelper {
    private DialogStyleHelper() {
    }

    public static boolean isNewStyle() {
        return false;
    }
}
