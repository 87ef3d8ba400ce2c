/*
 * Backs an AbsListView with the caller's path list and builds each tile as a square
 * SimpleDraweeView a third of the parent's width. The adapter keeps no copy of the list. The
 * caller changes the list and then calls refresh, which posts notifyDataSetChanged to the main
 * thread and then tells the listener.
 */
package app.client.core.page.publish.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talvaza.forum.R;

import java.util.List;

import app.imageloader.ImageLoader;

/**
 * The publish screen's picked photos, one square tile each; the entry "add" is the tile that opens
 * the picker. The adapter shows the caller's own list.
 */
public class PhotoGridAdapter extends BaseAdapter {
    /** Told after the grid has been redrawn from the list. */
    public interface OnRefreshListener {
        void onRefresh();
    }

    private final Context context;
    private final List<String> paths;
    private OnRefreshListener listener;

    public PhotoGridAdapter(Context context, List<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    public void setListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * Redraws the grid once the caller has finished changing the list (the redraw is posted, so a
     * caller may clear the list, call this, then fill it again).
     */
    public void refresh() {
        // Posting puts the redraw on the main looper's queue. refresh may therefore be called from
        // any thread, and the listener runs on the main thread after the grid has been told of the
        // change.
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            notifyDataSetChanged();
            if (listener != null) {
                listener.onRefresh();
            }
        });
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SimpleDraweeView tile = convertView instanceof SimpleDraweeView ? (SimpleDraweeView) convertView : new SimpleDraweeView(context);
        // Before layout the parent's width is 0, so a side of 240 px is used; a grid 900 px wide
        // gives 300 px tiles.
        int side = parent.getWidth() > 0 ? parent.getWidth() / 3 : 240;
        tile.setLayoutParams(new AbsListView.LayoutParams(side, side));
        String path = paths.get(position);
        if ("add".equals(path)) {
            tile.setActualImageResource(R.mipmap.icon_pai_publish_add_photo);
        } else {
            ImageLoader.loadStaticImage(tile, path.startsWith("file://") || path.startsWith("http") ? path : "file://" + path, 200, 200);
        }
        return tile;
    }
}
