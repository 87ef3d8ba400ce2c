/*
 * Builds a Dialog from a layout resource. The Builder records texts and click listeners keyed by
 * view id in two SparseArrays, and create inflates the layout, applies both maps and sets
 * cancelability. Title, content, single, negative and positive buttons all reduce to the same two
 * maps, so they behave alike apart from the id they are given. A later call for the same id
 * replaces the earlier text or listener.
 */
package lib.app.base.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * A dialog built from a given layout: texts set into its views by id, and buttons (views by id)
 * given their text and click listener.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(@NonNull Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private final Context context;
        /**
         * Stays 0 until setLayout is called, and create inflates whatever id this field holds; 0
         * names no layout resource, so inflation fails.
         */
        private int layoutId;
        /**
         * Reads 0 until setTheme is called, and 0 is passed straight to the Dialog constructor.
         */
        private int theme;
        private boolean cancelable = true;
        private final android.util.SparseArray<CharSequence> texts = new android.util.SparseArray<>();
        private final android.util.SparseArray<View.OnClickListener> clicks = new android.util.SparseArray<>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setLayout(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public Builder setTheme(int theme) {
            this.theme = theme;
            return this;
        }

        public Builder setText(int viewId, CharSequence text) {
            texts.put(viewId, text);
            return this;
        }

        public Builder setTitle(int viewId, CharSequence text) {
            return setText(viewId, text);
        }

        public Builder setContent(int viewId, CharSequence text) {
            return setText(viewId, text);
        }

        /** The one button of a one-button layout. */
        public Builder setButton(int viewId, CharSequence text, View.OnClickListener listener) {
            return setNegativeButton(viewId, text, listener);
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setNegativeButton(int viewId, CharSequence text, View.OnClickListener listener) {
            texts.put(viewId, text);
            clicks.put(viewId, listener);
            return this;
        }

        public Builder setPositiveButton(int viewId, CharSequence text, View.OnClickListener listener) {
            return setNegativeButton(viewId, text, listener);
        }

        public CustomDialog create() {
            CustomDialog dialog = new CustomDialog(context, theme);
            // Inflated with a null parent, so the layout params on the layout's root are not
            // applied from a parent.
            View view = LayoutInflater.from(context).inflate(layoutId, null);
            for (int i = 0; i < texts.size(); i++) {
                View v = view.findViewById(texts.keyAt(i));
                // Ids missing from the layout, and views that are not TextViews, are skipped
                // without error.
                if (v instanceof TextView) {
                    ((TextView) v).setText(texts.valueAt(i));
                }
            }
            for (int i = 0; i < clicks.size(); i++) {
                View v = view.findViewById(clicks.keyAt(i));
                // A click id that is not found is skipped, and nothing here dismisses the dialog
                // after a click.
                if (v != null) {
                    v.setOnClickListener(clicks.valueAt(i));
                }
            }
            dialog.setContentView(view);
            // Defaults to true, so the back key cancels the dialog unless setCancelable(false) was
            // called.
            dialog.setCancelable(cancelable);
            return dialog;
        }
    }
}
