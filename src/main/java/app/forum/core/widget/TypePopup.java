/*
 * Built the same way as the filter popup: a focusable drop-down of TextView rows, one per
 * TypesBean, with the selected type in red. A tap posts a TypeChangeEvent carrying only the type
 * id. It neither dismisses the popup nor moves the selection mark, so the caller must call
 * dismissPopup, and setData again, to show the new choice.
 */
package app.forum.core.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talvaza.forum.MyApplication;
import com.wangjing.dbhelper.model.TypesBean;

import java.util.List;

import app.forum.core.event.forum.TypeChangeEvent;

/**
 * The board's thread-type chooser under its title: one row per type (the selected one marked); a
 * tap posts TypeChangeEvent with the type id, which the board and its tab pages hear.
 */
public class TypePopup extends PopupWindow {
    private final Activity activity;
    private final LinearLayout list;

    public TypePopup(Activity activity) {
        // Focusable and full width, with its height wrapping the rows.
        super(new LinearLayout(activity), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.activity = activity;
        list = (LinearLayout) getContentView();
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setData(List<TypesBean> types) {
        // Rebuilding every row is the only way a changed selection gets redrawn.
        list.removeAllViews();
        for (final TypesBean type : types) {
            TextView row = new TextView(activity);
            row.setText(type.getTypename());
            row.setPadding(32, 24, 32, 24);
            // Both the selected state and the red colour come from isSelect, so several rows are
            // marked if several beans report true.
            row.setSelected(type.isSelect());
            row.setTextColor(type.isSelect() ? Color.RED : Color.DKGRAY);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TypeChangeEvent event = new TypeChangeEvent();
                    event.setTypeId(type.getTypeid());
                    MyApplication.getBus().post(event);
                }
            });
            list.addView(row);
        }
    }

    public void showBelow(View anchor) {
        showAsDropDown(anchor);
    }

    public void dismissPopup() {
        // Guarded, so calling it on a closed popup does nothing.
        if (isShowing()) {
            dismiss();
        }
    }
}
