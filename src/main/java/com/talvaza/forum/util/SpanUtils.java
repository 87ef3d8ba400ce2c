/*
 * Collects styled text in one builder, and each append records where its piece begins so that the
 * next style call covers exactly that piece. create returns that same builder, so later appends
 * still change the text it gave out.
 */
package com.talvaza.forum.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

/**
 * Builds styled text piece by piece: append adds a piece, and a style call that follows applies to
 * the piece appended last.
 */
public class SpanUtils {
    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    private int start;

    public SpanUtils append(CharSequence text) {
        start = builder.length();
        // A null piece appends nothing but still moves start to the end, so a style applied next
        // covers an empty range.
        builder.append(text == null ? "" : text);
        return this;
    }

    /** Text size of the last piece, in dp when isDp, else in pixels. */
    public SpanUtils setFontSize(int size, boolean isDp) {
        builder.setSpan(new AbsoluteSizeSpan(size, isDp), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpannableStringBuilder create() {
        return builder;
    }
}
