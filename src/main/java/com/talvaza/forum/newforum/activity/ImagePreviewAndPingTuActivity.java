/*
 * Shows a list of attachments passed in through the launching Intent as swipeable pages, lets the
 * user delete pages, and can switch into a collage mode that lays all picture URLs out in one of
 * several layouts picked from a horizontal strip. navToActivity puts the list, start page and
 * layout type into the Intent and stores the caller's callback in a static field. init reads the
 * extras back, builds the pager, then calls changeViewWithMode, which swaps between pager and
 * collage widget according to currentModel. The finish button returns, through that static
 * callback, either the attachments in the chosen layout's order or the whole list, together with
 * the layout type string.
 */
package com.talvaza.forum.newforum.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qianfanyun.qfui.recycleview.adapter.BaseQuickAdapter;
import com.qianfanyun.qfui.rlayout.RTextView;
import com.talvaza.forum.R;
import com.talvaza.forum.activity.infoflowmodule.viewholder.BaseView;
import com.talvaza.forum.activity.photo.photodraweeview.MultiTouchViewPager;
import com.talvaza.forum.base.BaseActivity;
import com.talvaza.forum.entity.common.CommonAttachEntity;
import com.talvaza.forum.newforum.adapter.PhotoPreviewAdapter;
import com.talvaza.forum.newforum.entity.PingTuDataUtils;
import com.talvaza.forum.newforum.entity.PingTuModel;
import com.talvaza.forum.newforum.entity.SingleImageInfo;
import com.talvaza.forum.newforum.widget.PingTuWidget;

