/*
 * A GridView is filled from the serialized recommendList extra, and a missing extra is treated as
 * an empty list. Each cell loads its entity's image URL as the cover. A tap uses the row id from
 * getItemId, which is the entity's id, to build a pai link opened through NavigationUtils.
 */
package com.talvaza.forum.activity.video;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talvaza.forum.R;
import com.talvaza.forum.base.BaseActivity;
import com.talvaza.forum.entity.pai.newpai.PaiRecommendVideoEntity;

import java.util.ArrayList;
import java.util.List;

import app.common2.NavigationUtils;
import app.common2.SessionNavigator;
import app.imageloader.ImageLoader;

/**
 * Recommended videos offered once the pager runs out: the covers of the recommendList it is given.
 * A tap opens that video's pai detail through its link, as the pai list does.
 */
public class VideoRecommendActivity extends BaseActivity {

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_video_recommend);
        // The extra must hold a serialized List of PaiRecommendVideoEntity, since it is cast to
        // that type without checking.
        List<PaiRecommendVideoEntity> extra = (List<PaiRecommendVideoEntity>) getIntent().getSerializableExtra("recommendList");
        // A missing extra becomes an empty list, so the grid shows no cells instead of failing on
        // a null list.
        final List<PaiRecommendVideoEntity> list = extra == null ? new ArrayList<PaiRecommendVideoEntity>() : extra;
        GridView gridView = findViewById(R.id.gridView);
        gridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public Object getItem(int position) {
                return list.get(position);
            }

            @Override
            public long getItemId(int position) {
                // The click listener relies on this id being the entity's id, because it builds
                // the link from id rather than position.
                return list.get(position).getId();
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled cell is reused, but the cover is loaded again on every call, so a
                // reused cell shows the cover of its new position.
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.item_video_recommend, parent, false);
                }
                ImageLoader.loadUrl((SimpleDraweeView) convertView.findViewById(R.id.sdv_cover), list.get(position).getImgUrl());
                return convertView;
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For id 42, the suffix passed in is "://pai?id=42", and
                // SessionNavigator.getPinyinAppName supplies the rest of the link.
                NavigationUtils.openUrl(mContext, SessionNavigator.getPinyinAppName("://pai?id=" + id), false);
            }
        });
    }

    @Override
    public void setAppTheme() {
        // BaseActivity calls setAppTheme before init, so turning the loading layer off here takes
        // effect before setContentView and the grid becomes the content directly.
        setIsShowLoadingView(false);
    }
}
