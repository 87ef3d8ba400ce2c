/*
 * Maps RecyclerView positions onto the saved city list shifted by one, with position 0 reserved
 * for the location row. Clicks carry position minus one, so listeners index the saved list
 * directly. The activity is expected to implement OnCityActionListener; otherwise clicks are
 * ignored.
 */
package com.talvaza.forum.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvaza.forum.R;
import com.wangjing.dbhelper.model.CityInfoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The upper list of SearchCityActivity: first row the located city (its state: -1 failed, 0
 * locating, 1 located), then the saved cities with a delete button. Clicks are reported to the
 * context (the activity) as the index in the saved list, -1 for the located row.
 */
public class AlreadySearchCityAdapter extends RecyclerView.Adapter<AlreadySearchCityAdapter.CityViewHolder> {

    public interface OnCityActionListener {
        void onDeleteBtnCilck(View view, int position);

        void onItemClick(View view, int position);
    }

    private final Context context;
    private final OnCityActionListener listener;
    private List<CityInfoEntity> cityList = new ArrayList<>();
    private int locationState;
    private String locationCity = "";

    public AlreadySearchCityAdapter(Context context) {
        this.context = context;
        // Cast once here. A context that is not a listener leaves every click silent.
        this.listener = context instanceof OnCityActionListener ? (OnCityActionListener) context : null;
    }

    /**
     * Neither location setter redraws. The new value shows at the next bind, for example after
     * setCityList or a notify from the caller.
     */
    public void setLocationState(int locationState) {
        this.locationState = locationState;
    }

    public void setLocationCity(String locationCity) {
        this.locationCity = locationCity;
    }

    public void setCityList(List<CityInfoEntity> cityList) {
        // Keeps the caller's list itself, not a copy, so removeItem also removes from the caller's
        // list.
        this.cityList = cityList;
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        // position here is the saved-list index as reported by clicks, not the adapter position.
        cityList.remove(position);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CityViewHolder(LayoutInflater.from(context).inflate(R.layout.item_already_search_city, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CityViewHolder holder, int position) {
        // Row 0 gives -1; adapter position 3 gives saved index 2.
        final int index = position - 1;
        if (position == 0) {
            // Any state other than 1 and -1, including the initial 0, shows the locating text.
            if (locationState == 1) {
                holder.tv_city_name.setText(locationCity);
            } else if (locationState == -1) {
                holder.tv_city_name.setText("定位失败");
            } else {
                holder.tv_city_name.setText("定位中...");
            }
            // The location row cannot be deleted, so its button is hidden.
            holder.iv_delete.setVisibility(View.GONE);
        } else {
            holder.tv_city_name.setText(cityList.get(index).getCity_name());
            holder.iv_delete.setVisibility(View.VISIBLE);
        }
        // Listeners are set again on every bind so a recycled holder reports its current index.
        // removeItem's full redraw rebinds every row after a removal.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onItemClick(v, index);
            }
        });
        holder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onDeleteBtnCilck(v, index);
            }
        });
    }

    @Override
    public int getItemCount() {
        // One extra row for the location, so an empty saved list still shows a single row.
        return cityList.size() + 1;
    }

    static class CityViewHolder extends RecyclerView.ViewHolder {
        TextView tv_city_name;
        ImageView iv_delete;

        CityViewHolder(View itemView) {
            super(itemView);
            tv_city_name = itemView.findViewById(R.id.tv_city_name);
            iv_delete = itemView.findViewById(R.id.iv_delete);
        }
    }
}
