/*
 * Shows reply pictures from local file paths as square, centre-cropped thumbnails in a
 * RecyclerView. The adapter keeps its own list of paths. addData and clearData change that list
 * and redraw every row.
 */
package com.talvaza.forum.activity.Forum.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The pictures picked for a reply on the thread page, one square thumbnail each (file paths). */
public class PostAlbumAdapter extends RecyclerView.Adapter<PostAlbumAdapter.Holder> {
    private final Context context;
    /**
     * Owned by the adapter; addData copies the given paths into it, so the caller's list can
     * change afterwards.
     */
    private final List<String> paths = new ArrayList<>();

    public PostAlbumAdapter(Context context) {
        this.context = context;
    }

    public void addData(List<String> more) {
        paths.addAll(more);
        // Every row is redrawn, not only the new ones.
        notifyDataSetChanged();
    }

    public void clearData() {
        paths.clear();
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView image = new ImageView(context);
        // A quarter of the parent's width, so four thumbnails fill a row: a parent 1080 px wide
        // gives 270 px squares. Before the first layout the width is 0, so a fixed 160 px is used.
        int side = parent.getWidth() > 0 ? parent.getWidth() / 4 : 160;
        image.setLayoutParams(new RecyclerView.LayoutParams(side, side));
        // Centre crop fills the square and cuts off whatever overflows, so pictures that are not
        // square are not squashed.
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new Holder(image);
    }

    /**
     * Each row loads its picture straight from the file path as a file Uri.
     */
    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ((ImageView) holder.itemView).setImageURI(Uri.fromFile(new File(paths.get(position))));
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(ImageView itemView) {
            super(itemView);
        }
    }
}
