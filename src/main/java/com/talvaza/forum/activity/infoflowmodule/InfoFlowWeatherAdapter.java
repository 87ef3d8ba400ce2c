/*
 * Shows one weather line as a one-row module of the vlayout feed. The delegate adapter creates it
 * around a HomeWeatherEntity and can later swap that entity through setEntity, which rebinds the
 * row from the new data. Binding picks the text by weather_type. It also sets a tap that opens the
 * city search screen, but only when that screen resolves on the device.
 */
package com.talvaza.forum.activity.infoflowmodule;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.talvaza.forum.base.module.QfModuleAdapter;
import com.talvaza.forum.entity.weather.HomeWeatherEntity;

/**
 * The weather strip at the top of the home feed: the located (or chosen) city's weather, or the
 * state text (weather_type -1 location failed, -2 loading, -3 weather failed). A tap opens the
 * city search, where another city can be chosen.
 */
public class InfoFlowWeatherAdapter extends QfModuleAdapter<HomeWeatherEntity, RecyclerView.ViewHolder> {
    /**
     * Read on every bind, so replacing it through setEntity is what changes the shown text.
     */
    private HomeWeatherEntity entity;

    public InfoFlowWeatherAdapter(HomeWeatherEntity entity) {
        this.entity = entity;
    }

    public void setEntity(HomeWeatherEntity entity) {
        this.entity = entity;
        notifyDataSetChanged();
    }

    @Override
    public HomeWeatherEntity getModuleData() {
        return entity;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // SingleLayoutHelper gives the module one full-width cell, which matches getItemCount's
        // single row.
        return new SingleLayoutHelper();
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The same number the feed uses for the weather module type, so every weather row shares
        // one view type.
        return 1101;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView text = new TextView(parent.getContext());
        text.setGravity(Gravity.CENTER_VERTICAL);
        // Ten density-independent pixels in pixels: at density 2.0 the padding is 20 px on every
        // side.
        int pad = (int) (10 * parent.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the TextView.
        return new RecyclerView.ViewHolder(text) {
        };
    }

    @Override
    protected void onBindViewHolderWithOffset(RecyclerView.ViewHolder holder, int position, int offsetTotal) {
        TextView text = (TextView) holder.itemView;
        // Only type 1 joins city, weather and temperature; any other type shows the weather field
        // alone.
        if (entity.getWeather_type() == 1) {
            text.setText(join(entity.getCity_name(), entity.getWeather(), entity.getTemperature()));
        } else {
            text.setText(entity.getWeather());
        }
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The activity is named by a string, so resolveActivity checks it first.
                // startActivity throws when nothing matches, and here the tap then does nothing.
                intent.setClassName(v.getContext(), "com.talvaza.forum.activity.weather.SearchCityActivity");
                if (v.getContext().getPackageManager().resolveActivity(intent, 0) != null) {
                    v.getContext().startActivity(intent);
                }
            }
        });
    }

    /**
     * Joins the non-empty parts with two spaces and skips null and empty ones: ("Paris", null,
     * "20°") gives "Paris  20°", and all empty parts give "".
     */
    private static String join(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String p : parts) {
            if (p != null && !p.isEmpty()) {
                sb.append(sb.length() > 0 ? "  " : "").append(p);
            }
        }
        return sb.toString();
    }
}
