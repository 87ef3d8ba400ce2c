/*
 * Routes every spelling of the log call to one writer, which picks a tag, joins the other
 * arguments without separators and prints at that spelling's level. With two or more arguments a
 * leading String becomes the tag, otherwise the tag is "forum". A Throwable in last place adds its
 * stack trace.
 */
package shared.toolkit.util;

import android.util.Log;

/**
 * The app's one log helper. Callers use several spellings (e, d, log, debug, info, ...), each with
 * a message alone, or a tag then message parts; a trailing Throwable is logged with its stack.
 */
public final class Logger {
    private static final String TAG = "forum";

    private Logger() {
    }

    private static void write(int level, Object... args) {
        // With no arguments, nothing is logged.
        if (args == null || args.length == 0) {
            return;
        }
        String tag = TAG;
        int from = 0;
        // A single String is the message under "forum", never a tag.
        if (args.length > 1 && args[0] instanceof String) {
            tag = (String) args[0];
            from = 1;
        }
        Throwable error = null;
        StringBuilder msg = new StringBuilder();
        for (int i = from; i < args.length; i++) {
            // A Throwable anywhere but last is appended through its toString.
            if (args[i] instanceof Throwable && i == args.length - 1) {
                error = (Throwable) args[i];
            } else {
                msg.append(args[i]);
            }
        }
        // e("net", "failed ", ex) logs "failed ", a newline and the stack under the tag "net";
        // e(ex) alone logs an empty line before the stack.
        String text = error == null ? msg.toString() : msg + "\n" + Log.getStackTraceString(error);
        Log.println(level, tag, text);
    }

    public static void e(Object... args) { write(Log.ERROR, args); }

    public static void error(Object... args) { write(Log.ERROR, args); }

    public static void logError(Object... args) { write(Log.ERROR, args); }

    public static void warn(Object... args) { write(Log.WARN, args); }

    public static void i(Object... args) { write(Log.INFO, args); }

    public static void info(Object... args) { write(Log.INFO, args); }

    public static void d(Object... args) { write(Log.DEBUG, args); }

    public static void debug(Object... args) { write(Log.DEBUG, args); }

    public static void log(Object... args) { write(Log.DEBUG, args); }

    public static void print(Object... args) { write(Log.DEBUG, args); }

    public static void trace(Object... args) { write(Log.VERBOSE, args); }

    /**
     * j and the logging names below it are plain DEBUG writes, the same as d.
     */
    public static void j(Object... args) { write(Log.DEBUG, args); }

    public static void logWithTag(Object... args) { write(Log.DEBUG, args); }

    public static void logTag(Object... args) { write(Log.DEBUG, args); }

    public static void logTagged(Object... args) { write(Log.DEBUG, args); }

    public static void logMessage(Object... args) { write(Log.DEBUG, args); }

    public static void dump(Object... args) { write(Log.DEBUG, args); }

    public static void printList(Object... args) { write(Log.DEBUG, args); }
}
