/*
 * Searches places as the user types and returns the one tapped. Each text change starts a city
 * search. The asynchronous listener replaces places and notifies the adapter, which draws the rows
 * and calls pick() on a tap. pick() both sets the activity result and posts a LocationEvent on the
 * app bus, so the caller waiting for the result and any bus subscriber both learn the place. The
 * PoiSearch is created in init and destroyed in onDestroy.
 */
package com.talvaza.forum.activity.Chat;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.talvaza.forum.MyApplication;
import com.talvaza.forum.R;
import com.talvaza.forum.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import app.main.core.event.location.LocationEvent;

/**
 * Searches places by keyword in the city passed as CURRENT_CITY. A picked place is returned as the
 * result (latitude, longitude, address) and posted as a LocationEvent (with its name).
 */
public class MapAddrSearchActivity extends BaseActivity {
    /**
     * Backs the adapter and is cleared and refilled as a whole on each result, so a position
     * always refers to the latest search.
     */
    private final List<PoiInfo> places = new ArrayList<>();
    private PoiSearch poiSearch;
    /**
     * Assigned after the search listener is set. The listener only uses it once a search has run,
     * and searches start from the text watcher, which is added after the adapter exists.
     */
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_map_addr_search);
        final String city = getIntent().getStringExtra("CURRENT_CITY");
        findViewById(R.id.imb_back).setOnClickListener(v -> finish());
        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult result) {
                places.clear();
                // A null result, an error or a result with no places all leave the list empty, so
                // a failed search also removes the earlier rows.
                if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR && result.getAllPoi() != null) {
                    places.addAll(result.getAllPoi());
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult result) {
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailSearchResult result) {
            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult result) {
            }
        });
        RecyclerView list = findViewById(R.id.recyclerView);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // Reuses the place row layout but fills only its name and address views.
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_baidumap_poi, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                final PoiInfo place = places.get(position);
                ((TextView) holder.itemView.findViewById(R.id.tv_poi_name)).setText(place.name);
                ((TextView) holder.itemView.findViewById(R.id.tv_poi_address)).setText(place.address);
                // The place is captured per bind, so a tap picks the place this row currently
                // shows.
                holder.itemView.setOnClickListener(v -> pick(place));
            }

            @Override
            public int getItemCount() {
                return places.size();
            }
        };
        list.setAdapter(adapter);
        ((EditText) findViewById(R.id.et_search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The keyword is trimmed, so spaces alone count as empty.
                String keyword = s.toString().trim();
                if (keyword.isEmpty()) {
                    // An empty box clears the rows directly instead of sending a search.
                    places.clear();
                    adapter.notifyDataSetChanged();
                    return;
                }
                // Asks for the first page (pageNum 0) of at most 20 places; cityLimit(false) lets
                // places outside the given city appear too.
                poiSearch.searchInCity(new PoiCitySearchOption().city(city).keyword(keyword).pageCapacity(20).cityLimit(false).pageNum(0));
            }
        });
    }

    private void pick(PoiInfo place) {
        Intent data = new Intent();
        data.putExtra("latitude", place.location.latitude);
        data.putExtra("longitude", place.location.longitude);
        data.putExtra("address", place.address);
        // The result is set before finish(), with the same three extras ChatActivity reads for a
        // location message.
        setResult(RESULT_OK, data);
        LocationEvent event = new LocationEvent();
        event.setLatitude(place.location.latitude);
        event.setLongitude(place.location.longitude);
        event.setAddress(place.address);
        // The event carries the place's name as well, which the result intent does not.
        event.setPoiName(place.name);
        MyApplication.getBus().post(event);
        finish();
    }

    @Override
    public void setAppTheme() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with newInstance() in init, so the search lives exactly as long as the activity.
        poiSearch.destroy();
    }
}
