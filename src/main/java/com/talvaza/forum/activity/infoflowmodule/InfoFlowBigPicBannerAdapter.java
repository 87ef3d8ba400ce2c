/*
 * Shows a horizontally paged image banner with a configurable header for one module entity. Each
 * bind rebuilds the header config from the entity's title and description fields. It then fills
 * the banner pager in one of two layouts chosen by classicMode. The classic layout uses pages with
 * a shared indicator; the big-picture layout uses a per-page counter and an optional dark overlay.
 * Both paths size the content area from entity.style, set up the pager with the activity lifecycle
 * and start it. Tapping a page navigates to that item's direct target and reports a module click.
 */
package com.talvaza.forum.activity.infoflowmodule;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qfui.banner.indicator.NormalIndicator;
import com.qfui.banner.view.BannerViewPager;
import com.talvaza.forum.R;
import com.talvaza.forum.activity.infoflowmodule.commonview.ModuleTopView.ClassicModuleTopView;
import com.talvaza.forum.activity.infoflowmodule.viewholder.BaseView;
import com.talvaza.forum.base.BaseActivity;
import com.talvaza.forum.base.module.QfModuleAdapter;
import com.talvaza.forum.entity.infoflowmodule.InfoFlowBigPicBannerEntity;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import app.imageloader.ImageLoader;
import app.module.view.config.TopViewConfig;
import app.common2.NavigationUtils;
import lib.forum.app.util.StatisticsUtils;
import com.qfui.banner.callback.BannerItemBinder;

/**
 * 大图 banner
 */
public class InfoFlowBigPicBannerAdapter extends QfModuleAdapter<InfoFlowBigPicBannerEntity, BaseView> {

    private Context context;
    private InfoFlowBigPicBannerEntity entity;
    /**
     * Read in both onCreateViewHolder and onBindViewHolderWithOffset. A value of 0 selects the
     * classic layout and binder, and any other value selects the big-picture ones. The two must
     * agree, because each binder looks up views that only its own layout contains.
     */
    private int classicMode = 1;//经典模式

    public InfoFlowBigPicBannerAdapter(Context context, InfoFlowBigPicBannerEntity entity) {
        this.context = context;
        this.entity = entity;
    }

