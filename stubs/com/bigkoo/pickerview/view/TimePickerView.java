// Stand-in for PickerView (com.contrarywind:Android-PickerView, not on Maven Central): called members only.
// A bottom dialog with one field per shown unit (year, month, day, hour, minute, second) and a confirm
// button ("确定") that hands the chosen time to the listener.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final Dialog dialog;
    private final EditText[] inputs = new EditText[6];
    private final Calendar start;
    private final Calendar end;

    public TimePickerView(Context context, OnTimeSelectListener listener, Calendar date, Calendar start,
                          Calendar end, boolean[] type, String[] labels) {
        this.start = start;
        this.end = end;
        Calendar shown = date != null ? date : Calendar.getInstance();
        dialog = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < 6; i++) {
            inputs[i] = new EditText(context);
            inputs[i].setInputType(InputType.TYPE_CLASS_NUMBER);
            int value = shown.get(FIELDS[i]) + (i == 1 ? 1 : 0);
            inputs[i].setText(String.valueOf(value));
            if (type[i]) {
                row.addView(inputs[i]);
                TextView label = new TextView(context);
                label.setText(labels[i]);
                row.addView(label);
            }
        }
        TextView confirm = new TextView(context);
        confirm.setText("确定");
        confirm.setGravity(Gravity.END);
        confirm.setOnClickListener(v -> {
            Calendar chosen = Calendar.getInstance();
            chosen.clear();
            for (int i = 0; i < 6; i++) {
                // Typed numbers replace PickerView's wheels, which offer only valid values; here a
                // number beyond a unit's range rolls over through Calendar's lenient set, e.g.
                // month 13 becomes January of the next year, before clamping to the range.
                int value = type[i] ? Integer.parseInt(inputs[i].getText().toString().trim()) : 0;
                chosen.set(FIELDS[i], value - (i == 1 ? 1 : 0));
            }
            if (this.start != null && chosen.before(this.start)) {
                chosen = (Calendar) this.start.clone();
            }
            if (this.end != null && chosen.after(this.end)) {
                chosen = (Calendar) this.end.clone();
            }
            dialog.dismiss();
            listener.onTimeSelect(chosen.getTime(), v);
        });
        root.addView(row);
        root.addView(confirm);
        dialog.setContentView(root);
    }

    /** The input of one unit: 0 year … 5 second. */
    public EditText getInput(int index) {
        return inputs[index];
    }

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
