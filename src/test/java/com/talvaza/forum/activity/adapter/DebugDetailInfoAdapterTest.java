/*
 * Binds two DebugBean rows, one copyable and one plain, into the same holder from
 * DebugDetailInfoAdapter. It checks the visibility of the card, the value text and the copy
 * button, and reads the system clipboard after a copy click.
 */
package com.talvaza.forum.activity.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;


import com.talvaza.forum.entity.DebugBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** Rows: a copyable row shows its value in the card with a copy button that copies it; a plain row shows the value alone. */
@RunWith(RobolectricTestRunner.class)
public class DebugDetailInfoAdapterTest {

    @Test
    public void copyableRowCopiesItsValue() {
        Context context = RuntimeEnvironment.getApplication();
        // The adapter's views are inflated from this context, so it is given an AppCompat theme
        // before the adapter is built.
        context.setTheme(androidx.appcompat.R.style.Theme_AppCompat);
        DebugDetailInfoAdapter adapter = new DebugDetailInfoAdapter(context);
        // The third argument marks a row as copyable: true for the token row, false for the
        // version row.
        adapter.setData(Arrays.asList(new DebugBean("token:", "abc123", true), new DebugBean("安卓版本:", "35", false)));
        FrameLayout parent = new FrameLayout(context);

        // View type 0 serves both rows, since the test never asks the adapter for a type.
        DebugDetailInfoAdapter.ItemHold copyable = (DebugDetailInfoAdapter.ItemHold) adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(copyable, 0);
        assertEquals(View.VISIBLE, copyable.getCard().getVisibility());
        assertEquals(View.GONE, copyable.getValueText().getVisibility());
        copyable.getCopyText().performClick();
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard receives the value, abc123, not the label token:.
        assertEquals("abc123", cm.getPrimaryClip().getItemAt(0).getText().toString());

        // The same holder reused for a plain row hides the card and the copy button.
        adapter.onBindViewHolder(copyable, 1);
        assertEquals("35", copyable.getValueText().getText().toString());
        assertEquals(View.GONE, copyable.getCard().getVisibility());
        assertEquals(View.GONE, copyable.getCopyText().getVisibility());
        // Two rows were set, so the count is 2.
        assertEquals(2, adapter.getItemCount());
    }
}
