// Stand-in for the Baidu map search SDK (needs Baidu's servers; can't be reached here). It searches its own small list of places
// around the position the location setting gives (system properties baidu.location.city,
// baidu.location.latitude, baidu.location.longitude; see com.baidu.location.LocationClient): a
// place matches when its name or address holds the keyword. The answer arrives on the main thread.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private static final String[] PLACES = {"人民广场", "中心医院", "市图书馆", "火车站", "体育中心", "滨江公园"};
    private OnGetPoiSearchResultListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /** The places the stand-in knows, spread around the set position. */
    public static List<PoiInfo> places(String city) {
        double lat = Double.parseDouble(System.getProperty("baidu.location.latitude", "0"));
        double lng = Double.parseDouble(System.getProperty("baidu.location.longitude", "0"));
        String inCity = city != null ? city : System.getProperty("baidu.location.city", "");
        List<PoiInfo> list = new ArrayList<>();
        for (int i = 0; i < PLACES.length; i++) {
            PoiInfo info = new PoiInfo();
            info.name = PLACES[i];
            info.city = inCity;
            info.address = inCity + PLACES[i] + (i + 1) + "号";
            info.location = new LatLng(lat + 0.002 * (i + 1), lng - 0.002 * (i + 1));
            list.add(info);
        }
        return list;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        final PoiResult result = new PoiResult();
        List<PoiInfo> found = new ArrayList<>();
        // The city only labels the places: every city gets the same six places around the set
        // position, and cityLimit is never read, whereas the SDK searches its own data for the
        // named city.
        for (PoiInfo info : places(option.city)) {
            if (option.keyword != null && (info.name.contains(option.keyword) || info.address.contains(option.keyword))) {
                found.add(info);
            }
        }
        int from = option.pageNum * option.pageCapacity;
        result.allPoi = found.subList(Math.min(from, found.size()), Math.min(from + option.pageCapacity, found.size()));
        result.error = result.allPoi.isEmpty() ? SearchResult.ERRORNO.RESULT_NOT_FOUND : SearchResult.ERRORNO.NO_ERROR;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
