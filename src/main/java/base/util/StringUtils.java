/*
 * isBlank relies on String.trim, so text made only of spaces or control characters counts as
 * blank, but a non-breaking space doesn't.
 */
package base.util;

/** Null-safe text checks used across the app. */
public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    public static boolean isBlank(CharSequence s) {
        return s == null || s.toString().trim().isEmpty();
    }
}
