/*
 * Binds a list of GiftDialogEntity items to item_gift_dialog rows that show a cover, a name and a
 * price label chosen by the gift's type. A tap posts the bound entity itself on the app bus, so
 * whatever is registered for GiftDialogEntity events receives the exact object from the list.
 */
package com.talvaza.forum.wedgit.dialog.gift;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talvaza.forum.MyApplication;
import com.talvaza.forum.R;
import com.talvaza.forum.entity.gift.GiftDialogEntity;

import java.util.List;

/**
 * One page of the gift dialog's grid. A tapped gift is posted on the app's bus, so the dialog
 * that owns every page learns which one is chosen.
 */
public class GiftItemAdapter extends RecyclerView.Adapter<GiftItemAdapter.Holder> {
    private final Context context;
    private final List<GiftDialogEntity> gifts;

    public GiftItemAdapter(Context context, List<GiftDialogEntity> gifts) {
        this.context = context;
        // The list is kept by reference, not copied, so changes the caller makes appear after a
        // notify call.
        this.gifts = gifts;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_gift_dialog, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final GiftDialogEntity gift = gifts.get(position);
        holder.name.setText(gift.getName());
        // The price label depends on the type. FREE shows a fixed label, GOLD shows the gold
        // amount with a coin suffix, and every other type falls through to the cash amount with a
        // currency suffix. For example, a GOLD gift with gold 10 reads 10 followed by the coin
        // unit.
        if (gift.getType() == GiftDialogEntity.FREE) {
            holder.price.setText("免费");
        } else if (gift.getType() == GiftDialogEntity.GOLD) {
            holder.price.setText(gift.getGold() + "金币");
        } else {
            holder.price.setText(gift.getCash() + "元");
        }
        // A null cover skips the image load; setImageURI is only called with a value.
        if (gift.getCover() != null) {
            holder.cover.setImageURI(gift.getCover());
        }
        // Posting the entity rather than a position lets the receiver use it directly, without
        // knowing which page or row it came from.
        holder.itemView.setOnClickListener(v -> MyApplication.getBus().post(gift));
    }

    @Override
    public int getItemCount() {
        return gifts.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final SimpleDraweeView cover;
        final TextView name;
        final TextView price;

        Holder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.sdv_gift_cover);
            name = itemView.findViewById(R.id.tv_gift_name);
            price = itemView.findViewById(R.id.tv_gift_price);
        }
    }
}
