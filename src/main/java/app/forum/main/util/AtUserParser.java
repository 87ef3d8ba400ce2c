/*
 * Collects the digits of every opening mention tag as strings, in the order they appear. Names and
 * closing tags are ignored, duplicates are kept, and null text gives an empty list.
 */
package app.forum.main.util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Reads the user ids of the @-mentions in a post's text (written as [at=uid]name[/at]). */
public class AtUserParser {
    /**
     * Matches only an opening tag with digits: "[at=42]" yields "42", while a tag holding
     * non-digits is skipped.
     */
    private static final Pattern AT = Pattern.compile("\\[at=(\\d+)\\]");

    public static List<String> parseAtUserIds(String content) {
        List<String> ids = new ArrayList<>();
        if (content == null) {
            return ids;
        }
        Matcher m = AT.matcher(content);
        while (m.find()) {
            ids.add(m.group(1));
        }
        return ids;
    }
}
