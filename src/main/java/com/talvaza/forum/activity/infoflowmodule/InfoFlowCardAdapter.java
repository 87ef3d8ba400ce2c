/*
 * Shows a titled, horizontally scrolling strip of cards for one module entity as a single vlayout
 * row. Each holder owns an inner horizontal RecyclerView driven by its own CardAdapter. All
 * holders share the RecycledViewPool given to the constructor, so card views can be reused across
 * them. Binding rebuilds the header config from the entity and hands the entity's items, plus the
 * module offset, to the inner adapter.
 */
package com.talvaza.forum.activity.infoflowmodule;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvaza.forum.R;
import com.talvaza.forum.activity.infoflowmodule.commonview.ModuleTopView.ClassicModuleTopView;
import com.talvaza.forum.base.module.QfModuleAdapter;
import com.talvaza.forum.entity.infoflowmodule.InfoFlowCardEntity;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import shared.toolkit.util.Logger;
import app.module.view.config.TopViewConfig;

/**
 * 卡片轮播
 */
public class InfoFlowCardAdapter extends QfModuleAdapter<InfoFlowCardEntity, InfoFlowCardAdapter.CardHolder> {

    private Context context;
    private InfoFlowCardEntity entity;
    private LayoutHelper strategy;
    private LayoutInflater inflater;
    /**
     * Starts at 0 and is set to 1 in the constructor; no method in this class changes it
     * afterwards.
     */
    private int itemCount = 0;
    /**
     * Supplied by the caller and set on each holder's inner list in the CardHolder constructor.
     */
    private RecyclerView.RecycledViewPool viewPool;

    public InfoFlowCardAdapter(Context context, InfoFlowCardEntity entity, RecyclerView.RecycledViewPool viewPool) {
        this.context = context;
        this.strategy = new LinearLayoutHelper();
        itemCount = 1;
        this.entity = entity;
        this.viewPool = viewPool;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return strategy;
    }

    @Override
    public InfoFlowCardEntity getModuleData() {
        return entity;
    }

    @Override
    public CardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_info_flow_card, parent, false);
        return new CardHolder(itemView, context, viewPool);
    }


    @Override
    public void onBindViewHolderWithOffset(@NonNull CardHolder holder, int position, int offsetTotal) {
        Logger.e("dev","position========"+position);
        Logger.e("dev", "offsetTotal========" + offsetTotal + "getAdapterPosition========" + holder.getAdapterPosition() + "getLayoutPosition========" + holder.getLayoutPosition());

        TopViewConfig.Builder builder = new TopViewConfig.Builder();
        TopViewConfig moduleTopConfig = builder.setTitle(entity.title)
                .setShowTitle(entity.show_title)
                .setDescStatus(entity.desc_status)
                .setDescContent(entity.desc_content)
                .setDescDirect(entity.desc_direct)
                .build();

        holder.topView.setConfig(moduleTopConfig);

        // offsetTotal is passed along with the items, so the inner adapter receives the module's
        // overall position together with its data.
        holder.cardAdapter.setData(entity.getItems(), offsetTotal);

    }

    /**
     * Swaps the entity used by later binds and by getModuleData. Nothing here requests a rebind,
     * so the visible row keeps the old data until it is bound again.
     */
    public void setEntity(InfoFlowCardEntity entity) {
        this.entity = entity;
    }

    @Override
    public int getItemViewType(int position) {
        // The item view type is fixed, so every row of this adapter uses the same holder layout.
        return 204;
    }

    public static class CardHolder extends RecyclerView.ViewHolder {

        public ClassicModuleTopView topView;
        public RecyclerView recyclerView;
        public TextView titleView;
        public ImageView rightIcon;
        public CardAdapter cardAdapter;

        /**
         * Sets up the inner list once per holder with the shared pool, a horizontal
         * LinearLayoutManager and a new CardAdapter. Rebinds then only replace data through
         * cardAdapter.
         */
        public CardHolder(@NonNull View itemView, Context context, RecyclerView.RecycledViewPool viewPool) {
            super(itemView);
            topView = itemView.findViewById(R.id.top);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            titleView = itemView.findViewById(R.id.tv_title);
            rightIcon = itemView.findViewById(R.id.iv_right);
            cardAdapter = new CardAdapter(context);
            recyclerView.setRecycledViewPool(viewPool);
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            recyclerView.setAdapter(cardAdapter);
        }

        @Override
        public void finalize() throws Throwable {
            super.finalize();
        }
    }

}