    @Override
    public BaseView onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        if (classicMode == 0) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_info_flow_big_pic_banner_classic, parent, false);
        } else {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_info_flow_big_pic_banner, parent, false);
        }
        return new BaseView(itemView);
    }

    @Override
    public void onBindViewHolderWithOffset(@NonNull BaseView holder, int position, int offsetTotal) {
        // Both layouts must provide a view with id top that is a ClassicModuleTopView.
        ClassicModuleTopView moduleTopView = (ClassicModuleTopView) holder.getView(R.id.top);
        TopViewConfig.Builder builder = new TopViewConfig.Builder();
        TopViewConfig moduleTopConfig = builder.setTitle(entity.title)
                .setShowTitle(entity.show_title)
                .setDescStatus(entity.desc_status)
                .setDescContent(entity.desc_content)
                .setDescDirect(entity.desc_direct)
                .build();
        // The header is reconfigured on every bind, so changes to the entity's title or
        // description fields show on the next bind.
        moduleTopView.setConfig(moduleTopConfig);

        if (classicMode == 0) {
            bindClassicBanner(holder);
        } else {
            bindBigPicBanner(holder);
        }
    }

    private void bindClassicBanner(@NonNull BaseView holder) {
        BannerViewPager bannerView = (BannerViewPager) holder.getView(R.id.mz_banner_view_pager);
        NormalIndicator indicator = (NormalIndicator) holder.getView(R.id.mz_indicator);
        TextView tvNumber = (TextView) holder.getView(R.id.tv_number);
        final RelativeLayout rl_content = (RelativeLayout) holder.getView(R.id.rl_content);
        // This cast holds only if the parent of rl_content is a LinearLayout.
        LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) rl_content.getLayoutParams();
        int style = entity.style;
        // Height is the screen width divided by a per-style ratio, plus 15 px, truncated to int.
        // On a 1080 px wide screen, style 1 gives 1080/1.33+15 ≈ 827.0, so 827; style 2 gives 639;
        // style 3 gives 470 (470.7 truncated). Any other style leaves the current height
        // unchanged.
        if (1 == style) {//样式1
            // This cast requires the context to be an Activity.
            p.height = (int) ((NavigationUtils.getScreenWidth((Activity) context) / 1.33) + 15);
        } else if (2 == style) {//样式2
            p.height = (int) ((NavigationUtils.getScreenWidth((Activity) context) / 1.73) + 15);
        } else if (3 == style) {//样式3
            p.height = (int) ((NavigationUtils.getScreenWidth((Activity) context) / 2.37) + 15);
        }
        rl_content.setLayoutParams(p);


        bannerView.setPageMargin(NavigationUtils.dp2px(context, 5));
        //设置缓存页面个数，和page margin一起用
        bannerView.setOffscreenPageLimit(5);
        // Binding the pager to the activity's lifecycle requires the context to be a BaseActivity.
        // Each page is inflated from the classic item layout and filled by the binder below, and
        // the indicator is attached before start.
        bannerView.setup(((BaseActivity) context).getLifecycle(),
                entity.items, R.layout.big_pic_banner_item_classic, new BannerItemBinder<InfoFlowBigPicBannerEntity.ItemsBean>() {
                    @Override
                    public void bind(View view, final InfoFlowBigPicBannerEntity.ItemsBean itemsBean, final int position) {
                        SimpleDraweeView simpleDraweeView = view.findViewById(R.id.simpleDraweeView);
                        ImageLoader.loadUrl(simpleDraweeView, "" + itemsBean.icon);
                        TextView tv_title = view.findViewById(R.id.tv_title);
                        tv_title.setText(itemsBean.title);
                        simpleDraweeView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                NavigationUtils.navigate(context, itemsBean.direct, itemsBean.need_login);
                                // The click is reported with the holder's adapter position, read
                                // at click time, not with the page position.
                                StatisticsUtils.trackModuleClick(2103, 0, holder.getAdapterPosition(), 0);
                            }
                        });
                    }
                }).setIndicator(indicator).start();
    }

    private void bindBigPicBanner(@NonNull BaseView holder) {
        BannerViewPager bannerView = (BannerViewPager) holder.getView(R.id.mz_banner_view_pager);
        final RelativeLayout rl_content = (RelativeLayout) holder.getView(R.id.rl_content);
        LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) rl_content.getLayoutParams();
        int style = entity.style;
        // Here the heights are fixed dp values instead of width ratios: 267, 207 or 153 dp for
        // styles 1 to 3. Other styles leave the current height unchanged.
        if (1 == style) {//样式1
            p.height = (int) (NavigationUtils.dp2px(context, 267));
        } else if (2 == style) {//样式2
            p.height = (int) (NavigationUtils.dp2px(context, 207));
        } else if (3 == style) {//样式3
            p.height = (int) (NavigationUtils.dp2px(context, 153));
        }
        rl_content.setLayoutParams(p);

        bannerView.setPageMargin(NavigationUtils.dp2px(context, 5));
        //设置缓存页面个数，和page margin一起用
        bannerView.setOffscreenPageLimit(5);
        bannerView.setup(((BaseActivity) context).getLifecycle(),
                entity.items, R.layout.big_pic_banner_item, (view, itemsBean, position) -> {
                    SimpleDraweeView simpleDraweeView = view.findViewById(R.id.simpleDraweeView);
                    ImageLoader.loadUrl(simpleDraweeView, "" + itemsBean.icon);
                    TextView tv_title = view.findViewById(R.id.tv_title);
                    TextView tv_number = view.findViewById(R.id.tv_number);
                    View viewShowLayer = view.findViewById(R.id.view_show_layer);
                    // Visibility is set in both branches, so a page view never keeps the overlay
                    // state from an earlier bind.
                    if (entity.show_layer == 1) {//显示黑色遮罩 (0:不显示, 1:显示)
                        viewShowLayer.setVisibility(View.VISIBLE);
                    } else {
                        viewShowLayer.setVisibility(View.GONE);
                    }
                    RelativeLayout.LayoutParams tv_number_p = (RelativeLayout.LayoutParams) tv_number.getLayoutParams();
                    //图文
                    tv_title.setText(itemsBean.title);
                    // For styles 1 to 3, the counter's bottom margin is 18, 13 or 10 dp and the
                    // title's top and bottom padding is 18, 13 or 6 dp. Left and right padding
                    // stay at 14 and 74 dp. Other styles leave both values as they were.
                    if (1 == style) {//样式1
                        tv_number_p.bottomMargin = NavigationUtils.dp2px(context, 18);
                        tv_title.setPadding(
                                NavigationUtils.dp2px(context, 14),
                                NavigationUtils.dp2px(context, 18),
                                NavigationUtils.dp2px(context, 74),
                                NavigationUtils.dp2px(context, 18)
                        );
                    } else if (2 == style) {//样式2
                        tv_number_p.bottomMargin = NavigationUtils.dp2px(context, 13);
                        tv_title.setPadding(
                                NavigationUtils.dp2px(context, 14),
                                NavigationUtils.dp2px(context, 13),
                                NavigationUtils.dp2px(context, 74),
                                NavigationUtils.dp2px(context, 13)
                        );
                    } else if (3 == style) {//样式3
                        tv_number_p.bottomMargin = NavigationUtils.dp2px(context, 10);
                        tv_title.setPadding(
                                NavigationUtils.dp2px(context, 14),
                                NavigationUtils.dp2px(context, 6),
                                NavigationUtils.dp2px(context, 74),
                                NavigationUtils.dp2px(context, 6)
                        );
                    }
                    // The counter is one-based: the third of five items shows "3/5".
                    tv_number.setText((position + 1) + "/" + entity.items.size());
                    simpleDraweeView.setOnClickListener(v -> onBannerItemClick(itemsBean, holder, v));
                }).start();
    }

    /**
     * Shared tap path for big-picture pages. It navigates with the item's direct target and login
     * flag, then reports the same values as the classic handler; the clicked view v is not used.
     */
    private void onBannerItemClick(InfoFlowBigPicBannerEntity.ItemsBean bean,
                                   BaseView holder,
                                   View v) {
        NavigationUtils.navigate(context, bean.direct, bean.need_login);
        StatisticsUtils.trackModuleClick(2103, 0, holder.getAdapterPosition(), 0);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // LinearLayoutHelper lays out the single banner row.
        return new LinearLayoutHelper();
    }

    @Override
    public InfoFlowBigPicBannerEntity getModuleData() {
        return entity;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The same value is the first argument of trackModuleClick on page taps.
        return 2103;
    }

}
