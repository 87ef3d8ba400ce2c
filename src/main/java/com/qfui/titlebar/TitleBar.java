/*
 * Builds a title bar in code by placing four child views in a FrameLayout by gravity, with no
 * layout file. The back button sits at the start and the title in the centre, while the spinner
 * and the right image both sit at the end and overlap. Callers change the bar only through its
 * methods, and the loading state is simply the spinner's visibility, which isLoading reads back.
 */
package com.qfui.titlebar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A page's title bar: a back button at the start, the title in the middle, a busy spinner, and an
 * image button at the end (hidden until the page shows it).
 */
public class TitleBar extends FrameLayout {
    private final ImageView back;
    private final TextView title;
    private final ProgressBar loading;
    private final ImageView rightImage;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        back = new ImageView(context);
        back.setImageResource(android.R.drawable.ic_media_previous);
        back.setContentDescription("back");
        // Full height makes the touch target span the bar; the button is vertically centred at the
        // start edge.
        addView(back, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START | Gravity.CENTER_VERTICAL));
        title = new TextView(context);
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        loading = new ProgressBar(context);
        // GONE rather than INVISIBLE, so the hidden spinner takes no space until showLoading.
        loading.setVisibility(GONE);
        addView(loading, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
        rightImage = new ImageView(context);
        rightImage.setImageResource(android.R.drawable.ic_menu_share);
        // No method here makes it visible, so a caller must change its visibility through
        // getIvRightImage before it can be seen or tapped.
        rightImage.setVisibility(INVISIBLE);
        addView(rightImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL));
    }

    /**
     * Has the same effect as setTitle.
     */
    public void setCenterTitle(CharSequence text) {
        title.setText(text);
    }

    public ImageView getIvRightImage() {
        return rightImage;
    }

    public void setRightImageClickListener(OnClickListener listener) {
        rightImage.setOnClickListener(listener);
    }

    public void setTitle(CharSequence text) {
        title.setText(text);
    }

    public CharSequence getTitle() {
        return title.getText();
    }

    public void setBackClickListener(OnClickListener listener) {
        back.setOnClickListener(listener);
    }

    /** The back listener, for a bar drawn under the status bar: topPadding (px) keeps it below. */
    public void setBackClickListener(OnClickListener listener, int topPadding) {
        // Only the top padding changes; the other three keep their current values.
        setPadding(getPaddingLeft(), topPadding, getPaddingRight(), getPaddingBottom());
        back.setOnClickListener(listener);
    }

    public void hideBackButton() {
        back.setVisibility(GONE);
    }

    /** Shows the spinner; dim also greys the title while busy. */
    public void showLoading(boolean dim) {
        loading.setVisibility(VISIBLE);
        // Alpha 0.5 greys the title; passing false still sets it back to full opacity.
        title.setAlpha(dim ? 0.5f : 1f);
    }

    public void dismissLoading() {
        loading.setVisibility(GONE);
        // Always restores full opacity, whether or not showLoading dimmed the title.
        title.setAlpha(1f);
    }

    public boolean isLoading() {
        return loading.getVisibility() == View.VISIBLE;
    }
}