import base.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ImagePreviewAndPingTuActivity extends BaseActivity {

    @BindView(R.id.tv_cancel)
    public TextView tvCancel;
    @BindView(R.id.tv_finish)
    public TextView tvFinish;

    /**
     * Attachments read from the Intent; the pager adapter, the delete button, the collage builder
     * and the finish button all share this one list, so a delete also changes what the collage and
     * the callback see.
     */
    private List<CommonAttachEntity> list;
    /**
     * Index of the visible page; -1 when the Intent had no "position" extra, then updated on every
     * page change and used by delete as the index to remove.
     */
    private int currentPosition;

    /**
     * Static because the callback cannot travel inside the Intent; each navToActivity call
     * overwrites it, and it stays set after this activity finishes.
     */
    public static PingTuDataCallBack mCallBack;
    @BindView(R.id.iv_delete)
    public ImageView ivDelete;
    @BindView(R.id.tv_pingtu)
    public RTextView tvPingtu;
    @BindView(R.id.viewpager)
    public MultiTouchViewPager viewpager;
    @BindView(R.id.pingtu_model_recycle)
    public RecyclerView pingtu_model_recycle;
    @BindView(R.id.tv_tip)
    public TextView tv_tip;

    private BaseQuickAdapter pingTuModelAdaper;

    @BindView(R.id.pingtu_widget)
    public PingTuWidget pingtu_widget;

    private PhotoPreviewAdapter adapter;
    /**
     * Layout type string; "0" or empty means no collage layout, otherwise it holds getType() of
     * the selected layout and is handed to the callback as is.
     */
    public String attach_type;

    private List<String> allPics = new ArrayList<>();
    /**
     * Changed only by the collage button in onViewClicked and read by changeViewWithMode to pick
     * which views to show.
     */
    private int currentModel = 0;//0:无拼图  1:存在拼图

    /**
     * Stays null outside collage mode; the finish button uses that null check to choose between
     * returning the layout's pictures or the whole list.
     */
    private PingTuModel currentPingTuModel = null;

    /**
     * Same list instance backs the layout strip adapter, so it is cleared and refilled in place
     * and the adapter only needs a notify.
     */
    private List<PingTuModel> currentModels = new ArrayList<>();

    /**
     * The list is cast to Serializable, so the runtime list type must implement it or the cast
     * throws ClassCastException; the callback is stored before startActivity so it is in place
     * when the new activity's init runs.
     */
    public static void navToActivity(Context context, List<CommonAttachEntity> list, int position, String attach_type, PingTuDataCallBack callBack) {
        Intent intent = new Intent(context, ImagePreviewAndPingTuActivity.class);
        intent.putExtra("list", (Serializable) list);
        intent.putExtra("position", position);
        intent.putExtra("attach_type", attach_type);
        mCallBack = callBack;
        context.startActivity(intent);
    }


    private void setViewPager() {
        viewpager.setVisibility(View.VISIBLE);
        adapter = new PhotoPreviewAdapter(this, list, this);
        viewpager.setAdapter(adapter);
        // Skipped for the -1 default so the pager stays on its first page.
        if (currentPosition != -1) {
            viewpager.setCurrentItem(currentPosition);
        }
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Records the page for a later delete and stops whatever the adapter is playing
                // before the new page shows.
                currentPosition = position;
                adapter.stopPlayView();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * Applies currentModel to the views; in collage mode it also rebuilds the layout candidates
     * from the current list and picks which one is selected before drawing it.
     */
    public void changeViewWithMode() {

        if (currentModel == 0) {
            tvPingtu.setText("拼图显示");
            viewpager.setVisibility(View.VISIBLE);
            ivDelete.setVisibility(View.VISIBLE);
            ivDelete.setVisibility(View.VISIBLE);
            tv_tip.setVisibility(View.GONE);
            pingtu_widget.setVisibility(View.GONE);
            pingtu_model_recycle.setVisibility(View.GONE);
        } else {
            tvPingtu.setText("解除拼图");
            viewpager.setVisibility(View.GONE);
            ivDelete.setVisibility(View.GONE);
            tv_tip.setVisibility(View.VISIBLE);
            pingtu_widget.setVisibility(View.VISIBLE);
            pingtu_model_recycle.setVisibility(View.VISIBLE);
            // URLs are collected again each time so pictures deleted in preview mode are not
            // offered to the collage.
            allPics.clear();
            for (CommonAttachEntity entity : list) {
                allPics.add(entity.getUrl());
            }
            List<PingTuModel> pingTuModels = PingTuDataUtils.getPinTuData(allPics);
            currentModels.clear();
            currentModels.addAll(pingTuModels);

            // With no preset type the first candidate becomes current; for example attach_type "0"
            // selects models[0] and attach_type becomes models[0].getType().
            if (attach_type.equals("0") || StringUtils.isEmpty(attach_type)) {
                PingTuModel pingTuModel = pingTuModels.get(0);
                currentPingTuModel = pingTuModel;
                pingTuModel.isSelect = true;
                attach_type = pingTuModel.getType();
            } else {
                // The loop does not break, so when several candidates share the requested type the
                // last one becomes currentPingTuModel.
                for (PingTuModel data : currentModels) {
                    if (data.getType().equals(attach_type)) {
                        currentPingTuModel = data;
                        data.isSelect = true;
                        attach_type = data.getType();
                    }
                }
                // No candidate matched the requested type, so it falls back to the first one, as
                // in the no-preset case.
                if (currentPingTuModel == null) {
                    PingTuModel pingTuModel = pingTuModels.get(0);
                    currentPingTuModel = pingTuModel;
                    pingTuModel.isSelect = true;
                    attach_type = pingTuModel.getType();
                }
            }

            // The strip adapter is created only on the first entry into collage mode; later
            // entries reuse it and just refresh, since currentModels is refilled in place.
            if (pingtu_model_recycle.getAdapter() == null) {
                pingtu_model_recycle.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                pingTuModelAdaper = new BaseQuickAdapter<PingTuModel, BaseView>(R.layout.item_pingtu_model, currentModels) {
                    @Override
                    public void convert(@NonNull BaseView helper, PingTuModel item) {
                        // The icon depends on selection state; a resource id of 0 hides the item
                        // entirely.
                        int resourceId = item.isSelect ? item.getResourceSelectId() : item.getResourceNormalId();// 根据是否是选定来选择资源
                        if (resourceId == 0) {
                            helper.itemView.setVisibility(View.GONE);
                        } else {
                            helper.itemView.setVisibility(View.VISIBLE);
                        }
                        ImageView imageView = helper.getView(R.id.item_image);
                        imageView.setImageResource(resourceId); // 设置图片资源给 ImageView
                        helper.getView(R.id.item_image).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Clearing every flag first keeps exactly one layout highlighted;
                                // the tapped layout then becomes current, is drawn into the widget
                                // and the strip redraws.
                                for (PingTuModel data : currentModels) {
                                    data.isSelect = false;
                                }
                                item.isSelect = true;
                                attach_type = item.getType();
                                currentPingTuModel = item;
                                pingtu_widget.setImageListData(item.getImageInfos(), item.getWidth(), item.getHeight());
                                pingTuModelAdaper.notifyDataSetChanged();
                            }
                        });

                    }
                };

                pingtu_model_recycle.setAdapter(pingTuModelAdaper);

            } else {
                pingTuModelAdaper.notifyDataSetChanged();
            }

            // Draws the selected layout, which the branches above always set, using the layout's
            // own width and height.
            pingtu_widget.setImageListData(currentPingTuModel.getImageInfos(), currentPingTuModel.getWidth(), currentPingTuModel.getHeight());

        }
    }


    /**
     * Binding must follow setContentView because the views are looked up in the window's decor
     * view; the pager is built first and changeViewWithMode then starts in preview mode since
     * currentModel begins at 0.
     */
    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ping_tu);
        ButterKnife.bind(this);
        list = (List<CommonAttachEntity>) getIntent().getSerializableExtra("list");
        currentPosition = getIntent().getIntExtra("position", -1);
        attach_type = getIntent().getStringExtra("attach_type");
        setViewPager();
        changeViewWithMode();
    }

    @Override
    public void setAppTheme() {

    }

    @OnClick({R.id.tv_cancel, R.id.tv_finish, R.id.iv_delete, R.id.tv_pingtu})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            // Without a stored callback nothing happens and the activity stays open.
            case R.id.tv_finish:
                if (mCallBack != null) {
                    if (currentPingTuModel != null) {
                        List<CommonAttachEntity> selectList = new ArrayList<>();
                        // Each picture in the layout is matched back to its attachment by URL,
                        // taking the first match, so the result follows layout order; for layout
                        // pictures [B, A] and list [A, B] the callback receives [B, A].
                        for (SingleImageInfo singleImageInfo : currentPingTuModel.getImageInfos()) {
                            for (CommonAttachEntity data : list) {
                                if (singleImageInfo.getPicPath().equals(data.getUrl())) {
                                    selectList.add(data);
                                    break; // 找到匹配项后，跳出内层循环
                                }
                            }
                        }
                        mCallBack.getData(selectList, attach_type);
                        finish();

                    } else {
                        // Preview mode returns the whole list, including any deletions, with the
                        // current type string.
                        mCallBack.getData(list, attach_type);
                        finish();
                    }
                }
                break;
            case R.id.iv_delete:
                // Removes the attachment at the visible page's index and refreshes the pager.
                if (list.size() > 0) {
                    list.remove(currentPosition);
                    adapter.notifyDataSetChanged();
                }
                break;
            // Toggles collage mode; entering it first requires that no entry has type 2 and that
            // at least two entries exist, otherwise a toast is shown and nothing changes.
            case R.id.tv_pingtu:
                if (currentModel == 0) {
                    // 判断集合中是否存在分类为2的数据
                    boolean hasType2 = false;
                    for (CommonAttachEntity item : list) {
                        if (item.getType() == 2) {
                            hasType2 = true;

                        }
                    }
                    // 如果存在分类为2的数据，则不开启编辑拼图
                    if (hasType2) {
                        showToast("拼图不允许存在视频");
                        return;
                    }
                    if (list.size() < 2) {
                        showToast("拼图必须大于两张图片");
                        return;
                    }


                }

                if (currentModel == 0) {
                    currentModel = 1;
                } else {
                    // Leaving collage mode drops the selected layout and resets the type to "0" so
                    // finish returns the plain list.
                    currentModel = 0;
                    currentPingTuModel = null;
                    attach_type = "0";
                }
                changeViewWithMode();

                break;
        }
    }


    /**
     * Receives the chosen attachments and the layout type string when the user taps finish.
     */
    public interface PingTuDataCallBack {
        void getData(List<CommonAttachEntity> photoList, String attach_type);
    }


}
