/*
 * Feeds the icon grid of an icon entrance module. setData copies in a list of items, and each
 * bound row shows one item's picture and title and opens its link on tap. IconHolder builds the
 * row views in code, so no layout resource is involved.
 */
package com.talvaza.forum.activity.infoflowmodule.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talvaza.forum.entity.infoflowmodule.InfoFlowIconEntranceEntity;

import java.util.ArrayList;
import java.util.List;

import app.common2.NavigationUtils;
import app.imageloader.ImageLoader;

/** The icons of an icon entrance grid: picture over title; a tap opens the icon's link. */
public class IconEntranceItemAdapter extends RecyclerView.Adapter<IconEntranceItemAdapter.IconHolder> {
    private final Context context;
    /**
     * Owned by the adapter: setData empties and refills it rather than keeping the caller's list.
     */
    private final List<InfoFlowIconEntranceEntity.Item> items = new ArrayList<>();

    public IconEntranceItemAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<InfoFlowIconEntranceEntity.Item> data) {
        items.clear();
        // A null list leaves the grid empty instead of failing.
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** The feed's inner lists share one view pool: the icon grid's own type keeps its rows apart from the others'. */
    @Override
    public int getItemViewType(int position) {
        return 320;
    }

    @NonNull
    @Override
    public IconHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type is ignored because every row has the same layout.
        return new IconHolder(context);
    }

    @Override
    public void onBindViewHolder(@NonNull IconHolder holder, int position) {
        final InfoFlowIconEntranceEntity.Item item = items.get(position);
        ImageLoader.loadUrl(holder.icon, "" + item.icon);
        holder.title.setText(item.title);
        // The lambda captures this position's item, and each bind replaces the listener. A
        // recycled row therefore always opens its current item's link, with that item's need_login
        // flag.
        holder.itemView.setOnClickListener(v -> NavigationUtils.navigate(context, item.direct, item.need_login));
    }

    static class IconHolder extends RecyclerView.ViewHolder {
        final SimpleDraweeView icon;
        final TextView title;

        IconHolder(Context context) {
            super(new LinearLayout(context));
            // Forty dp in pixels: at density 3.0 the icon is 120 px square.
            int size = (int) (40 * context.getResources().getDisplayMetrics().density);
            LinearLayout root = (LinearLayout) itemView;
            root.setOrientation(LinearLayout.VERTICAL);
            root.setGravity(Gravity.CENTER_HORIZONTAL);
            // RecyclerView.LayoutParams are used because the root is the row view that the
            // RecyclerView itself lays out.
            root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            icon = new SimpleDraweeView(context);
            root.addView(icon, new LinearLayout.LayoutParams(size, size));
            title = new TextView(context);
            title.setGravity(Gravity.CENTER);
            // TextView.setTextSize takes scaled pixels, so the title follows the user's font size
            // setting.
            title.setTextSize(12);
            root.addView(title);
        }
    }
}
