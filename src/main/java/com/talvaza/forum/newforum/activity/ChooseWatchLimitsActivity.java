/*
 * Lets the user pick one visibility option ("show range") for a post and returns its type string.
 * The options come from the shared publish config in ForumPublishDataManager. navToActivity stores
 * the callback statically and passes the current type. init marks the entry with that type as
 * selected, and tapping a row moves both the selection flag and currrentShow_range. The complete
 * button sends that type to the callback and clears it, while the finish button leaves without
 * calling back.
 */
package com.talvaza.forum.newforum.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qianfanyun.qfui.recycleview.adapter.BaseQuickAdapter;
import com.talvaza.forum.R;
import com.talvaza.forum.activity.infoflowmodule.viewholder.BaseView;
import com.talvaza.forum.base.BaseActivity;
import com.talvaza.forum.newforum.callback.GetDataListener;
import com.talvaza.forum.newforum.entity.ShowRangeBean;
import com.talvaza.forum.newforum.utils.ForumPublishDataManager;

import app.share.dialog2.AlertDialogBuilder;
import app.common.core.widget.listener.NoDoubleClickListener;

import java.util.List;

public class ChooseWatchLimitsActivity extends BaseActivity {
    @BindView(R.id.tv_finish)
    public TextView tvFinish;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_complete)
    public TextView tvComplete;
    @BindView(R.id.rl_title_bar)
    public RelativeLayout rlTitleBar;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;

    /**
     * Type of the selected option: starts as the value passed in, changes on each row tap, and is
     * what the complete button delivers.
     */
    private String currrentShow_range;

    public static GetDataListener<String> dataListener;

    /**
     * This is the config's own list, so the isSelect flags set here stay on those shared objects
     * after the screen closes.
     */
    public List<ShowRangeBean> limitEntities;

    /**
     * @param  showRange 当前show_range
     */
    public static void navToActivity(Context activity,String showRange, GetDataListener<String> dataListener) {
        ChooseWatchLimitsActivity.dataListener=dataListener;
        Intent intent=new Intent(activity,ChooseWatchLimitsActivity.class);
        intent.putExtra("show_range",showRange);
        activity.startActivity(intent);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_choose_watch_limits);
        ButterKnife.bind(this);
        currrentShow_range=getIntent().getStringExtra("show_range");
        limitEntities= ForumPublishDataManager.getInstance().publishInitConfig.show_range;

        // Every flag is cleared before matching, so stale selections from an earlier visit cannot
        // survive. If no entry's type equals the passed value, no row shows the tick.
        for (ShowRangeBean bean:limitEntities){
            bean.isSelect=false;
        }
        for (ShowRangeBean bean:limitEntities){
            if(currrentShow_range.equals(bean.type)){
                bean.isSelect=true;
            }
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new BaseQuickAdapter<ShowRangeBean,BaseView>(R.layout.item_choose_watch_limits,limitEntities) {
            @Override
            public void convert(@NonNull BaseView baseViewHolder, ShowRangeBean showRangeBean) {
                // The divider is hidden only on the last row; with three options, the row at
                // position 2 has none.
                if(baseViewHolder.getAdapterPosition()==mData.size()-1){
                    baseViewHolder.setVisible(R.id.line,false);
                }else {
                    baseViewHolder.setVisible(R.id.line, true);
                }
                baseViewHolder.setText(R.id.tv_name,showRangeBean.title);

                TextView tvTip=baseViewHolder.getView(R.id.tv_tip);
                ImageView ivNimingTip=baseViewHolder.getView(R.id.iv_niming_tip);

                // The info icon opens a one-button dialog whose confirm button just dismisses it.
                ivNimingTip.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        AlertDialogBuilder customOneButtonDialog = AlertDialogBuilder.with(mContext)
                                .setTitleText("匿名功能说明")
                                .setContentText("匿名后，内容会所有人可见，匿名不代表可以随意攻击，造谣他人，请友善发言，如后期修改帖子取消匿名，则匿名费用不会退还。")
                                .setContentColor(ContextCompat.getColor(mContext, R.color.black))
                                .setConfirmText("确定")
                                .setConfirmColor(ContextCompat.getColor(mContext, R.color.color_account_dialog_confirm));

                        customOneButtonDialog.setOnConfirmClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                customOneButtonDialog.dismiss();
                            }
                        });

                        customOneButtonDialog.show();

                    }
                });

                // Rows of type "3" show the info icon and need_cash in the highlight colour; all
                // other rows hide the icon and show desc in grey.
                if(showRangeBean.type.equals("3")){
                    ivNimingTip.setVisibility(View.VISIBLE);
                    tvTip.setTextColor(mContext.getResources().getColor(R.color.color_ff6633));

                    tvTip.setText(showRangeBean.need_cash);
                }else {

                    ivNimingTip.setVisibility(View.GONE);
                    tvTip.setTextColor(mContext.getResources().getColor(R.color.color_999999));
                    tvTip.setText(showRangeBean.desc);
                }
                // The tick follows isSelect, which is why a tap must rebind every row.
                baseViewHolder.setVisible(R.id.iv_select,showRangeBean.isSelect);

                baseViewHolder.itemView.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {

                        // Single selection: all flags are cleared, the tapped row is marked, and
                        // notifyDataSetChanged redraws every tick.
                        for (ShowRangeBean bean:mData){
                            bean.isSelect=false;
                        }
                        showRangeBean.isSelect=true;
                        currrentShow_range =showRangeBean.type;
                        notifyDataSetChanged();
                    }
                });
            }
        });
    }

    @OnClick({R.id.tv_finish, R.id.tv_complete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_finish:
                // Cancels without calling the callback, so the caller keeps its previous value.
                onBackPressed();
                break;
            case R.id.tv_complete:
                // The callback is nulled after delivering, so it fires at most once per
                // navToActivity.
                dataListener.getData(currrentShow_range);
                dataListener=null;
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void setAppTheme() {

    }
}
