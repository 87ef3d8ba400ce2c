/*
 * setData replaces the cards and records the enclosing row's feed offset. Each holder is built in
 * code rather than inflated. A tap navigates by the card's direct link and logs a module click
 * carrying that offset and the card's id.
 */
package com.talvaza.forum.activity.infoflowmodule;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talvaza.forum.entity.infoflowmodule.InfoFlowCardEntity;

import java.util.ArrayList;
import java.util.List;

import app.common2.NavigationUtils;
import app.imageloader.ImageLoader;
import lib.forum.app.util.StatisticsUtils;

/** The cards of a card row: picture, title and text each; a tap opens the card's link. */
public class CardAdapter extends RecyclerView.Adapter<CardAdapter.CardViewHolder> {
    private final Context context;
    private final List<InfoFlowCardEntity.ItemsBean> items = new ArrayList<>();
    /**
     * Position of the enclosing row in the feed, passed to the click statistics.
     */
    private int offsetTotal;

    public CardAdapter(Context context) {
        this.context = context;
    }

    /** Shows the cards of the row at list position offsetTotal. */
    public void setData(List<InfoFlowCardEntity.ItemsBean> data, int offsetTotal) {
        // Cleared first, so a null list leaves the row empty instead of keeping the old cards.
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        this.offsetTotal = offsetTotal;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** The feed's inner lists share one view pool: the card row's own type keeps its rows apart from the others'. */
    @Override
    public int getItemViewType(int position) {
        return 204;
    }

    @NonNull
    @Override
    public CardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Holders are built from the context alone; parent and viewType are not needed because
        // there is one shape.
        return new CardViewHolder(context);
    }

    @Override
    public void onBindViewHolder(@NonNull CardViewHolder holder, int position) {
        final InfoFlowCardEntity.ItemsBean item = items.get(position);
        // The empty-string concatenation hands the icon to the loader as text.
        ImageLoader.loadUrl(holder.image, "" + item.icon);
        holder.title.setText(item.title);
        holder.desc.setText(item.desc);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The card's direct link and need_login flag go to NavigationUtils unchanged.
                NavigationUtils.navigate(context, item.direct, item.need_login);
                // 204 matches the view type; offsetTotal is the value last given to setData.
                StatisticsUtils.trackModuleClick(204, 0, offsetTotal, item.id);
            }
        });
    }

    static class CardViewHolder extends RecyclerView.ViewHolder {
        final SimpleDraweeView image;
        final TextView title;
        final TextView desc;

        CardViewHolder(Context context) {
            super(new LinearLayout(context));
            float density = context.getResources().getDisplayMetrics().density;
            LinearLayout root = (LinearLayout) itemView;
            root.setOrientation(LinearLayout.VERTICAL);
            // Fixed 140dp width, which is 280 px at density 2. Padding of 6dp (12 px there) sits
            // left, right and bottom.
            root.setLayoutParams(new RecyclerView.LayoutParams((int) (140 * density), ViewGroup.LayoutParams.WRAP_CONTENT));
            root.setPadding((int) (6 * density), 0, (int) (6 * density), (int) (6 * density));
            image = new SimpleDraweeView(context);
            // The picture fills the width and is 80dp high, 160 px at density 2.
            root.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (80 * density)));
            title = new TextView(context);
            root.addView(title);
            desc = new TextView(context);
            // Description text at 12sp, smaller than the title's default size.
            desc.setTextSize(12);
            root.addView(desc);
        }
    }
}
