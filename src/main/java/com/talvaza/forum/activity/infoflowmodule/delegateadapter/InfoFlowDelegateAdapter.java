/*
 * Turns server module items into module adapters for the feed. The base class calls
 * addExtraSingleData for each item, which parses the item's data into the entity for its type and
 * appends a matching adapter. addWeatherData separately inserts or refreshes a weather module at
 * the top of the adapter list. The board-page subclasses reuse the same mapping.
 */
package com.talvaza.forum.activity.infoflowmodule.delegateadapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.talvaza.forum.activity.infoflowmodule.ClassifyInfoAdapter;
import com.talvaza.forum.activity.infoflowmodule.InfoFlowBigPicBannerAdapter;
import com.talvaza.forum.activity.infoflowmodule.InfoFlowCardAdapter;
import com.talvaza.forum.activity.infoflowmodule.SmartCloudAdapter;
import com.talvaza.forum.activity.infoflowmodule.InfoFlowBannerAdapter;
import com.talvaza.forum.activity.infoflowmodule.InfoFlowWeatherAdapter;
import com.talvaza.forum.base.module.BaseQfDelegateAdapter;
import com.talvaza.forum.base.module.QfModuleAdapter;
import com.talvaza.forum.entity.cloudad.SmartCloudAdEntity;
import com.talvaza.forum.entity.infoflowmodule.InfoFlowBigPicBannerEntity;
import com.talvaza.forum.entity.infoflowmodule.InfoFlowCardEntity;
import com.talvaza.forum.entity.infoflowmodule.InfoFlowIconEntranceEntity;
import com.talvaza.forum.entity.infoflowmodule.InfoFlowListEntity;
import com.talvaza.forum.entity.infoflowmodule.base.ModuleItemEntity;
import com.talvaza.forum.entity.weather.HomeWeatherEntity;

import java.util.List;

/**
 * The module list of the home and column feeds: type 114 items are info-flow entries, 2103
 * big-picture banners, 204 card rows, 320 icon grids, 510 ad slots (cloud ad), 1101 a chosen city's weather strip; the located city's weather strip, once set, is the first module. Types with no module adapter in the app are
 * skipped.
 */
public class InfoFlowDelegateAdapter extends BaseQfDelegateAdapter {
    /**
     * Kept so a later addWeatherData updates the same module instead of adding a second strip.
     */
    private InfoFlowWeatherAdapter weatherAdapter;

    public InfoFlowDelegateAdapter(Context context, RecyclerView.RecycledViewPool pool, VirtualLayoutManager layoutManager) {
        super(context, pool, layoutManager);
    }

    @Override
    public void addExtraSingleData(List<QfModuleAdapter> adapters, ModuleItemEntity item) {
        // Every case follows one rule: getInfoFlowEntity parses the data, and a null result adds
        // no adapter, so bad data drops only that module.
        switch (item.getType()) {
            case 114:
                InfoFlowListEntity entity = getInfoFlowEntity(item.getData(), InfoFlowListEntity.class);
                if (entity != null) {
                    // The banner adapter receives this delegate and the list being built, not only
                    // its entity.
                    adapters.add(new InfoFlowBannerAdapter(mContext, entity, this, adapters));
                }
                break;
            case 2103:
                InfoFlowBigPicBannerEntity banner = getInfoFlowEntity(item.getData(), InfoFlowBigPicBannerEntity.class);
                if (banner != null) {
                    adapters.add(new InfoFlowBigPicBannerAdapter(mContext, banner));
                }
                break;
            case 204:
                InfoFlowCardEntity card = getInfoFlowEntity(item.getData(), InfoFlowCardEntity.class);
                if (card != null) {
                    // Nested lists share the parent's RecycledViewPool, which is why the inner
                    // adapters use their own view types.
                    adapters.add(new InfoFlowCardAdapter(mContext, card, getRecycledViewPool()));
                }
                break;
            case 320:
                InfoFlowIconEntranceEntity icons = getInfoFlowEntity(item.getData(), InfoFlowIconEntranceEntity.class);
                if (icons != null) {
                    adapters.add(new ClassifyInfoAdapter(mContext, icons, getRecycledViewPool()));
                }
                break;
            case 1101:
                HomeWeatherEntity weather = getInfoFlowEntity(item.getData(), HomeWeatherEntity.class);
                if (weather != null) {
                    // Forces type 1 so InfoFlowWeatherAdapter shows the city line instead of state
                    // text, whatever type the server sent.
                    weather.setWeather_type(1);
                    adapters.add(new InfoFlowWeatherAdapter(weather));
                }
                break;
            case 510:
                SmartCloudAdEntity ad = getInfoFlowEntity(item.getData(), SmartCloudAdEntity.class);
                if (ad != null) {
                    adapters.add(new SmartCloudAdapter(mContext, ad, this));
                }
                break;
            default:
                break;
        }
    }

    /** Shows the weather strip (first module), or updates it when shown. */
    public void addWeatherData(HomeWeatherEntity weather) {
        // A rebuilt adapter list may no longer hold the old strip. In that case a fresh adapter is
        // made, rather than updating one that is no longer in the list.
        if (weatherAdapter == null || !getAdapters().contains(weatherAdapter)) {
            weatherAdapter = new InfoFlowWeatherAdapter(weather);
            // Index 0 makes the strip the first module, and setQfAdapters then passes the changed
            // list to the layout.
            getAdapters().add(0, weatherAdapter);
            setQfAdapters(getAdapters());
            notifyDataSetChanged();
        } else {
            // The strip is already in the list, so only its entity changes and its single row
            // rebinds.
            weatherAdapter.setEntity(weather);
        }
    }

    /** List positions of the images that shift their focus while scrolling (no such module yet). */
    public int[] getImageFocusPositions() {
        // Always empty, so callers get no positions.
        return new int[0];
    }
}
