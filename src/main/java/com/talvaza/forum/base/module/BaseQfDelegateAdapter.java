/*
 * Builds a vlayout list out of per-module sub-adapters. Server items are read into module
 * adapters, kept in order in adapters, numbered, and handed to the delegate with one trailing
 * footer each time the list changes. Thread items are built here; every other type goes to
 * addExtraSingleData. Because the delegate's position lookup shifts as modules come and go, each
 * bound row remembers the sub-adapter that bound it, and later row events go there. Footer state
 * changes are posted to the main thread and show as one text row, or none.
 */
package com.talvaza.forum.base.module;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.alibaba.fastjson.JSON;
import com.talvaza.forum.activity.infoflowmodule.InfoFlowListAdapter;
import com.talvaza.forum.entity.infoflowmodule.InfoFlowListEntity;
import com.talvaza.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.talvaza.forum.entity.infoflowmodule.base.ModuleItemEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The list adapter of a module page: it turns each module item (top, head, feed) into a module
 * adapter (addExtraSingleData, by type), shows them one after another, and ends with a footer
 * that tells the paging state: 1103 loading, 1104 more to come, 1105 no more, 1106 (or any other)
 * failed, tap to retry.
 */
public class BaseQfDelegateAdapter extends DelegateAdapter {
    /**
     * The footer shows exactly when its state lies in 1103..1106, so these four values must stay
     * consecutive for getItemCount's range test.
     */
    public static final int FOOTER_LOADING = 1103;
    public static final int FOOTER_MORE = 1104;
    public static final int FOOTER_NO_MORE = 1105;
    public static final int FOOTER_FAILED = 1106;

    /** Told which entity a tapped list item (types 111, 112, 113) holds, instead of opening its link. */
    public interface ItemClickListener<T> {
        void itemClick(T entity);
    }

    /** Told which footer state was tapped. */
    public interface FooterClickListener {
        void onFooterClick(int state);
    }

    protected Context mContext;
    private final RecyclerView.RecycledViewPool recycledViewPool;
    /**
     * Modules in display order; setQfAdapters numbers them by their index here.
     */
    private final List<QfModuleAdapter> adapters = new ArrayList<>();
    /**
     * One footer for the adapter's whole life, always appended after the modules.
     */
    private final FooterAdapter footer = new FooterAdapter();
    private FooterClickListener footerClickListener;
    private ItemClickListener<InfoFlowListEntity> itemClickListener;
    /**
     * Only stored here; modules read it through getContainerHeight.
     */
    private int containerHeight;
    /** The module that bound each row: a row's attach, detach and recycle go to it, not to the module now at the row's old position. */
    private final Map<RecyclerView.ViewHolder, DelegateAdapter.Adapter> rowModules = new WeakHashMap<>();

    public BaseQfDelegateAdapter(Context context, RecyclerView.RecycledViewPool pool, VirtualLayoutManager layoutManager) {
        super(layoutManager);
        this.mContext = context;
        this.recycledViewPool = pool;
    }

    /** The data of a module item as the entity class, or null when it can't be read as one. */
    public static <T> T getInfoFlowEntity(Object data, Class<T> cls) {
        try {
            // Writes data back to JSON text and parses that as cls, so a map-shaped payload
            // becomes the entity; any exception in either step gives null.
            return JSON.parseObject(JSON.toJSONString(data), cls);
        } catch (Exception e) {
            return null;
        }
    }

    /** Subclasses add the module adapter(s) of an item's type to adapters. */
    public void addExtraSingleData(List<QfModuleAdapter> adapters, ModuleItemEntity item) {
    }

