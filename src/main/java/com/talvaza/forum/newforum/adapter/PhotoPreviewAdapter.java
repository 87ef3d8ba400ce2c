/*
 * Builds ViewPager pages from a list of attachments: a VideoView for type 2 and a SimpleDraweeView
 * for anything else. Each page fills the container, and the view itself is returned as the page
 * key. At most one video plays at a time: the field playing remembers it, a tap on another video
 * stops the old one first, and destroying the playing page stops it. getItemPosition makes every
 * page rebuild on notifyDataSetChanged, so the pages always match the current list.
 */
package com.talvaza.forum.newforum.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talvaza.forum.entity.common.CommonAttachEntity;

import java.io.File;
import java.util.List;

/**
 * The preview pages of a post's attachments: a picture per page, or (type 2) a video that plays
 * when tapped. The pages follow the list as it changes (an item removed drops its page).
 */
public class PhotoPreviewAdapter extends PagerAdapter {
    private final Context context;
    private final List<CommonAttachEntity> list;
    private final Activity activity;
    /**
     * The video started last by a tap, or null; cleared by stopPlayView.
     */
    private VideoView playing;

    public PhotoPreviewAdapter(Context context, List<CommonAttachEntity> list, Activity activity) {
        this.context = context;
        this.list = list;
        this.activity = activity;
    }

    /** Stops the video that is playing, if any. */
    public void stopPlayView() {
        if (playing != null) {
            playing.stopPlayback();
            playing = null;
        }
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        CommonAttachEntity entity = list.get(position);
        final Uri uri = toUri(entity.getUrl());
        View page;
        if (entity.getType() == 2) {
            final VideoView video = new VideoView(context);
            video.setVideoURI(uri);
            video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stopPlayView();
                    playing = video;
                    // Setting the URI again before start lets a video that stopPlayView stopped be
                    // played again.
                    video.setVideoURI(uri);
                    video.start();
                }
            });
            page = video;
        } else {
            SimpleDraweeView image = new SimpleDraweeView(context);
            image.setImageURI(uri);
            page = image;
        }
        container.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if (object == playing) {
            stopPlayView();
        }
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE has ViewPager drop and re-create every page, so a removed item leaves no
        // page behind.
        return POSITION_NONE;
    }

    private static Uri toUri(String url) {
        // Paths starting with "/" become file URIs; anything else is parsed as given. The
        // concatenation turns a null url into the text "null" instead of passing null.
        return url != null && url.startsWith("/") ? Uri.fromFile(new File(url)) : Uri.parse("" + url);
    }
}
