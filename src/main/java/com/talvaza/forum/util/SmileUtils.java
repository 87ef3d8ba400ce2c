/*
 * The one-argument form scans the text for [s:N] codes and lays an image span over each code whose
 * emoji and drawable both exist. The code text stays underneath the image, and unknown codes stay
 * as plain text. The form with a view builds on it: it marks web urls with Linkify and colours
 * each link span.
 */
package com.talvaza.forum.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.qianfan.DisplayRules;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lib.app.core.emoji.entity.EmojiEntity;

/**
 * Chat text with its smiley codes ("[s:N]", DisplayRules) drawn as pictures; the form with a view
 * also marks web links in the given colour.
 */
public class SmileUtils {
    private static final Pattern CODE = Pattern.compile("\\[s:\\d+\\]");

    public static SpannableStringBuilder getSmiledText(Context context, CharSequence text) {
        // Null text gives an empty builder.
        SpannableStringBuilder span = new SpannableStringBuilder(text == null ? "" : text);
        Matcher m = CODE.matcher(span);
        while (m.find()) {
            EmojiEntity emoji = DisplayRules.getEmojiFromName(m.group());
            if (emoji == null) continue;
            Drawable d = ContextCompat.getDrawable(context, emoji.getResId());
            if (d == null) continue;
            // Each smiley is drawn 20 dp square, for example 60 px at density 3.
            int size = (int) (20 * context.getResources().getDisplayMetrics().density);
            d.setBounds(0, 0, size, size);
            span.setSpan(new ImageSpan(d), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    public static SpannableStringBuilder getSmiledText(Context context, CharSequence text, TextView view, int linkColorRes) {
        SpannableStringBuilder span = getSmiledText(context, text);
        Linkify.addLinks(span, Linkify.WEB_URLS);
        int color = ContextCompat.getColor(context, linkColorRes);
        // Every URLSpan that Linkify added gets a ForegroundColorSpan over the same range, so the
        // colour is carried in the text itself; setLinkTextColor also sets it on the view when one
        // is given.
        for (URLSpan url : span.getSpans(0, span.length(), URLSpan.class)) {
            span.setSpan(new ForegroundColorSpan(color), span.getSpanStart(url), span.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (view != null) view.setLinkTextColor(color);
        return span;
    }
}
