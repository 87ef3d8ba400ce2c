/*
 * Reads a string resource on each call, so the switch follows the build's resources.
 */
package app.forum.core.debug;

import com.talvaza.forum.R;

import shared.toolkit.util.AppContext;

/** Debug switches: pretty logging is on in debug builds (R.string.debug "true"). */
public class DebugSettings {
    public static boolean isLogEnabled() {
        // The match is exact and case-sensitive; any other text turns logging off.
        return "true".equals(AppContext.getContext().getString(R.string.debug));
    }
}
