/*
 * Single callback with no arguments, called by whatever bar detects the double tap.
 */
package app.forum.core.widget.doubletap;

/** Told when a bar (a title bar, a tab bar's centre) is tapped twice in quick succession. */
public interface OnDoubleTapListener {
    void onDoubleTap();
}
