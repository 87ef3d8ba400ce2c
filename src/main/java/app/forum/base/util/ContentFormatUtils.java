/*
 * Turns a post's text into a styled string for list rows by handing it to SmileUtils; both entry
 * points return that result directly.
 */
package app.forum.base.util;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.widget.TextView;

import com.talvaza.forum.util.SmileUtils;

/** A post's text as a list row shows it: smiley codes drawn as pictures; the rich form also marks web links. */
public class ContentFormatUtils {

    public static SpannableStringBuilder formatText(Context context, TextView view, String content) {
        return SmileUtils.getSmiledText(context, content);
    }

    /**
     * content is shown; the rest of the arguments (the original text, link-only, tags, the folded
     * line counts, whether to fold) are those of the maker's folding rich text, which rows here do not use.
     */
    public static SpannableStringBuilder formatRichText(Context context, TextView view, String content, String original, boolean linkOnly, Object tags, int maxLines, int foldedLines, boolean fold) {
        // The rich form also passes the view and holo_blue_dark as the colour argument to
        // SmileUtils, alongside the context and content.
        return SmileUtils.getSmiledText(context, content, view, android.R.color.holo_blue_dark);
    }
}
