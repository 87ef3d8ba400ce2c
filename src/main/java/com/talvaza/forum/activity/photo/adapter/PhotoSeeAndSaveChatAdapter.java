/*
 * Builds each pager page on demand as a full-size Fresco view that fits its picture inside the
 * page. A tap on any page sends a fixed empty message to the handler supplied by the screen. The
 * list and handler are held as given, so the pager reflects the caller's list.
 */
package com.talvaza.forum.activity.photo.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * The pages of the chat picture viewer, one picture (url or local path) each; a tap on a picture
 * sends 1203 to the screen's handler, which closes it.
 */
public class PhotoSeeAndSaveChatAdapter extends PagerAdapter {
    private final Context context;
    private final List<String> photoList;
    private final Handler handler;

    public PhotoSeeAndSaveChatAdapter(Context context, List<String> photoList, Handler handler) {
        this.context = context;
        this.photoList = photoList;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        return photoList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Each page object is its own view, so identity comparison is enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // FIT_CENTER shows the whole picture inside the page, keeping its aspect ratio.
        SimpleDraweeView view = new SimpleDraweeView(context, new GenericDraweeHierarchyBuilder(context.getResources())
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER).build());
        String url = photoList.get(position);
        // A leading slash marks a local path, which is wrapped as a file uri; any other string is
        // parsed as a uri.
        view.setImageURI(url.startsWith("/") ? Uri.fromFile(new java.io.File(url)) : Uri.parse(url));
        // Sends 1203 on every tap; what happens next is up to the screen's handler.
        view.setOnClickListener(v -> handler.sendEmptyMessage(1203));
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the view added in instantiateItem, which is also the object returned for that
        // page.
        container.removeView((View) object);
    }
}
