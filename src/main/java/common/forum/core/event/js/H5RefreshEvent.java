/*
 * Keeps no state of its own; getTag simply returns the text stored in the TextHolder base.
 */
package common.forum.core.event.js;

import app.ui2.TextHolder;

/**
 * JS bridge event: a page (or a page it opened) asks a screen to reload. The screen's tag is the
 * holder's text (callers set it with setText).
 */
public class H5RefreshEvent extends TextHolder {
    public String getTag() {
        return getText();
    }
}
