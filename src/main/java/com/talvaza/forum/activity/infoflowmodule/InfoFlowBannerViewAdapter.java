/*
 * Shows a module ad inside a single-row vlayout slot. The adapter inflates a container layout. On
 * the first bind with a non-null item list, it passes the current activity, the items, the
 * holder's container and the module title to AdHelper.showModuleAd to fill that container.
 */
package com.talvaza.forum.activity.infoflowmodule;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvaza.forum.R;
import com.talvaza.forum.base.module.QfModuleAdapter;
import com.talvaza.forum.entity.infoflowmodule.base.ModuleItemEntity;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import shared.toolkit.util.AppContext;
import app.common2.AdHelper;

import java.util.List;

public class InfoFlowBannerViewAdapter extends QfModuleAdapter<List<ModuleItemEntity>, InfoFlowBannerViewAdapter.BannerHolder> {

    private List<ModuleItemEntity> items;
    private Context context;
    private LayoutHelper strategy;
    private LayoutInflater inflater;
    private String title;
    /**
     * Set in the constructor and cleared on the first load, so the ad request runs at most once
     * per adapter instance. Later binds, even to a new holder, leave the container untouched.
     */
    private boolean firstBind;

    public InfoFlowBannerViewAdapter(Context context, List<ModuleItemEntity> banners, String title) {
        this.context = context;
        // SingleLayoutHelper matches the fixed item count of one.
        this.strategy = new SingleLayoutHelper();
        this.items = banners;
        this.title = title;
        firstBind = true;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return strategy;
    }

    @Override
    public List<ModuleItemEntity> getModuleData() {
        return items;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 5021;
    }

    @NonNull
    @Override
    public BannerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_gdt_banner, parent, false);
        return new BannerHolder(itemView);
    }

    @Override
    public void onBindViewHolderWithOffset(@NonNull BannerHolder holder, int position, int offsetTotal) {
        // the ad is only loaded on the first bind
        if (firstBind && items != null) {
            // If items is null this line is never reached, so the flag stays true and the check is
            // repeated on every bind.
            firstBind = false;
            // The ad is shown against the current activity from AppContext, not the adapter's
            // stored context.
            AdHelper.showModuleAd(AppContext.getCurrentActivity(), items, holder.container, title);
        }
    }

    public static class BannerHolder extends RecyclerView.ViewHolder {

        public FrameLayout container;

        public BannerHolder(@NonNull View itemView) {
            super(itemView);
            // The view with id rl_root is typed as FrameLayout, so the layout must declare it as
            // one.
            container = itemView.findViewById(R.id.rl_root);
        }

        @Override
        public void finalize() throws Throwable {
            super.finalize();
        }
    }
}
