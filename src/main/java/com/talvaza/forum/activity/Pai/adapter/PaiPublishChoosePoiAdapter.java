/*
 * Holds its own copy of the place list and shows each entry's name and address in the shared Baidu
 * map row layout. A tap posts a LocationEvent on the application bus instead of calling the picker
 * directly. clear and addData edit the copy and redraw the whole list.
 */
package com.talvaza.forum.activity.Pai.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvaza.forum.MyApplication;
import com.talvaza.forum.R;
import com.talvaza.forum.activity.Chat.adapter.BaiduMapAdapter.PoiHolder;
import com.talvaza.forum.entity.pai.PaiLocationPoiEntity;

import java.util.ArrayList;
import java.util.List;

import app.main.core.event.location.LocationEvent;

/**
 * The place picker's rows: the places around the map's centre. A tapped row is told to the picker as a LocationEvent: the place's name and its
 * point (Baidu's point: y is the latitude, x the longitude).
 */
public class PaiPublishChoosePoiAdapter extends RecyclerView.Adapter<PoiHolder> {
    /**
     * An owned copy: later changes to a list passed in do not show unless given again through
     * addData.
     */
    private final List<PaiLocationPoiEntity.ResultEntity.PoisEntity> data = new ArrayList<>();
    private final Context context;

    public PaiPublishChoosePoiAdapter(List<PaiLocationPoiEntity.ResultEntity.PoisEntity> pois, Context context, Activity activity, String jsCallbackName) {
        this.context = context;
        data.addAll(pois);
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    public void addData(List<PaiLocationPoiEntity.ResultEntity.PoisEntity> pois, int position, String latitude, String longitude,
                        PaiLocationPoiEntity.ResultEntity.AddressComponentEntity addressComponent) {
        // The insert point is clamped to the current size. With 5 rows, position 10 appends at
        // index 5, while position 0 puts the batch first.
        data.addAll(Math.min(position, data.size()), pois);
        // The whole list is redrawn, so rows after the insert point rebind with their new
        // positions.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public PoiHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PoiHolder(LayoutInflater.from(context).inflate(R.layout.item_baidumap_poi, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PoiHolder holder, int position) {
        // The shared row layout's selection marker stays hidden in this list.
        holder.selected.setVisibility(View.INVISIBLE);
        PaiLocationPoiEntity.ResultEntity.PoisEntity poi = data.get(position);
        holder.name.setText(poi.getName());
        holder.address.setText(poi.getAddr());
        // The poi captured at bind time is the one reported. A rebind after clear or addData
        // installs a new listener for the row's new entry.
        holder.itemView.setOnClickListener(v -> {
            LocationEvent event = new LocationEvent();
            event.setPoiName(poi.getName());
            event.setAddress(poi.getAddr());
            event.setLatitude(poi.getPoint().getY());
            event.setLongitude(poi.getPoint().getX());
            // Delivered through the app bus, so anything registered for LocationEvent receives it.
            // The adapter holds no reference to the picker.
            MyApplication.getBus().post(event);
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
