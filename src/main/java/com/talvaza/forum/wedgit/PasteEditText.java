/*
 * Keeps the inserted mention objects in a list beside the text and works out which are still
 * present by searching the current text for each one's marker plus value. It also replaces the
 * paste action, so that only the clipboard's first item, coerced to plain text, replaces the
 * selection.
 */
package com.talvaza.forum.wedgit;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.ArrayList;
import java.util.List;

import app.mention.MentionMarker;

/**
 * The post's text box: text pasted in comes as plain text, and it holds the @-mentions put in
 * (each written as its marker and name and a space, e.g. "@alice ").
 */
public class PasteEditText extends AppCompatEditText {
    private final List<MentionMarker> mentions = new ArrayList<>();

    public PasteEditText(Context context) {
        super(context);
    }

    public PasteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Writes the mention at the cursor and keeps it. */
    public void setObject(MentionMarker mention) {
        String shown = mention.getMarker() + mention.getValue() + " ";
        // The selection start is -1 when there is no cursor; that case is clamped so the mention
        // goes at the start.
        int at = Math.max(0, getSelectionStart());
        getText().insert(at, shown);
        // This list is never pruned; getObjects filters it against the text.
        mentions.add(mention);
    }

    /** The mentions still written in the text. */
    public List<MentionMarker> getObjects() {
        List<MentionMarker> present = new ArrayList<>();
        String text = getText().toString();
        for (MentionMarker mention : mentions) {
            // Uses a substring test, so a mention written as "@al" still counts while "@alice" is
            // in the text. Repeats are dropped by equals.
            if (text.contains(mention.getMarker() + mention.getValue()) && !present.contains(mention)) {
                present.add(mention);
            }
        }
        return present;
    }

    /** The text as it is sent: what is written, the mentions by name (their users go separately). */
    public String getAbbContent() {
        return getText().toString();
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        if (id == android.R.id.paste) {
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = clipboard == null ? null : clipboard.getPrimaryClip();
            if (clip != null && clip.getItemCount() > 0) {
                // coerceToText turns a URI or intent item into text, and toString drops any
                // styling.
                CharSequence plain = clip.getItemAt(0).coerceToText(getContext()).toString();
                int start = Math.max(0, getSelectionStart());
                int end = Math.max(0, getSelectionEnd());
                // Min and max are used because the selection start can exceed the end when text
                // was selected backwards.
                getText().replace(Math.min(start, end), Math.max(start, end), plain);
                return true;
            }
        }
        // With an empty clipboard, or for any other menu item, the default handling runs.
        return super.onTextContextMenuItem(id);
    }
}
