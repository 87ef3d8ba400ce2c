package com.getbase.floatingactionbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * The maker's fork of the floating actions menu: a main "add" button (id fab_expand_menu_button)
 * that expands and collapses the buttons added to it; listeners hear each change.
 */
public class FloatingActionsMenu extends LinearLayout {

    public interface OnFloatingActionsMenuUpdateListener {
        void onMenuExpanded();

        void onMenuCollapsed();
    }

    private final FloatingActionButton addButton;
    private boolean expanded;
    private int buttonSpacing;
    private OnFloatingActionsMenuUpdateListener listener;

    public FloatingActionsMenu(Context context) {
        this(context, null);
    }

    public FloatingActionsMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        addButton = new FloatingActionButton(context);
        addButton.setId(com.talvaza.forum.R.id.fab_expand_menu_button);
        addButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
        addView(addButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setAddButtonColorNormal(int color) {
        addButton.setColorNormal(color);
    }

    public void setAddButtonColorPressed(int color) {
        addButton.setColorPressed(color);
    }

    public void setButtonSpacing(int spacing) {
        buttonSpacing = spacing;
    }

    /** Adds an entry above the main button; entries show only while the menu is expanded. */
    public void addButton(FloatingActionButton button) {
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = buttonSpacing;
        button.setVisibility(expanded ? VISIBLE : GONE);
        addView(button, indexOfChild(addButton), params);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void expand() {
        if (!expanded) {
            expanded = true;
            showEntries(VISIBLE);
            if (listener != null) listener.onMenuExpanded();
        }
    }

    public void collapse() {
        if (expanded) {
            expanded = false;
            showEntries(GONE);
            if (listener != null) listener.onMenuCollapsed();
        }
    }

    public void toggle() {
        if (expanded) {
            collapse();
        } else {
            expand();
        }
    }

    public void setOnFloatingActionsMenuUpdateListener(OnFloatingActionsMenuUpdateListener listener) {
        this.listener = listener;
    }

    private void showEntries(int visibility) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != addButton) child.setVisibility(visibility);
        }
    }
}