    /** Thread list items (111, 112, 113: no, one or two, three or more images) are the base's own; other types are the subclass's. */
    public void addSingleData(ModuleItemEntity item) {
        if (item == null) {
            return;
        }
        // Example: an item of type 112 whose data parses becomes one InfoFlowListAdapter of type
        // 112; if it doesn't parse, it is dropped and addExtraSingleData is not called either.
        if (item.getType() == 111 || item.getType() == 112 || item.getType() == 113) {
            InfoFlowListEntity entity = getInfoFlowEntity(item.getData(), InfoFlowListEntity.class);
            if (entity != null) {
                // The click listener is passed as it is now; setting one later doesn't reach
                // adapters already built.
                adapters.add(new InfoFlowListAdapter(mContext, entity, item.getType()).setOnItemClickListener(itemClickListener));
            }
            return;
        }
        addExtraSingleData(adapters, item);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        // Records the sub-adapter that owns the position at bind time; the weak map lets the entry
        // go with the holder.
        rowModules.put(holder, findAdapterByPosition(position).second);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // A holder never bound through this adapter gets no forwarded call.
        if (rowModules.containsKey(holder)) {
            rowModules.get(holder).onViewAttachedToWindow(holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (rowModules.containsKey(holder)) {
            rowModules.get(holder).onViewDetachedFromWindow(holder);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (rowModules.containsKey(holder)) {
            rowModules.get(holder).onViewRecycled(holder);
        }
    }

    public void setOnItemClickListener(ItemClickListener<InfoFlowListEntity> listener) {
        this.itemClickListener = listener;
    }

    /** Appends the modules of a page (top, head, feed) and shows them. */
    public void addData(ModuleDataEntity.DataEntity data) {
        if (data != null) {
            // Top, head and feed are added in that order, each skipped when null; items keep their
            // server order within a list.
            for (List<ModuleItemEntity> list : new List[]{data.getTop(), data.getHead(), data.getFeed()}) {
                if (list != null) {
                    for (ModuleItemEntity item : list) {
                        addSingleData(item);
                    }
                }
            }
        }
        // Runs even when data is null, so the footer is always re-added and the list redrawn.
        setQfAdapters(adapters);
        notifyDataSetChanged();
    }

    /** Shows the modules of a page in place of those shown. */
    public void setData(ModuleDataEntity.DataEntity data) {
        // Clears first, so addData rebuilds from nothing rather than appending.
        adapters.clear();
        addData(data);
    }

    /** Appends the items' modules and shows them. */
    public void addData(List<ModuleItemEntity> items) {
        if (items != null) {
            for (ModuleItemEntity item : items) {
                addSingleData(item);
            }
        }
        setQfAdapters(adapters);
        notifyDataSetChanged();
    }

    public void cleanData() {
        // Same as cleanDataWithNotify: the footer stays and keeps its state.
        cleanDataWithNotify();
    }

    /** Shows the given modules, followed by the footer. */
    public void setQfAdapters(List<QfModuleAdapter> list) {
        // Example: three modules get positions 0, 1 and 2, and the footer follows as the
        // delegate's fourth sub-adapter.
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setModulePosition(i);
        }
        // A copy, so the footer never enters the caller's list.
        List<DelegateAdapter.Adapter> shown = new ArrayList<DelegateAdapter.Adapter>(list);
        shown.add(footer);
        setAdapters(shown);
    }

    /** Drops every module (the footer stays) and redraws. */
    public void cleanDataWithNotify() {
        adapters.clear();
        setQfAdapters(adapters);
        notifyDataSetChanged();
    }

    public List<QfModuleAdapter> getAdapters() {
        // The live list, not a copy: changes to it show only after setQfAdapters and a redraw.
        return adapters;
    }

    public RecyclerView.RecycledViewPool getRecycledViewPool() {
        return recycledViewPool;
    }

    /** The height of the list, for modules that fill the page. */
    public void setContainerHeight(int height) {
        this.containerHeight = height;
    }

    public int getContainerHeight() {
        return containerHeight;
    }

    /**
     * The footer takes the state and is redrawn after the current pass: the state is also set from
     * the list's scroll callback, as its layout reaches the end, and a footer that goes (an empty
     * list's) changes the list's count, which the list learns only from the redraw.
     */
    public void setFooterState(final int state) {
        // Posted even when called on the main thread, so getFooterState returns the previous state
        // until the posted runnable runs.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                footer.state = state;
                footer.notifyDataSetChanged();
            }
        });
    }

    public int getFooterState() {
        return footer.state;
    }

    public void setOnFooterClickListener(FooterClickListener listener) {
        this.footerClickListener = listener;
    }

    private class FooterAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
        /** No footer until the list's paging sets one: a list nothing pages shows none. */
        int state;

        @Override
        public LayoutHelper onCreateLayoutHelper() {
            return new SingleLayoutHelper();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView text = new TextView(parent.getContext());
            text.setGravity(Gravity.CENTER);
            // 12dp in pixels: with density 2.0 the padding is 24px on each side.
            int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
            text.setPadding(pad, pad, pad, pad);
            text.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(text) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            TextView text = (TextView) holder.itemView;
            switch (state) {
                case FOOTER_LOADING:
                    text.setText("正在加载…");
                    break;
                case FOOTER_MORE:
                    text.setText("上拉加载更多");
                    break;
                case FOOTER_NO_MORE:
                    text.setText("已经到底了");
                    break;
                default:
                    text.setText("加载失败，点击重试");
                    break;
            }
            // The listener reads state when tapped, not when bound, so it reports the footer's
            // current state.
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (footerClickListener != null) {
                        footerClickListener.onFooterClick(state);
                    }
                }
            });
        }

        /** A state other than the four footer states (a header list's 0 ...) shows no footer. */
        @Override
        public int getItemCount() {
            // Example: 0 gives no row, 1104 gives one row, 1107 gives no row.
            return state >= FOOTER_LOADING && state <= FOOTER_FAILED ? 1 : 0;
        }

        @Override
        public int getItemViewType(int position) {
            return 1100;
        }
    }
}
