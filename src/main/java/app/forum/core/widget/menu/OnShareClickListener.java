/*
 * Single no-argument callback, called by the menu owner on a share tap.
 */
package app.forum.core.widget.menu;

/** Told when the share entry of a bar's menu is tapped. */
public interface OnShareClickListener {
    void onShareClick();
}
