/*
 * Unwraps a Context to the Activity beneath it.
 */
package app.common2;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/** Share helpers: the activity a (possibly wrapped) context belongs to. */
public class ShareUtil {
    public static Activity findActivity(Context context) {
        // Each step goes one wrapper deeper via getBaseContext; an Application or plain Context
        // ends the loop with null, which callers must handle.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
