/*
 * Adds nothing to AppCompatEditText; both constructors only pass their arguments on, so the field
 * can be created in code or inflated from a layout.
 */
package com.talvaza.forum.newforum.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/** The editor's text field (vote options); a plain EditText. */
public class ExtendedEditText extends AppCompatEditText {
    public ExtendedEditText(Context context) {
        super(context);
    }

    public ExtendedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
