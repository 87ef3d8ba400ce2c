/*
 * Shows a dialog pinned to the bottom of the screen with up to two option buttons and a cancel
 * button. The constructor inflates the layout and sizes the window, then callers set the texts and
 * listeners. show() hides any option whose text is empty, together with its divider, before the
 * dialog appears.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.talvaza.forum.R;

import app.common2.NavigationUtils;

import base.util.StringUtils;

public class BottomOptionDialog extends Dialog {
    private TextView cancelButton;
    private Context context;
    private View firstDivider;
    private TextView firstButton;
    private View secondDivider;
    private TextView secondButton;

    public BottomOptionDialog(Context context) {
        // Delegates to the two-argument constructor with the dialog's own style, so both
        // constructors inflate the views and configure the window.
        this(context, R.style.quick_option_dialog);
    }

    private void initViews() {
        setContentView(R.layout.bottom_dialog);
        this.firstButton = (TextView) findViewById(R.id.tv_first);
        this.secondButton = (TextView) findViewById(R.id.tv_second);
        this.cancelButton = (TextView) findViewById(R.id.dialog_cancel_button);
        this.firstDivider = findViewById(R.id.divier_1);
        this.secondDivider = findViewById(R.id.divider_2);
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                BottomOptionDialog.this.dismiss();
            }
        });
    }

    private void setupWindow() {
        // The width is the full screen width in pixels and -2 is the framework's wrap-content
        // height. Gravity 80 pins the window to the bottom, and flag 2 dims what lies behind it.
        getWindow().setLayout(NavigationUtils.getScreenWidthPx(getContext()), -2);
        getWindow().setGravity(80);
        getWindow().addFlags(2);
    }

    public void setOptionListeners(View.OnClickListener firstListener, View.OnClickListener secondListener) {
        this.firstButton.setOnClickListener(firstListener);
        this.secondButton.setOnClickListener(secondListener);
    }

    public void setOptionTexts(String firstText, String secondText) {
        this.firstButton.setText(firstText);
        this.secondButton.setText(secondText);
    }

    @Override
    public void show() {
        // Visibility is decided again on every show, so texts changed between shows take effect. A
        // button that was never given text stays hidden.
        if (StringUtils.isEmpty(this.firstButton.getText().toString())) {
            this.firstButton.setVisibility(View.GONE);
            this.firstDivider.setVisibility(View.GONE);
        } else {
            this.firstButton.setVisibility(View.VISIBLE);
            this.firstDivider.setVisibility(View.VISIBLE);
        }
        if (StringUtils.isEmpty(this.secondButton.getText().toString())) {
            this.secondButton.setVisibility(View.GONE);
            this.secondDivider.setVisibility(View.GONE);
        } else {
            this.secondButton.setVisibility(View.VISIBLE);
            this.secondDivider.setVisibility(View.VISIBLE);
        }
        super.show();
    }

    public BottomOptionDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        // initViews must run before setupWindow and before any setter, because the setters use the
        // views it looks up.
        initViews();
        setupWindow();
    }
}
