/*
 * Lays out a special topic page as at most two RecyclerView rows: a vertical column holding all of
 * the page's modules and, when tabs exist, a full-height tab strip over a pager. setData replaces
 * the page and redraws both rows. The module row uses InfoFlowDelegateAdapter only to build its
 * sub-adapters, whose rows are created and bound by hand into a plain LinearLayout instead of
 * being recycled. The tab row builds one SpecialTopicChidFragment per tab from the tab's id plus
 * this adapter's tabId and sid.
 */
package com.talvaza.forum.fragment.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.talvaza.forum.activity.infoflowmodule.delegateadapter.InfoFlowDelegateAdapter;
import com.talvaza.forum.base.module.QfModuleAdapter;
import com.talvaza.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.talvaza.forum.fragment.home.SpecialTopicChidFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a special topic page: first its modules (top, head and feed of the page), then,
 * when the page has tabs, a tab strip over a pager of the tabs' own feeds (SpecialTopicChidFragment),
 * filling the list's height.
 */
public class HomeSpecialTopicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_MODULES = 1;
    private static final int TYPE_TABS = 2;

    private final Context context;
    private final int tabId;
    private final int sid;
    private final FragmentManager fragmentManager;
    /**
     * Null until setData is called, which leaves the list with no rows.
     */
    private ModuleDataEntity.DataEntity data;

    public HomeSpecialTopicAdapter(Context context, int tabId, int sid, FragmentManager fragmentManager) {
        this.context = context;
        this.tabId = tabId;
        this.sid = sid;
        this.fragmentManager = fragmentManager;
    }

    public void setData(ModuleDataEntity.DataEntity data) {
        this.data = data;
        notifyDataSetChanged();
    }

    private boolean hasTabs() {
        // A missing link anywhere in this chain means there is no tab row.
        return data != null && data.getExt() != null && data.getExt().getTabs() != null && data.getExt().getTabs().size() > 0;
    }

    @Override
    public int getItemCount() {
        // Example: data with two tabs gives 2 rows, data without ext gives 1, and no data gives 0.
        return data == null ? 0 : (hasTabs() ? 2 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_MODULES : TYPE_TABS;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_MODULES) {
            LinearLayout modules = new LinearLayout(context);
            modules.setOrientation(LinearLayout.VERTICAL);
            // Full width and wrapped height, so the module column grows to fit all of its rows.
            modules.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(modules) {
            };
        }
        return new TabsHolder(context);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TabsHolder) {
            ((TabsHolder) holder).bind(data.getExt().getTabs());
        } else {
            // The page's modules, made by the module list as in a feed, each row in turn.
            LinearLayout modules = (LinearLayout) holder.itemView;
            modules.removeAllViews();
            // A fresh delegate with its own pool and layout manager is built on every bind; only
            // its sub-adapters are used, and it is never attached to a RecyclerView.
            InfoFlowDelegateAdapter delegate = new InfoFlowDelegateAdapter(context, new RecyclerView.RecycledViewPool(), new VirtualLayoutManager(context));
            delegate.addData(data);
            for (QfModuleAdapter module : delegate.getAdapters()) {
                // Each row is created with the module's view type for that index and bound at
                // once, so the column holds every row of every module.
                for (int i = 0; i < module.getItemCount(); i++) {
                    RecyclerView.ViewHolder row = module.onCreateViewHolder(modules, module.getItemViewType(i));
                    module.onBindViewHolder(row, i);
                    modules.addView(row.itemView);
                }
            }
        }
    }

    private class TabsHolder extends RecyclerView.ViewHolder {
        final LinearLayout tabStrip;
        final ViewPager pager;

        TabsHolder(Context context) {
            super(new LinearLayout(context));
            LinearLayout root = (LinearLayout) itemView;
            root.setOrientation(LinearLayout.VERTICAL);
            // A MATCH_PARENT height makes the tab row as tall as the list, and the pager's weight
            // of 1 gives it the space below the strip.
            root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            tabStrip = new LinearLayout(context);
            root.addView(tabStrip, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            pager = new ViewPager(context);
            // A ViewPager needs an id for its fragments to attach to, and generateViewId gives
            // each holder a distinct one.
            pager.setId(View.generateViewId());
            root.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        }

        void bind(final List<ModuleDataEntity.DataEntity.ExtEntity.Tabs> tabs) {
            tabStrip.removeAllViews();
            final List<Fragment> pages = new ArrayList<>();
            // 12dp in pixels; at a density of 3.0 the padding is 36 px.
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            for (int i = 0; i < tabs.size(); i++) {
                // Copied into a final variable so that each tab's click listener keeps its own
                // index.
                final int index = i;
                TextView tab = new TextView(context);
                tab.setText(tabs.get(i).getTab_name());
                tab.setGravity(Gravity.CENTER);
                tab.setPadding(pad, pad, pad, pad);
                tab.setOnClickListener(v -> pager.setCurrentItem(index));
                tabStrip.addView(tab);
                pages.add(SpecialTopicChidFragment.newInstance(tabs.get(i).getTab_id(), tabId, sid));
            }
            // A new pager adapter on each bind replaces the pages; it uses the FragmentManager
            // given to the outer constructor.
            pager.setAdapter(new FragmentStatePagerAdapter(fragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                @NonNull
                @Override
                public Fragment getItem(int position) {
                    // Returns the fragment made in bind for that tab; the list stays fixed for the
                    // life of this pager adapter.
                    return pages.get(position);
                }

                @Override
                public int getCount() {
                    return pages.size();
                }
            });
        }
    }
}
