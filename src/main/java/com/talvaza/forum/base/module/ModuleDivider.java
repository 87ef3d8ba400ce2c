/*
 * Adds a bottom gap under each module's last row by walking the module adapters' item counts.
 */
package com.talvaza.forum.base.module;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/** Leaves a thin gap below the last row of each module, so modules stand apart. */
public class ModuleDivider extends RecyclerView.ItemDecoration {
    private final List<QfModuleAdapter> adapters;
    private final int height;

    public ModuleDivider(Context context, List<QfModuleAdapter> adapters) {
        this.adapters = adapters;
        // 8dp, at least 1px: density 2.0 gives 16px.
        this.height = Math.max(1, (int) (8 * context.getResources().getDisplayMetrics().density));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Example: modules of 3, 1 and 5 rows end at 3, 4 and 9, so rows 2, 3 and 8 get the gap;
        // the footer row, past every module, gets none.
        int end = 0;
        for (QfModuleAdapter adapter : adapters) {
            end += adapter.getItemCount();
            if (position == end - 1) {
                outRect.bottom = height;
                return;
            }
        }
    }
}
