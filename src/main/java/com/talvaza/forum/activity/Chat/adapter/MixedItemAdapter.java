/*
 * Shows the entries of a mixed service push as plain text rows, and a tap on a row opens that
 * entry's link. The optional ItemDivider draws a thin line under every row. setData replaces the
 * adapter's own copy of the list and redraws all rows, so later changes to the caller's list are
 * not seen until setData is called again.
 */
package com.talvaza.forum.activity.Chat.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvaza.forum.entity.chat.service.ServicePushMixedEntity;

import java.util.ArrayList;
import java.util.List;

import app.common2.NavigationUtils;

/** The rows under the top picture of a mixed service push: each title opens its link. */
public class MixedItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    /**
     * The adapter owns this list. setData clears and refills it, so the caller's list object is
     * never kept.
     */
    private final List<ServicePushMixedEntity> data = new ArrayList<>();

    public MixedItemAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list is cleared before addAll, so a null argument throws after clearing and leaves the
     * adapter empty without a redraw.
     */
    public void setData(List<ServicePushMixedEntity> list) {
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        // setPadding takes pixels, so these values are not scaled for screen density.
        view.setPadding(24, 20, 24, 20);
        // An empty anonymous holder is enough, because binding only casts itemView back to the
        // TextView created here.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final ServicePushMixedEntity item = data.get(position);
        ((TextView) holder.itemView).setText(item.getTitle());
        // Each bind sets a new listener that captures the current item, so a recycled row opens
        // the direct link of its current entry.
        holder.itemView.setOnClickListener(v -> NavigationUtils.openUrlWithLogin(context, item.getDirect(), false));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /** A one-pixel grey line under each row. */
    public static class ItemDivider extends RecyclerView.ItemDecoration {
        private final Paint paint = new Paint();

        public ItemDivider(Context context) {
            paint.setColor(0xFFE5E5E5);
        }

        @Override
        public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // Only the children attached at the moment are drawn. Each line covers the bottom
            // pixel of its row, and it is drawn on top of the row's content because this runs in
            // onDrawOver.
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                c.drawRect(child.getLeft(), child.getBottom() - 1, child.getRight(), child.getBottom(), paint);
            }
        }
    }
}
