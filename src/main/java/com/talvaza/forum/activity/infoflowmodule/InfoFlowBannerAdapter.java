/*
 * Renders a single info-flow entry as one row inside a vlayout delegate adapter and handles taps
 * on it. Binding hands the entity and its read flag to the holder's bindDataBanner. The holder's
 * banner callback removes this module from the delegate adapter and adapter list given to the
 * four-argument constructor. A tap on the row does one of two things. Entries from the Baidu feed
 * fire their click-report URLs and open a detail screen. Other entries navigate to the entry's
 * direct target and record read state, ad traffic and module-click statistics.
 */
package com.talvaza.forum.activity.infoflowmodule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.talvaza.forum.R;
import com.talvaza.forum.activity.Forum.ForumPlateActivity;
import com.talvaza.forum.activity.baiduinfoflowmodule.BaiduInfoFlowDetailActivity;
import com.talvaza.forum.activity.infoflowmodule.viewholder.BaseView;
import com.talvaza.forum.base.module.BaseQfDelegateAdapter;
import com.talvaza.forum.base.module.QfModuleAdapter;
import com.talvaza.forum.entity.infoflowmodule.InfoFlowListEntity;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import app.network.RetrofitClient;
import shared.toolkit.util.AppContext;
import base.util.StringUtils;
import app.network.api.BaiduFlowApi;
import app.forum.core.manager.DiscoverViewStateManager;
import app.common2.NavigationUtils;
import lib.forum.app.util.StatisticsUtils;
import app.common.core.widget.listener.NoDoubleClickListener;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.List;

/**
 * banner 组件
 */
public class InfoFlowBannerAdapter extends QfModuleAdapter<InfoFlowListEntity, BaseView> {

    private Context context;
    private InfoFlowListEntity entity;

    /**
     * Only the four-argument constructor sets this field and adapters. With the two-argument
     * constructor both stay null and are still passed to removeModule when the banner is closed.
     */
    private BaseQfDelegateAdapter delegateAdapter;
    private List<QfModuleAdapter> adapters;

    public InfoFlowBannerAdapter(Context context, InfoFlowListEntity entity) {
        this.context = context;
        this.entity = entity;
    }

    public InfoFlowBannerAdapter(Context context, InfoFlowListEntity entity, BaseQfDelegateAdapter delegateAdapter, List<QfModuleAdapter> adapters) {
        this(context, entity);
        this.delegateAdapter = delegateAdapter;
        this.adapters = adapters;
    }

    /**
     * Queues one asynchronous BaiduFlowApi request for each non-empty URL. A null list sends
     * nothing, and null or empty entries are skipped. Neither callback acts on the result, so
     * reporting never changes the click flow.
     */
    private void reportUrls(List<String> reportUrls) {
        if (reportUrls != null) {
            for (String url : reportUrls) {
                if (!StringUtils.isEmpty(url))
                    RetrofitClient.getInstance().create(BaiduFlowApi.class).fetchUrl(url).enqueue(new Callback<Void>() {
                        @Override
                        public void onFailure(Call<Void> call, Throwable t) {
                            t.getMessage();
                        }

                        @Override
                        public void onResponse(Call<Void> call, Response<Void> response) {

                        }
                    });
            }
        }
    }

    @Override
    public BaseView onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_info_flow_banner, parent, false);
        return new BaseView(itemView);
    }

    @Override
    public void onBindViewHolderWithOffset(@NonNull BaseView holder, int position, int offsetTotal) {
        // The read flag is read once per bind, so the click handler below tests the state at bind
        // time, not at click time.
        final boolean hasRead = entity.getHasRead();
        holder.bindDataBanner(context, hasRead, entity, new BaseView.BannerClickListener() {
            @Override
            public void onClick(View clickView) {
                // Passes this adapter itself so it can be dropped from both the shared adapter
                // list and the delegate adapter.
                removeModule(delegateAdapter, adapters, InfoFlowBannerAdapter.this);
            }
        });

        holder.convertView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Baidu entries are marked read by info_flow_id, while the other branch uses
                // getId(), so the two branches record read state under different keys.
                if (entity.isFromBaiduFlow()) {
                    if (!hasRead) {
                        DiscoverViewStateManager.markAsRead(entity.getInfo_flow_id());
                        notifyItemChanged(position);
                    }
                    // The click reports are only queued before the detail screen starts, so the
                    // launch does not wait for them.
                    reportUrls(entity.getClickDc());
                    Bundle bundle = new Bundle();
                    bundle.putString("url", entity.getBaidu_flow_url());
                    bundle.putString("title", "详情");
                    bundle.putString("id", entity.getInfo_flow_id() + "");
                    // The intent is built from, and started on, AppContext.getCurrentActivity()
                    // rather than the stored context. The id extra is info_flow_id converted to a
                    // string.
                    Intent intent = new Intent(AppContext.getCurrentActivity(), BaiduInfoFlowDetailActivity.class);
                    intent.putExtras(bundle);
                    AppContext.getCurrentActivity().startActivity(intent);
                } else {
                    // Non-Baidu taps navigate first, then mark the entry read and request a rebind
                    // of this row whatever the earlier read flag was.
                    NavigationUtils.navigate(context, entity.getDirect(), entity.getNeed_login());
                    DiscoverViewStateManager.markAsRead(String.valueOf(entity.getId()));
                    notifyItemChanged(position);
                    // Ad statistics are sent only when the advert id is non-zero. The position
                    // string depends on whether the current activity is a ForumPlateActivity, and
                    // the same string goes to both the traffic report and the click report.
                    if (entity.getAdvert_id() != 0) {
                        String ad_position;
                        if (AppContext.getCurrentActivity() != null && AppContext.getCurrentActivity() instanceof ForumPlateActivity) {
                            ad_position = "8_3";
                        } else {
                            ad_position = "4_2";
                        }
                        //流量统计
                        StatisticsUtils.reportAdTraffic(context, 0, ad_position, String.valueOf(entity.getId()));
                        //埋点
                        StatisticsUtils.trackAdClick(entity.getId(), ad_position, entity.getTitle());
                    }
                    // The first argument, 114, is the same value this adapter returns as its item
                    // view type.
                    StatisticsUtils.trackModuleClick(114, entity.getId(), offsetTotal, entity.getId());
                }
            }
        });
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public boolean onExposure(BaseView holder, InfoFlowListEntity data) {
        // Reports the holder's adapter position, the module position, and the entity's id and
        // direct target, then always returns true.
        StatisticsUtils.trackModuleExposure(holder.getAdapterPosition(), getModulePosition(), data.getId(), data.getDirect());
        return true;
    }

    @Override
    public Object getModuleId() {
        return entity.getId();
    }

    @Override
    public int getItemCount() {
        // The whole entry is bound into one holder, so the module is always a single row.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 114;
    }

    @Override
    public InfoFlowListEntity getModuleData() {
        return entity;
    }
}
