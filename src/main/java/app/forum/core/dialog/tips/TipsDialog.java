/*
 * Builds a dialog from a layout resource by filling in views looked up by id. Builder records the
 * layout, the cancelable flag and two id-keyed maps. create sets the content view first, because
 * findViewById only finds views after that. It then writes every text, and after that every click
 * listener.
 */
package app.forum.core.dialog.tips;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Map;

/** A dialog on a given layout whose texts and buttons are set by view id (see Builder). */
public class TipsDialog extends Dialog {

    /**
     * Private, so dialogs only come from Builder.create.
     */
    private TipsDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private int layout;
        private boolean cancelable = true;
        /**
         * Both maps keep insertion order: a repeated id keeps its first place but takes the latest
         * value.
         */
        private final Map<Integer, CharSequence> texts = new LinkedHashMap<>();
        private final Map<Integer, View.OnClickListener> buttons = new LinkedHashMap<>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setLayout(int layout) {
            this.layout = layout;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setText(int viewId, CharSequence text) {
            texts.put(viewId, text);
            return this;
        }

        public Builder setButton(int viewId, CharSequence text, View.OnClickListener listener) {
            // The button's label goes into texts, so create sets it together with the other texts.
            texts.put(viewId, text);
            buttons.put(viewId, listener);
            return this;
        }

        /** Builds the dialog (not shown yet). */
        public TipsDialog create() {
            TipsDialog dialog = new TipsDialog(context);
            // layout is 0 unless setLayout was called, and create needs a real layout resource.
            dialog.setContentView(layout);
            dialog.setCancelable(cancelable);
            // Each id in texts must be a TextView in the layout, and each button id must exist
            // there, or these calls throw.
            for (Map.Entry<Integer, CharSequence> text : texts.entrySet()) {
                ((TextView) dialog.findViewById(text.getKey())).setText(text.getValue());
            }
            for (Map.Entry<Integer, View.OnClickListener> button : buttons.entrySet()) {
                dialog.findViewById(button.getKey()).setOnClickListener(button.getValue());
            }
            return dialog;
        }
    }
}
