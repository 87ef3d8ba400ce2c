/*
 * Renders a single entity as one row in the vlayout feed. The view type is the constructor's type,
 * and onCreateViewHolder turns it into a picture count, so holders with different picture slots
 * never mix. Binding fills the title, summary, author line and each picture slot, skipping image
 * loads already in place. A tap goes to the custom listener if one is set, otherwise to
 * navigation.
 */
package com.talvaza.forum.activity.infoflowmodule;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.talvaza.forum.base.module.BaseQfDelegateAdapter;
import com.talvaza.forum.base.module.QfModuleAdapter;
import com.talvaza.forum.entity.infoflowmodule.InfoFlowListEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.common2.NavigationUtils;
import app.imageloader.ImageLoader;

/**
 * One info-flow entry (a thread or link) of type 111, 112 or 113: its title, summary, author and
 * pictures (none, the first, the first three); a tap opens its link.
 */
public class InfoFlowListAdapter extends QfModuleAdapter<InfoFlowListEntity, InfoFlowListAdapter.ListHolder> {
    private final Context context;
    private final InfoFlowListEntity entity;
    private final int type;
    /**
     * Optional; null means a tap navigates.
     */
    private BaseQfDelegateAdapter.ItemClickListener<InfoFlowListEntity> itemClickListener;

    public InfoFlowListAdapter(Context context, InfoFlowListEntity entity, int type) {
        this.context = context;
        this.entity = entity;
        this.type = type;
    }

    /** A tap hands the entity to this listener (when set) instead of opening its link. */
    public InfoFlowListAdapter setOnItemClickListener(BaseQfDelegateAdapter.ItemClickListener<InfoFlowListEntity> listener) {
        this.itemClickListener = listener;
        // Returns this so it can be chained after the constructor.
        return this;
    }

    @Override
    public InfoFlowListEntity getModuleData() {
        return entity;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new SingleLayoutHelper();
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The type given to the constructor decides the holder shape below.
        return type;
    }

    @Override
    public ListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 113 gives 3 picture slots, 112 gives one, and any other type gives none.
        return new ListHolder(parent.getContext(), viewType == 113 ? 3 : viewType == 112 ? 1 : 0);
    }

    @Override
    protected void onBindViewHolderWithOffset(ListHolder holder, int position, int offsetTotal) {
        holder.title.setText(entity.getTitle());
        holder.desc.setText(entity.getDesc());
        // A null or empty summary collapses the line instead of leaving a blank gap.
        holder.desc.setVisibility(entity.getDesc() == null || entity.getDesc().isEmpty() ? View.GONE : View.VISIBLE);
        // A post of this phone's own (sending, failed, just sent) shows its publish state there.
        boolean publishing = entity.getPublishState() != null && !entity.getPublishState().isEmpty();
        // A null or empty publish state falls back to user_name.
        holder.author.setText(publishing ? entity.getPublishState() : entity.getUser_name());
        for (int i = 0; i < holder.pictures.size(); i++) {
            // A row bound again (the list binds each row again as its footer changes) keeps the
            // picture it shows or loads: loading it again would cancel the request in flight.
            String url = entity.getAttaches() != null && i < entity.getAttaches().size() ? entity.getAttaches().get(i).getUrl() : null;
            if (!Objects.equals(url, holder.pictures.get(i).getTag())) {
                holder.pictures.get(i).setTag(url);
                if (url == null) {
                    // A null URI empties a slot that showed an earlier entity's picture.
                    holder.pictures.get(i).setImageURI((String) null);
                } else {
                    ImageLoader.loadUrl(holder.pictures.get(i), url);
                }
            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.itemClick(entity);
                    return;
                }
                // Without a custom listener, the entity's direct link and need_login go to
                // NavigationUtils.
                NavigationUtils.navigate(context, entity.getDirect(), entity.getNeed_login());
            }
        });
    }

    static class ListHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView desc;
        final TextView author;
        final List<SimpleDraweeView> pictures = new ArrayList<>();

        ListHolder(Context context, int pictureCount) {
            super(new LinearLayout(context));
            LinearLayout root = (LinearLayout) itemView;
            root.setOrientation(LinearLayout.VERTICAL);
            // 12dp in pixels, which is 36 px at density 3. The same value also sets the picture
            // height below.
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            root.setPadding(pad, pad, pad, pad);
            root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            title = new TextView(context);
            title.setTextSize(16);
            desc = new TextView(context);
            author = new TextView(context);
            author.setTextSize(12);
            root.addView(title);
            root.addView(desc);
            root.addView(author);
            LinearLayout row = new LinearLayout(context);
            // A weight sum of 3 with weight 1 per picture makes each a third of the width. A
            // single picture (type 112) therefore takes a third, not the full row.
            row.setWeightSum(3);
            for (int i = 0; i < pictureCount; i++) {
                SimpleDraweeView picture = new SimpleDraweeView(context);
                // The height is pad*8, i.e. 96dp (288 px at density 3).
                row.addView(picture, new LinearLayout.LayoutParams(0, pad * 8, 1));
                pictures.add(picture);
            }
            // The row is added even with no pictures, and is then empty.
            root.addView(row);
        }
    }
}
