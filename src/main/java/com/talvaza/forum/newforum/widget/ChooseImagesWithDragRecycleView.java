/*
 * Keeps a reference to one module and edits its attaches list in place, so the module reflects
 * every pick and removal with no copy to write back. dealWithData must run first: it stores the
 * module and the limit, makes sure the list exists, and only then installs the adapter, which
 * reads both. The adapter shows one cell per attachment plus a trailing add cell. Tapping that
 * cell starts the picker, and its callback appends attachments up to the limit and redraws the
 * grid.
 */
package com.talvaza.forum.newforum.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talvaza.forum.R;
import com.talvaza.forum.entity.common.CommonAttachEntity;
import com.talvaza.forum.entity.photo.FileEntity;
import com.talvaza.forum.newforum.entity.ForumItemEntity;
import com.talvaza.forum.newforum.utils.ForumPublishDataManager;

import java.util.ArrayList;

import app.photo.upload.PhotoUploader;

/**
 * The images of a text-and-images module, a grid with an add cell while fewer than the maximum
 * are chosen: the add cell picks and uploads images (PhotoUploader) into the module's attaches;
 * a long press on an image removes it.
 */
public class ChooseImagesWithDragRecycleView extends RecyclerView {
    private ForumItemEntity item;
    private int max;

    public ChooseImagesWithDragRecycleView(@NonNull Context context) {
        this(context, null);
    }

    public ChooseImagesWithDragRecycleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Three columns, but onCreateViewHolder sizes each cell to a quarter of the screen width,
        // whatever the view's own width is.
        setLayoutManager(new GridLayoutManager(context, 3));
    }

    public void dealWithData(ForumItemEntity item, int max) {
        this.item = item;
        this.max = max;
        if (item.attaches == null) {
            item.attaches = new ArrayList<>();
        }
        setAdapter(new ImagesAdapter());
    }

    private void pick() {
        // Images only, with video hidden, compression on and the camera offered. Upload after pick
        // is on, and the callback builds each url from the file's url key.
        PhotoUploader.getInstance().setMediaType(0).setCompress(true).setShowCamera(true)
                .setUploadAfterPick(true).setShowVideo(false)
                .start(files -> {
                    for (FileEntity file : files) {
                        // Files past the limit are dropped: with 7 of 9 already chosen and 4
                        // picked, only the first 2 are added.
                        if (item.attaches.size() >= max) {
                            break;
                        }
                        CommonAttachEntity attach = new CommonAttachEntity();
                        // The url is qiniu_prefix joined directly to the file's key; the same
                        // string is stored as the origin url, and every attachment added here gets
                        // type 0.
                        attach.setUrl(ForumPublishDataManager.getInstance().publishInitConfig.qiniu_prefix + file.getUrlKey());
                        attach.setOrigin_url(attach.getUrl());
                        attach.setWidth(file.getWidth());
                        attach.setHeight(file.getHeight());
                        attach.setType(0);
                        item.attaches.add(attach);
                    }
                    getAdapter().notifyDataSetChanged();
                });
    }

    private class ImagesAdapter extends Adapter<ViewHolder> {
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            SimpleDraweeView image = new SimpleDraweeView(parent.getContext());
            int size = parent.getResources().getDisplayMetrics().widthPixels / 4;
            image.setLayoutParams(new ViewGroup.LayoutParams(size, size));
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return new ViewHolder(image) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            SimpleDraweeView image = (SimpleDraweeView) holder.itemView;
            // A position equal to the list size can only be the trailing add cell, because
            // getItemCount adds that cell only below the limit. A recycled view has the other
            // kind's listener cleared, so a stale click or long press does not carry over.
            if (position == item.attaches.size()) {
                image.setImageResource(R.mipmap.icon_add_image);
                image.setOnClickListener(v -> pick());
                image.setOnLongClickListener(null);
            } else {
                CommonAttachEntity attach = item.attaches.get(position);
                image.setImageURI(attach.getUrl());
                image.setOnClickListener(null);
                image.setOnLongClickListener(v -> {
                    // The attachment is removed by object, not by position, so the captured
                    // attachment is the one removed even after earlier removals have shifted
                    // positions. The full refresh then rebinds every cell and can bring back the
                    // add cell.
                    item.attaches.remove(attach);
                    notifyDataSetChanged();
                    return true;
                });
            }
        }

        @Override
        public int getItemCount() {
            // One extra cell while below the limit: 5 of 9 gives 6 cells, the last being the add
            // cell; 9 of 9 gives 9 cells and no add cell.
            return item.attaches.size() + (item.attaches.size() < max ? 1 : 0);
        }
    }
}
