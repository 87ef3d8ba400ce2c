/*
 * Builds its four children in code and wires their events. Edits to the field drive the clear
 * icon's visibility and onTextChange, clear empties the field and then calls onClean, and both the
 * search label and the keyboard action go through search(). Back checks searchBack and
 * onSearchBackListener first and otherwise finishes the activity given to setActivity; with
 * neither set, it does nothing. Every listener is optional and null-checked, so the bar works
 * before any is set.
 */
package com.talvaza.forum.wedgit;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvaza.forum.R;

/**
 * The search screen's top bar: back, the keyword field, clear and search. Back goes back in the
 * result page while it can (setSearchBack(true)), else closes the screen; search and the
 * keyboard's search key hand the keyword to the listener.
 */
public class SearchForumBar extends LinearLayout {

    /**
     * onTextChange fires after every edit, including setSearchText and the clear button's empty
     * text, so a clear first calls onTextChange with an empty string and then onClean.
     */
    public interface OnSearchListener {
        void onTextChange(String searchText);

        void onSearch(String searchText);

        void onClean();
    }

    public interface OnSearchBackListener {
        void onBack();
    }

    private final ImageView back;
    private final EditText searchText;
    private final ImageView clean;
    private final TextView search;
    private Activity activity;
    private boolean searchBack;
    private OnSearchListener onSearchListener;
    private OnSearchBackListener onSearchBackListener;

    public SearchForumBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        back = new ImageView(context);
        back.setId(R.id.search_back);
        back.setImageResource(R.mipmap.icon_web_new_back);
        searchText = new EditText(context);
        searchText.setId(R.id.et_search);
        searchText.setSingleLine(true);
        searchText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        clean = new ImageView(context);
        clean.setId(R.id.search_clean);
        clean.setImageResource(R.mipmap.icon_search_clean);
        // Hidden at the start because the field starts empty; afterTextChanged shows it once there
        // is text.
        clean.setVisibility(GONE);
        search = new TextView(context);
        search.setId(R.id.tv_search);
        search.setText("搜索");
        addView(back);
        // Zero width with weight 1 gives the field whatever width back, clear and search leave
        // over.
        addView(searchText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(clean);
        addView(search);

        back.setOnClickListener(v -> {
            if (searchBack && onSearchBackListener != null) {
                onSearchBackListener.onBack();
            } else if (activity != null) {
                activity.finish();
            }
        });
        clean.setOnClickListener(v -> {
            searchText.setText("");
            if (onSearchListener != null) {
                onSearchListener.onClean();
            }
        });
        search.setOnClickListener(v -> search());
        searchText.setOnEditorActionListener((v, actionId, event) -> {
            // Accepts both the IME search action and an Enter key event, since some keyboards send
            // only one of them; returning true marks the action as handled.
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                search();
                return true;
            }
            return false;
        });
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                clean.setVisibility(s.length() > 0 ? VISIBLE : GONE);
                if (onSearchListener != null) {
                    onSearchListener.onTextChange(s.toString());
                }
            }
        });
    }

    private void search() {
        if (onSearchListener != null) {
            // Sends the current text as it is, even when it is empty or only spaces; the listener
            // decides what to do with it.
            onSearchListener.onSearch(getSearchText());
        }
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public EditText getSearchEditText() {
        return searchText;
    }

    public String getSearchText() {
        return searchText.getText().toString();
    }

    public void setSearchText(String text) {
        searchText.setText(text);
        // Puts the cursor at the end so typing appends; this setText also fires onTextChange.
        searchText.setSelection(searchText.getText().length());
    }

    /** Whether back steps back in the result page (true) or closes the screen. */
    public void setSearchBack(boolean searchBack) {
        this.searchBack = searchBack;
    }

    /** The result page has loaded: the keyboard's focus leaves the field. */
    public void onLoadFinished() {
        searchText.clearFocus();
    }

    public void setOnSearchListener(OnSearchListener onSearchListener) {
        this.onSearchListener = onSearchListener;
    }

    public void setOnSearchBackListener(OnSearchBackListener onSearchBackListener) {
        this.onSearchBackListener = onSearchBackListener;
    }
}
