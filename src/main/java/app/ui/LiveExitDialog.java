/*
 * Bottom-pinned dialog over R.layout.dialog_live_exit that holds three TextViews. setTexts fills
 * all three and makes them visible; setButtonText turns the sheet into a one-option sheet by
 * hiding the other two. Neither method shows the dialog or sets listeners for the second and third
 * options: the caller does that through the getters.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.talvaza.forum.R;

/**
 * Bottom sheet of up to three stacked options (continue watching / floating window / leave the
 * live room). setTexts fills all three with one colour and size in sp; setButtonText and
 * setButtonClickListener use the first option alone, for a single-action sheet.
 */
public class LiveExitDialog extends Dialog {
    private final TextView continueButton;
    private final TextView floatButton;
    private final TextView exitButton;

    public LiveExitDialog(Context context) {
        super(context, R.style.DialogTheme);
        setContentView(R.layout.dialog_live_exit);
        continueButton = findViewById(R.id.tv_continue);
        floatButton = findViewById(R.id.tv_float);
        exitButton = findViewById(R.id.tv_exit);
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    /**
     * The size is in sp, so a value such as 16f follows the user's font scale. Setting all three
     * VISIBLE undoes an earlier setButtonText on the same dialog.
     */
    public void setTexts(String continueText, String floatText, String exitText, int color, float textSizeSp) {
        TextView[] buttons = {continueButton, floatButton, exitButton};
        String[] texts = {continueText, floatText, exitText};
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].setText(texts[i]);
            buttons[i].setTextColor(color);
            buttons[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
            buttons[i].setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only the first option's text changes; its colour and size stay as they were set before.
     */
    public void setButtonText(String text) {
        continueButton.setText(text);
        floatButton.setVisibility(View.GONE);
        exitButton.setVisibility(View.GONE);
    }

    public void setButtonClickListener(View.OnClickListener listener) {
        continueButton.setOnClickListener(listener);
    }

    public TextView getContinueButton() {
        return continueButton;
    }

    public TextView getFloatButton() {
        return floatButton;
    }

    public TextView getExitButton() {
        return exitButton;
    }
}
