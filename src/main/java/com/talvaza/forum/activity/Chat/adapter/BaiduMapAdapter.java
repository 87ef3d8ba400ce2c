/*
 * Holds the places around the map, marks at most one row as selected and reports taps by position.
 * setData and clear replace the list and reset the mark. A tap moves the mark, redraws every row
 * and calls the listener with the tapped position in this adapter's current list.
 */
package com.talvaza.forum.activity.Chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvaza.forum.R;
import com.talvaza.forum.entity.pai.PaiLocationPoiEntity;

import java.util.ArrayList;
import java.util.List;

/** The places around the map's centre (name and address); a tapped row is marked and reported. */
public class BaiduMapAdapter extends RecyclerView.Adapter<BaiduMapAdapter.PoiHolder> {

    public interface OnLocationClickListener {
        void onLocationClick(int position);
    }

    private final Context context;
    private final List<PaiLocationPoiEntity.ResultEntity.PoisEntity> data = new ArrayList<>();
    private OnLocationClickListener listener;
    /**
     * -1 means no row is marked. It is reset whenever the data changes, so a mark never carries
     * over into a new list.
     */
    private int selected = -1;

    public BaiduMapAdapter(Context context) {
        this.context = context;
    }

    public void setOnLocationClickListener(OnLocationClickListener listener) {
        this.listener = listener;
    }

    public void clear() {
        data.clear();
        selected = -1;
        notifyDataSetChanged();
    }

    public void setData(List<PaiLocationPoiEntity.ResultEntity.PoisEntity> pois) {
        data.clear();
        // The entries are copied into this adapter's own list, so later changes to the caller's
        // list do not show here; a null list throws.
        data.addAll(pois);
        selected = -1;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public PoiHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PoiHolder(LayoutInflater.from(context).inflate(R.layout.item_baidumap_poi, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PoiHolder holder, int position) {
        PaiLocationPoiEntity.ResultEntity.PoisEntity poi = data.get(position);
        holder.name.setText(poi.getName());
        holder.address.setText(poi.getAddr());
        // INVISIBLE rather than GONE keeps the mark's space, so the text of unmarked rows does not
        // shift.
        holder.selected.setVisibility(position == selected ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time rather than taken from the bind, so it stays right
            // after rows move. It is -1 (NO_POSITION) if the row is no longer in the list, and
            // that value then reaches the mark and the listener.
            int at = holder.getAdapterPosition();
            selected = at;
            // A full redraw is needed so the previously marked row loses its mark.
            notifyDataSetChanged();
            if (listener != null) {
                listener.onLocationClick(at);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /** A place row of item_baidumap_poi (the pai place picker's rows too). */
    public static class PoiHolder extends RecyclerView.ViewHolder {
        public final TextView name;
        public final TextView address;
        public final ImageView selected;

        public PoiHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_poi_name);
            address = itemView.findViewById(R.id.tv_poi_address);
            selected = itemView.findViewById(R.id.imv_poi_selected);
        }
    }
}
