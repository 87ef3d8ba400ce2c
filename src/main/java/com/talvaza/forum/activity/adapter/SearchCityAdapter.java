/*
 * Shows the results plus one trailing status row. getItemViewType treats every position past the
 * data as the footer, whose text comes from loadingState and footerState. A tap on a result checks
 * the saved cities by city_id, inserts the city only if absent, then starts WeatherDetailActivity
 * with its name.
 */
package com.talvaza.forum.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.greendao.CityInfoEntityDao;
import com.talvaza.forum.R;
import com.talvaza.forum.activity.weather.WeatherDetailActivity;
import com.talvaza.forum.entity.weather.WeatherCityEntity;
import com.wangjing.dbhelper.model.CityInfoEntity;

import app.base.data.DbManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The search results of SearchCityActivity, with a footer row (footer state 0 none, 2 nothing
 * found; loading state 1 while a search runs). Choosing a city saves it among the cities (once)
 * and opens its weather.
 */
public class SearchCityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_CITY = 0;
    private static final int TYPE_FOOTER = 1;

    private final Context context;
    private final List<WeatherCityEntity.DataBean.ListBean> data = new ArrayList<>();
    /**
     * 0 is none and 2 is not found; a loadingState of 1 overrides it in the footer text.
     */
    private int footerState;
    private int loadingState;

    public SearchCityAdapter(Context context) {
        this.context = context;
    }

    public void setFooterState(int footerState) {
        this.footerState = footerState;
        // Setting a footer state ends any loading, so the searching text goes once results or an
        // empty answer arrive.
        this.loadingState = 0;
        notifyDataSetChanged();
    }

    public void setLoadingState(int loadingState) {
        this.loadingState = loadingState;
        notifyDataSetChanged();
    }

    public void addData(List<WeatherCityEntity.DataBean.ListBean> list) {
        // Replaces rather than appends: earlier results are dropped.
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        data.clear();
        // Resets both states so the footer row goes blank.
        footerState = 0;
        loadingState = 0;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 results, positions 0 to 2 are cities and 3 is the footer.
        return position < data.size() ? TYPE_CITY : TYPE_FOOTER;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_city, parent, false);
        // Both types use the same layout and an anonymous holder, since only the text view is
        // read.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TextView name = holder.itemView.findViewById(R.id.tv_city_name);
        if (getItemViewType(position) == TYPE_FOOTER) {
            // The loading text wins over the not-found text; any other combination leaves the row
            // empty.
            name.setText(loadingState == 1 ? "搜索中..." : footerState == 2 ? "没有找到该城市" : "");
            // Cleared so tapping the footer does nothing.
            holder.itemView.setOnClickListener(null);
            return;
        }
        final WeatherCityEntity.DataBean.ListBean city = data.get(position);
        name.setText(city.getCity_name());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counting matches first keeps one saved entry per city_id when the same city is
                // chosen again.
                if (DbManager.getInstance().getCityDao().where(CityInfoEntityDao.Properties.City_id.eq(city.getCity_id())).count() == 0) {
                    DbManager.getInstance().getSession().getCityInfoDao().insert(new CityInfoEntity(null, city.getCity_id(), city.getCity_name()));
                }
                // The weather screen opens whether or not the city was newly saved, keyed by name.
                Intent intent = new Intent(context, WeatherDetailActivity.class);
                intent.putExtra("city_name", city.getCity_name());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Always one more than the results for the footer, so it shows even with no results.
        return data.size() + 1;
    }
}
