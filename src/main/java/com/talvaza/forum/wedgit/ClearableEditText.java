/*
 * Shows the clear mark as the end compound drawable whenever the field has focus and text. It
 * checks again after every text change and every focus change. A release over the end drawable's
 * area counts as a click on it and is not passed on to the field's own touch handling.
 */
package com.talvaza.forum.wedgit;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.talvaza.forum.R;

/**
 * An input with a clear mark at its end, shown while it has focus and text. Touching the mark
 * calls the OnClickClearListener (or empties the field when none is set).
 */
public class ClearableEditText extends AppCompatEditText {

    public interface OnClickClearListener {
        void onClick();
    }

    private final Drawable clearMark;
    private OnClickClearListener clearListener;

    public ClearableEditText(Context context) {
        this(context, null);
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.editTextStyle);
        clearMark = ContextCompat.getDrawable(context, R.mipmap.icon_login_delete);
        // setCompoundDrawablesRelative draws at the drawable's existing bounds, unlike the
        // WithIntrinsicBounds variant, so the bounds are set here once.
        clearMark.setBounds(0, 0, clearMark.getIntrinsicWidth(), clearMark.getIntrinsicHeight());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearMark();
            }
        });
    }

    public void setOnClickClearListener(OnClickClearListener listener) {
        clearListener = listener;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearMark();
    }

    private void updateClearMark() {
        // Empty text hides the mark, and so does a lost focus.
        boolean show = hasFocus() && getText() != null && getText().length() > 0;
        Drawable[] d = getCompoundDrawablesRelative();
        // The start, top and bottom drawables are kept; only the end slot changes.
        setCompoundDrawablesRelative(d[0], d[1], show ? clearMark : null, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable end = getCompoundDrawablesRelative()[2];
        // The hit area runs from the width minus the right padding minus the drawable's width to
        // the right edge. For example, width 600, padding 20 and a 48 px mark give x ≥ 532. Only
        // ACTION_UP is tested, so the down and moves before it still reach the field.
        if (end != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - end.getBounds().width()) {
            if (clearListener != null) {
                clearListener.onClick();
            } else {
                // Emptying the text triggers afterTextChanged, which hides the mark again.
                setText("");
            }
            // This release is consumed, so the field never receives it.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
