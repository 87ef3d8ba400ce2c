/*
 * Searches the span's plain text for every occurrence of a name that doesn't overlap another. It
 * sets a ClickableSpan on each one, coloured and not underlined.
 */
package app.common.base.util;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.common2.NavigationUtils;

/**
 * Turns each occurrence of a link name in chat text into a coloured link that opens its url
 * (NavigationUtils.openUrlWithLogin), as the admin messages' "redirct" list asks.
 */
public class LinkSpanHelper {
    public static void addLinkSpan(final Context context, TextView view, SpannableStringBuilder span, String name, final String url, int colorRes) {
        if (name == null || name.isEmpty()) return;
        final int color = ContextCompat.getColor(context, colorRes);
        String text = span.toString();
        // Occurrences are found in a copy taken before any span is set; spans don't change the
        // characters, so the positions stay valid.
        int start = text.indexOf(name);
        while (start >= 0) {
            span.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    NavigationUtils.openUrlWithLogin(context, url, false);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(color);
                    ds.setUnderlineText(false);
                }
            }, start, start + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The search goes on from the end of each match, so overlaps are skipped: the name
            // "aa" in "aaa" is linked only at 0.
            start = text.indexOf(name, start + name.length());
        }
    }
}
