/*
 * Hosts a vertically paged video feed in which each page plays one clip through the shared
 * PlayerController. The feed starts from a single item passed in the arguments and pages further
 * items from SideService using a server cursor. Callbacks from ViewPagerLayoutManager drive
 * playback: selecting a page starts its clip, possibly after a one-time scroll hint or a
 * mobile-data prompt, and releasing it stops the clip and reports viewing statistics. In upload
 * mode the fragment binds UpLoadService, shows progress in a top bar, and makes its first paging
 * request in onDataReturn once the published item exists. Bus events patch counts and red packet
 * state on the current item, and the share button builds a ShareDialog after fetching package
 * config.
 */
package com.talvaza.forum.fragment.pai;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.source.UrlSource;
import com.qianfanyun.skinlibrary.helper.ConfigHelper;
import com.talvaza.forum.MyApplication;
import com.talvaza.forum.R;
import com.talvaza.forum.activity.Pai.UploadVideoActivity;
import com.talvaza.forum.activity.video.VideoRecommendActivity;
import com.talvaza.forum.base.BaseActivity;
import com.talvaza.forum.base.BaseFragment;
import com.talvaza.forum.base.retrofit.BaseEntity;
import com.talvaza.forum.base.retrofit.QfCallback;
import com.talvaza.forum.entity.common.CommonUserEntity;
import com.talvaza.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.talvaza.forum.entity.infoflowmodule.base.ModuleItemEntity;
import com.talvaza.forum.entity.packet.PackageConfigEntity;
import com.talvaza.forum.entity.pai.Pai_PublishSuccessEntity;
import com.talvaza.forum.entity.pai.TopicEntity;
import com.talvaza.forum.entity.pai.newpai.PaiNewDetailEntity;
import com.talvaza.forum.entity.pai.newpai.PaiRecommendVideoEntity;
import com.talvaza.forum.entity.umeng.event.UmengContentDetailEntity;
import com.talvaza.forum.entity.wallet.SendShareRedPacketEntity;
import com.talvaza.forum.entity.webview.LocalShareEntity;
import com.talvaza.forum.entity.webview.ShareEntity;
import com.talvaza.forum.fragment.pai.adapter.PaiDetailVideoAdapter;
import com.talvaza.forum.service.UpLoadService;
import com.talvaza.forum.wedgit.DragOutLayout;
import com.talvaza.forum.wedgit.PreLoader.RecyclerViewMoreLoader;
import com.talvaza.forum.wedgit.VideoDetailPileLayout;
import com.talvaza.forum.wedgit.VideoLikeHintView;
import com.talvaza.forum.wedgit.pagerlayoutmanager.ViewPagerLayoutManager;

import app.network.api.PackageService;
import app.network.api.SideService;
import lib.app.core.event.PaiActions;
import lib.app.core.event.PaiRefreshEvent;
import app.gift.GiftRecord;
import app.pai.PaiLayoutSlot;
import app.pai.PaiShareRedPacket;
import app.pai.PaiStub;
import app.chat.ChatNotice;
import app.common2.InitDataManager;
import app.common2.NavigationUtils;
import lib.app.core.util.UmengReporter;
import app.common.media.PlayerController;
import app.ui.ConfirmDialog;
import app.share.dialog.ShareCallback;
import lib.app.core.widget.loadmore.LoadMoreCallback;
import lib.app.core.widget.pager.VideoPageListener;
import app.share.dialog2.ShareDialog;
import app.view.statusbar.StatusBarHelper;
import lib.debug.panel.DebugFunction;
import app.user.UserManager;
import app.network.RetrofitClient;
import shared.toolkit.util.Logger;
import app.prefs.PrefsStore;
import app.sdk.core.stats.StatisticsManager;

import retrofit2.Call;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Both the ViewPagerLayoutManager and the PaiDetailVideoAdapter are given this instance as their
 * VideoPageListener in initRecyclerView.
 */
public class PaiDetailVideoFragment extends BaseFragment implements VideoPageListener, View.OnClickListener, UpLoadService.PublishListener {
    // player state values reported by IPlayer.OnStateChangedListener
    private static final int STATE_INITIALIZED = 1;
    private static final int STATE_PREPARED = 2;
    /**
     * STATE_STARTED is the value this class checks: playOrWarnMobile and onResume skip their work
     * while the player reports it.
     */
    private static final int STATE_STARTED = 3;
    /**
     * Static, so the last reported state is shared by every instance of this fragment and survives
     * page changes. The player callback in playVideoAt writes it, and stopVideoAt sets it to 5 so
     * that it no longer equals STATE_STARTED.
     */
    public static int playerState;
    @BindView(R.id.progressbar)
    public ProgressBar progressBar;
    @BindView(R.id.ll_top)
    public LinearLayout llTop;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.fl_content)
    public FrameLayout flContent;
    @BindView(R.id.dragOutLayout)
    public DragOutLayout dragOutLayout;
    @BindView(R.id.fl_back)
    public FrameLayout flBack;
    @BindView(R.id.fl_share)
    public FrameLayout flShare;
    /**
     * Holds the latest extra value from the player's OnInfoListener; the like-hint timer compares
     * it against 6000.
     */
    public long playPositionMillis;
    /**
     * Set from the package config's share_status in shareCurrentVideo, true only when that value
     * is 1. It is one of the conditions for offering to add a share red packet, and it keeps its
     * previous value when no config data arrives.
     */
    public boolean shareEnabled = false;
    private ViewPagerLayoutManager layoutManager;
    private PaiDetailVideoAdapter adapter;
    private ModuleDataEntity.DataEntity initData;
    private boolean fromRecommend;
    private boolean showUpload;
    private UpLoadService.LocalBinder uploadBinder;
    private Intent serviceIntent;
    private String scenario;
    private int replyId;
    /**
     * loadingMore blocks overlapping requests: it is set before each SideService call and cleared
     * in onAfter. hasMore turns false on an empty page, on a recommendation reply or on a failure,
     * which tells RecyclerViewMoreLoader to stop asking.
     */
    private boolean loadingMore = false;
    private boolean hasMore = true;
    private Timer likeHintTimer;
    /**
     * Server paging cursor. applyInitFeed seeds it from the initial data, each request sends it,
     * and every successful reply replaces it.
     */
    private int cursor;
    /**
     * Set once a reply of type 3 arrives. After that, settling on the last page opens
     * VideoRecommendActivity with recommendList instead of showing the end-of-list toast.
     */
    private boolean recommendEnabled = false;
    private List<PaiNewDetailEntity> recommendList;
    private PageChangeListener pageListener;
    private ConfirmDialog mobileDataDialog;
    private ShareDialog sharePanel;
    /**
     * Set after a delete scrolls back one page; the next onPageSelected preloads the page after
     * the new one and then clears the flag.
     */
    private boolean autoScrollPending = false;
    /**
     * Red packet data from a PaiShareRedPacket event for the current item, kept until a matching
     * ChatNotice applies it to that item.
     */
    private SendShareRedPacketEntity.DataEntity redPacketData;
    private Handler handler = new Handler();
    /**
     * Time the current page was selected; reportContentView subtracts it from the release time to
     * get the watch length.
     */
    private long watchStartMillis;
    /**
     * Position whose page was released while it was the visible page. It lets onPageSelected
     * replay that same position even though visiblePosition still equals it; -1 means none.
     */
    private int readyPosition = -1;
    /**
     * When the upload service binds, this registers the fragment as its PublishListener, so upload
     * and publish progress reach the callbacks below; onDestroy clears that listener again.
     */
    private ServiceConnection uploadConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            uploadBinder = (UpLoadService.LocalBinder) service;
            Logger.log("设置uploadlistener");
            uploadBinder.getService().setPublishListener(PaiDetailVideoFragment.this);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };
    /**
     * Position most recently treated as selected. onPageSelected ignores a repeat selection of it,
     * and onPageRelease stops playback only when the released position matches it.
     */
    private int visiblePosition;

    /**
     * Receives the page index each time a page is treated as selected, including 0 for the first
     * page.
     */
    public interface PageChangeListener {
        void onPageChanged(int index);
    }

    /**
     * Packs every input into the fragment's arguments bundle so it survives recreation;
     * initFromArguments reads the values back with the same keys. x, y, width and height describe
     * the drag-out target, and a width of 0 or less leaves drag-out unconfigured.
     */
    public static PaiDetailVideoFragment newInstance(ModuleDataEntity.DataEntity initData, String scenario, int replyId, boolean fromRecommend, boolean showUpload, Intent serviceIntent, int x, int y, int width, int height) {
        PaiDetailVideoFragment pdvf = new PaiDetailVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("INIT_DATA", initData);
        bundle.putString("SCENARIO", scenario);
        bundle.putInt("REPLY_ID", replyId);
        bundle.putBoolean("FROM_RECOMMEND", fromRecommend);
        bundle.putBoolean("SHOW_UPLOAD", showUpload);
        bundle.putParcelable("SERVICE_INTENT", serviceIntent);
        bundle.putInt("target_x", x);
        bundle.putInt("target_y", y);
        bundle.putInt("target_width", width);
        bundle.putInt("target_height", height);
        pdvf.setArguments(bundle);
        return pdvf;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pai_detail_video;
    }

    /**
     * Runs setup in a fixed order. The adapter created by initRecyclerView must exist before
     * applyInitFeed hands it the first item, and the cursor that applyInitFeed seeds is the one
     * the first loadMoreVideos request sends.
     */
    @Override
    public void initFromArguments() {
        if (getArguments() != null) {
            initData = (ModuleDataEntity.DataEntity) getArguments().getSerializable("INIT_DATA");
            scenario = getArguments().getString("SCENARIO");
            replyId = getArguments().getInt("REPLY_ID");
            fromRecommend = getArguments().getBoolean("FROM_RECOMMEND");
            showUpload = getArguments().getBoolean("SHOW_UPLOAD");
            serviceIntent = getArguments().getParcelable("SERVICE_INTENT");
            int x = getArguments().getInt("target_x");
            int y = getArguments().getInt("target_y");
            int width = getArguments().getInt("target_width");
            int height = getArguments().getInt("target_height");
            // A positive width is taken as the sign that a drag-out target was supplied.
            // Bundle.getInt returns 0 for a missing key, so without a target the layout is left
            // alone.
            if (width > 0) {
                setupDragOut(x, y, width, height);
            }
        }
        // Registers for the bus events handled by the onEvent methods; onDestroy unregisters.
        MyApplication.getBus().register(this);
        // In upload mode the service is started before it is bound, so it keeps running regardless
        // of this binding.
        if (showUpload) {
            if (getActivity() != null) {
                getActivity().startService(serviceIntent);
            }
            setupUploadBar();
        }
        initRecyclerView();
        applyInitFeed(initData);
        // Paging starts here only for an ordinary detail view. In upload mode the first request
        // comes from onDataReturn, and when the screen is opened from recommendations no request
        // is made here.
        if (!showUpload && !fromRecommend) {
            loadMoreVideos();
        }
        addDebugHintToggle();
    }

    public void setPageListener(PageChangeListener l) {
        this.pageListener = l;
    }

    /**
     * Gives DragOutLayout the target rectangle. When a drag reaches that target, the host activity
     * finishes with no transition animation.
     */
    private void setupDragOut(int x, int y, int width, int height) {
        dragOutLayout.setTargetX(x);
        dragOutLayout.setTargetY(y);
        dragOutLayout.setTargetWidth(width);
        dragOutLayout.setTargetHeight(height);
        dragOutLayout.applyTarget();
        dragOutLayout.setOnArriveTargetListener(new DragOutLayout.OnArriveTargetListener() {
            @Override
            public void onArriveTarget() {
                if (getActivity() != null) {
                    getActivity().finish();
                    getActivity().overridePendingTransition(0, 0);
                }
            }

            @Override
            public void onLeaveTarget() {

            }
        });
    }

    /**
     * Binds UpLoadService and reveals the top progress bar, pushing the content down by the bar's
     * height; slideContentBack reverses the layout change when publishing ends.
     */
    private void setupUploadBar() {
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), UpLoadService.class);
            getActivity().bindService(intent, uploadConnection, Context.BIND_AUTO_CREATE);
        }
        llTop.setVisibility(View.VISIBLE);
        // Posted so the bar has been laid out and getHeight returns its measured height rather
        // than 0.
        llTop.post(new Runnable() {
            @Override
            public void run() {
                flContent.animate().translationY(llTop.getHeight()).setDuration(400).start();
            }
        });
        // Tapping the bar opens UploadVideoActivity.
        llTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, UploadVideoActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Wires up the paging layout manager, the adapter, a touch guard for the first page and two
     * scroll listeners. One scroll listener pages in more items, and the other handles settling on
     * the last page.
     */
    private void initRecyclerView() {
        flBack.setOnClickListener(this);
        flShare.setOnClickListener(this);
        layoutManager = new ViewPagerLayoutManager(context, OrientationHelper.VERTICAL);
        layoutManager.setOnViewPagerListener(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new PaiDetailVideoAdapter(context, recyclerView, getActivity(), getFragmentManager());
        adapter.setVideoPageListener(this);
        adapter.setReplyId(replyId);
        recyclerView.setAdapter(adapter);
        // When the finger lifts while the list is still dragging on the first page, the page sits
        // exactly at the top and the list can still scroll down, any scroll in progress is
        // stopped. Returning false leaves normal touch handling in place.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int action = motionEvent.getActionMasked();
                switch (action) {
                    case MotionEvent.ACTION_UP:
                        if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING) {
                            int currentPosition = layoutManager.getCurrentPosition();
                            if (currentPosition == 0) {
                                View childAt = recyclerView.getChildAt(0);
                                if (childAt.getY() == 0 && recyclerView.canScrollVertically(1)) {
                                    recyclerView.stopScroll();
                                }
                            }
                        }
                        break;
                }
                return false;
            }
        });
        // RecyclerViewMoreLoader uses isLoading, hasMoreData and the threshold of 4 to decide when
        // to call loadMoreVideos, so loading flags and paging state live only in this fragment.
        recyclerView.addOnScrollListener(new RecyclerViewMoreLoader(new LoadMoreCallback() {
            @Override
            public boolean isLoading() {
                return loadingMore;
            }

            @Override
            public boolean hasMoreData() {
                return hasMore;
            }

            @Override
            public void loadMore() {
                loadMoreVideos();
            }

            @Override
            public int getThreshold() {
                return 4;
            }

            @Override
            public boolean isEnabled() {
                return true;
            }
        }));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                String stateText = "" + newState;
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Adding 1 turns the index into a count, so the test matches only the last
                    // item. With 10 items it passes when the current position is 9.
                    int currentPosition = layoutManager.getCurrentPosition() + 1;
                    if (currentPosition == adapter.getItemCount()) {
                        // After a type 3 reply, settling on the last page opens the recommendation
                        // screen. Each recommended item is reduced to its id, plus its first
                        // attachment URL as the image when it has attachments.
                        if (recommendEnabled) {
                            List<PaiRecommendVideoEntity> list = new ArrayList<>();
                            for (PaiNewDetailEntity entity : recommendList) {
                                PaiRecommendVideoEntity video = new PaiRecommendVideoEntity();
                                video.setId(entity.getId());
                                if (entity.getAttaches() != null && entity.getAttaches().size() > 0) {
                                    video.setImgUrl(entity.getAttaches().get(0).getUrl());
                                }
                                list.add(video);
                            }
                            // Drops the launch when NavigationUtils reports a rapid repeat, so a
                            // burst of idle events does not stack activities.
                            if (NavigationUtils.isRapidClick()) {
                                return;
                            }

                            Intent intent = new Intent(context, VideoRecommendActivity.class);
                            intent.putExtra("recommendList", (Serializable) list);
                            startActivity(intent);
                            if (getActivity() != null) {
                                getActivity().overridePendingTransition(R.anim.slide_in_bottom, 0);
                            }
                        } else if (!hasMore && !showUpload) {
                            Toast.makeText(context, "没有更多内容啦!", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                String scrollText = "dx==>" + dx + " dy==>" + dy;
            }
        });
    }

    /**
     * Requests the next page of side videos around the first item, sending the current cursor and
     * scenario. The reply's type decides whether items are appended, recommendations are
     * collected, or nothing is added.
     */
    public void loadMoreVideos() {
        int id = 0;
        // The first item's id anchors the request. With no initial data, an empty feed or an item
        // that does not parse, the id sent is 0.
        if (initData != null && initData.getFeed()!=null && initData.getFeed().size() > 0) {
            PaiNewDetailEntity feed = parseEntity(initData.getFeed().get(0).getData(), PaiNewDetailEntity.class);
            if (feed != null) {
                id = feed.getId();
            }
        }
        loadingMore = true;
        RetrofitClient.getInstance().create(SideService.class).getSideView("" + id, replyId, cursor, 1, scenario).enqueue(new QfCallback<BaseEntity<ModuleDataEntity.DataEntity>>() {
            @Override
            public void onSuc(BaseEntity<ModuleDataEntity.DataEntity> obj) {
                // The cursor is replaced before the type is examined, so even a type 1 reply
                // updates it.
                cursor = obj.getData().getCursor();
                int type = obj.getData().getExt().getType();
                switch (type) {
                    // Type 1 adds nothing and leaves hasMore as it was.
                    case 1:
                        break;
                    // Type 2 appends the parsed items. An empty page ends paging, and a non-empty
                    // one keeps it going.
                    case 2:
                        List<ModuleItemEntity> feed = obj.getData().getFeed();
                        List<PaiNewDetailEntity> list = new ArrayList<>();
                        for (ModuleItemEntity item : feed) {
                            list.add(parseEntity(item.getData(), PaiNewDetailEntity.class));
                        }
                        adapter.addData(list);
                        if (feed.size() == 0) {
                            hasMore = false;
                        } else {
                            hasMore = true;
                        }
                        break;
                    // Type 3 adds to the recommendation list across replies, enables the
                    // recommendation screen and ends paging.
                    case 3:
                        List<ModuleItemEntity> recommend = obj.getData().getFeed();
                        if (recommendList == null) {
                            recommendList = new ArrayList<>();
                        }
                        for (ModuleItemEntity item : recommend) {
                            PaiNewDetailEntity entity = parseEntity(item.getData(), PaiNewDetailEntity.class);
                            recommendList.add(entity);
                        }
                        recommendEnabled = true;
                        hasMore = false;
                        break;
                }
            }

            @Override
            public void onFail(Call<BaseEntity<ModuleDataEntity.DataEntity>> call, Throwable t, int type) {
                // A failure sets hasMore to false, so no further scroll-triggered requests are
                // made until a later reply sets it back.
                hasMore = false;
            }

            @Override
            public void onOtherRet(BaseEntity<ModuleDataEntity.DataEntity> obj, int code) {

            }

            @Override
            public void onAfter() {
                // Clears the in-flight flag so RecyclerViewMoreLoader may request again.
                loadingMore = false;
            }
        });
    }

    /**
     * Converts a loosely typed feed item into clazz by serialising the fastjson JSONObject back to
     * text and parsing that text into the target class. If the item is not a JSONObject, the cast
     * fails and null is returned.
     */
    public <T> T parseEntity(Object jsonObject, Class clazz) {
        try {
            return (T) JSON.parseObject(((JSONObject) jsonObject).toJSONString(), clazz);
        } catch (ClassCastException e) {
            return null;
        }
    }

    /**
     * A page counts as newly selected when it differs from the visible one, or when it is the page
     * released earlier, so a page that was left and returned to restarts. Example: visible page 3
     * is released and readyPosition becomes 3; selecting 3 again then passes the test even though
     * visiblePosition is still 3.
     */
    @Override
    public void onPageSelected(int position, boolean isBottom) {
        if (visiblePosition != position || readyPosition == position) {
            onVideoSelected(position);
            // After a scroll triggered by a delete, the page that follows is preloaded as well.
            if (autoScrollPending) {
                adapter.preloadAt(position + 1);
            }
            autoScrollPending = false;
            if (pageListener != null) {
                pageListener.onPageChanged(position);
            }
            // Restarts the watch clock and records the new visible page; both are read when this
            // page is later released.
            watchStartMillis = System.currentTimeMillis();
            visiblePosition = position;
        }
    }

    /**
     * Only the currently visible page is stopped and reported; releases of any other position are
     * ignored. The statistics event sent here ends in 1, whereas onVideoSelected sends 0.
     */
    @Override
    public void onPageRelease(boolean isNext, int position) {
        if (visiblePosition == position) {
            readyPosition = position;
            stopVideoAt(position);
            reportContentView(position);
            PaiNewDetailEntity feed = adapter.getItem(position);
            StatisticsManager.getInstance().reportVideoEvent(String.valueOf(UserManager.getInstance().getUserId()), String.valueOf(feed.getId()), feed.getContent(), 0, 1);
        }
    }

    /**
     * Syncs visiblePosition with the first visible row when there is one, plays item 0, notifies
     * the page listener and clears readyPosition.
     */
    @Override
    public void onFirstPageSelected() {
        int first = layoutManager.findFirstVisibleItemPosition();
        if (first != -1) {
            visiblePosition = first;
        }
        onVideoSelected(0);
        if (pageListener != null) {
            pageListener.onPageChanged(0);
        }
        // When a reply id was supplied, this simulates a tap on the current page's likeArea as
        // soon as the first page is shown.
        if (replyId > 0) {
            triggerCurrentVideoClick();
        }
        watchStartMillis = System.currentTimeMillis();
        readyPosition = -1;
    }

    /**
     * Common path for a newly selected page: it shows the page's red packet state, starts playback
     * (possibly through the mobile-data prompt) and reports a view event. The holder is null when
     * the row is not laid out, in which case playOrWarnMobile does nothing.
     */
    private void onVideoSelected(int position) {
        PaiDetailVideoAdapter.VideoViewHolder childViewHolder = (PaiDetailVideoAdapter.VideoViewHolder) recyclerView.findViewHolderForLayoutPosition(position);
        PaiNewDetailEntity paiNewDetailEntity = adapter.getItem(position);
        adapter.showRedPacket(childViewHolder, paiNewDetailEntity.getRedpackage());
        playOrWarnMobile(position, childViewHolder);
        StatisticsManager.getInstance().reportVideoEvent(String.valueOf(UserManager.getInstance().getUserId()), String.valueOf(paiNewDetailEntity.getId()), paiNewDetailEntity.getContent(), 0, 0);
    }

    /**
     * Plays only when a player view exists and the shared player is not already started. On a
     * mobile network without prior consent, playback waits and the page shows its mobile hint. The
     * confirm dialog's positive button stores consent app-wide and plays, and its negative button
     * stores refusal. The dialog is created once and reused.
     */
    private void playOrWarnMobile(int position, final PaiDetailVideoAdapter.VideoViewHolder holder) {
        if (holder != null && holder.playerView != null && playerState != STATE_STARTED) {
            if (MyApplication.isMobileNetwork() && !MyApplication.getPlayVideoAnyway()) {
                holder.mobileHintView.setVisibility(View.VISIBLE);
                if (mobileDataDialog == null) {
                    mobileDataDialog = new ConfirmDialog(context);
                    mobileDataDialog.setup("当前为非wifi环境，是否使用流量继续观看视频", "继续播放", "暂停播放");
                    mobileDataDialog.getNegativeButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            MyApplication.setPlayVideoAnyway(false);
                            mobileDataDialog.dismiss();
                        }
                    });
                    mobileDataDialog.getPositiveButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            MyApplication.setPlayVideoAnyway(true);
                            playVideoAt(holder, position);
                            mobileDataDialog.dismiss();
                        }
                    });
                } else if (!mobileDataDialog.isShowing()) {
                    mobileDataDialog.show();
                }
            } else {
                playVideoAt(holder, position);
            }
        }
    }

    /**
     * Static entry point that HintDismissListener uses to reach the private instance method after
     * the scroll hint is dismissed.
     */
    public static void playVideoAt(PaiDetailVideoFragment fragment, PaiDetailVideoAdapter.VideoViewHolder holder, int position) {
        fragment.playVideoAt(holder, position);
    }

    /**
     * Either shows the one-time scroll hint and leaves playback to its dismissal, or points the
     * shared player at this holder's view and starts the item's URL. The hint preference defaults
     * to true, so the hint shows until it is dismissed, except in upload mode.
     */
    private void playVideoAt(final PaiDetailVideoAdapter.VideoViewHolder holder, int position) {
        if (PrefsStore.getInstance().getBoolean("show_video_scroll_hint", true) && !showUpload) {
            holder.scrollHintStub.setOnInflateListener(new HintInflateListener(this, holder, position));
            holder.scrollHintStub.setVisibility(View.VISIBLE);
        } else {
            UrlSource urlSource = new UrlSource();
            urlSource.setUri(adapter.getVideoUrl(position));
            // PlayerController.instance is one player reused for every page, so init rebinds it to
            // this holder's player view on each call.
            PlayerController playerController = PlayerController.instance;
            playerController.init(context, holder.playerView, IPlayer.ScaleMode.SCALE_ASPECT_FIT, true);
            holder.playerView.setOnStateChangedListener(new IPlayer.OnStateChangedListener() {
                @Override
                public void onStateChanged(int i) {
                    // This static state is written for whichever page is playing and read by
                    // playOrWarnMobile and onResume.
                    playerState = i;
                }
            });
            holder.playerView.setOnInfoListener(new IPlayer.OnInfoListener() {
                @Override
                public void onInfo(InfoBean infoBean) {
                    // Every info callback overwrites this value, so the like-hint timer always
                    // sees the latest one.
                    playPositionMillis = infoBean.getExtraValue();
                    // The like hint is armed when auto-play starts, provided its preference is
                    // still true and the fragment is not in upload mode.
                    if (infoBean.getCode() == InfoCode.AutoPlayStart && PrefsStore.getInstance().getBoolean("show_video_like_hint", true) && !showUpload) {
                        scheduleLikeHint(holder);
                    }
                }
            });
            // The cover stays visible until the first frame renders; stopVideoAt makes it visible
            // again.
            holder.playerView.setOnRenderingStartListener(new IPlayer.OnRenderingStartListener() {
                @Override
                public void onRenderingStart() {
                    holder.coverView.setVisibility(View.GONE);
                }
            });
            playerController.setAutoPlay(true);
            playerController.setDataSource(urlSource);
            holder.mobileHintView.setVisibility(View.GONE);
        }
    }

    /**
     * Polls every 100 ms, starting immediately on the Timer's own thread, until the reported
     * position passes 6000. It then shows the like hint once on the UI thread, clears the hint's
     * preference so the hint does not return unless the debug toggle resets it, and cancels
     * itself.
     */
    private void scheduleLikeHint(final PaiDetailVideoAdapter.VideoViewHolder holder) {
        // Cancelling any earlier timer keeps at most one poller running.
        if (likeHintTimer != null) {
            likeHintTimer.cancel();
            likeHintTimer.purge();
        }
        likeHintTimer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // The activity check avoids posting when the fragment is detached, and the
                // preference check stops a later page's poller from showing the hint again.
                if (playPositionMillis > 6000 && PrefsStore.getInstance().getBoolean("show_video_like_hint", true) && !showUpload && getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The preference is cleared before inflation so that no later tick or
                            // page repeats the hint.
                            PrefsStore.getInstance().putBoolean("show_video_like_hint", false);
                            holder.likeHintStub.setOnInflateListener(new ViewStub.OnInflateListener() {
                                @Override
                                public void onInflate(ViewStub stub, View viewStub) {
                                    final VideoLikeHintView hintView = viewStub.findViewById(R.id.videoLikeHintView);
                                    // startHint is posted so that the inflated view has been laid
                                    // out before the animation starts.
                                    hintView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            hintView.startHint();
                                        }
                                    });

                                }
                            });
                            holder.likeHintStub.setVisibility(View.VISIBLE);
                        }
                    });
                    // Timer allows cancelling from inside its own task, which stops further ticks
                    // once the hint is queued.
                    cancelLikeHint();
                }
            }
        };
        likeHintTimer.schedule(timerTask, 0, 100);
    }

    private void cancelLikeHint() {
        if (likeHintTimer != null) {
            likeHintTimer.cancel();
            likeHintTimer.purge();
        }
    }

    /**
     * Pauses the shared player only when the row still exists. The like-hint poller stops either
     * way, so it cannot fire while playback is paused.
     */
    private void pauseVideoAt(int position) {
        PaiDetailVideoAdapter.VideoViewHolder childViewHolder = (PaiDetailVideoAdapter.VideoViewHolder) recyclerView.findViewHolderForLayoutPosition(position);
        if (childViewHolder != null) {
            PlayerController playerController = PlayerController.instance;
            playerController.pause();
        }
        cancelLikeHint();
    }

    /**
     * Fully stops playback for a released page, restores its cover and hides any like hint, so the
     * page is in its initial look if the user scrolls back.
     */
    private void stopVideoAt(int position) {
        PaiDetailVideoAdapter.VideoViewHolder childViewHolder = (PaiDetailVideoAdapter.VideoViewHolder) recyclerView.findViewHolderForLayoutPosition(position);
        if (childViewHolder != null && childViewHolder.playerView != null) {
            childViewHolder.coverView.setVisibility(View.VISIBLE);
            PlayerController playerController = PlayerController.instance;
            playerController.stopAll();
            // Any value other than STATE_STARTED lets the next playOrWarnMobile and onResume
            // proceed.
            playerState = 5;
            if (childViewHolder.likeHintStub != null) {
                childViewHolder.likeHintStub.setVisibility(View.GONE);
            }
        }
        cancelLikeHint();
    }

    /**
     * Returns the paging flags to their starting values: no request in flight, and more data
     * assumed.
     */
    private void resetFlags() {
        loadingMore = false;
        hasMore = true;
    }

    /**
     * Does nothing unless the current row is laid out.
     */
    private void triggerCurrentVideoClick() {
        int position = layoutManager.getCurrentPosition();
        if (position >= 0) {
            PaiDetailVideoAdapter.VideoViewHolder vh = (PaiDetailVideoAdapter.VideoViewHolder) recyclerView.findViewHolderForLayoutPosition(position);
            if (vh != null) {
                vh.likeArea.callOnClick();
            }
        }
    }

    @Override
    public void onPublishSuccess(final Pai_PublishSuccessEntity.DataEntity data) {
        Logger.log("yccconPublishSuccess");
    }

    /**
     * Maps upload progress onto the bar after compression. If compression has already moved the
     * bar, upload fills 50 to 90; otherwise it fills 0 to 90, and values above 1 pin the bar at
     * 90. Example: progress 0.5 gives 70 after compression, or 45 without it. onDataReturn brings
     * the bar to 100.
     */
    @Override
    public void onVideoUploadProgress(long id, final double progress) {
        Logger.log("yccconVideoUploadProgress");
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (progressBar.getProgress() > 0) {
                        progressBar.setProgress(progress <= 1 ? (int) (50 + 40 * progress) : 90);
                    } else {
                        progressBar.setProgress(progress <= 1 ? (int) (90 * progress) : 90);
                    }
                }
            });
        }
    }

    @Override
    public void onVideoUploadFinish(long id) {
        Logger.log("yccconVideoUploadFinish");
    }

    @Override
    public void onVideoUploadStart(long id, double process) {
        Logger.log("yccconVideoUploadStart");

    }

    @Override
    public void onVideoCompressStart(long id) {

    }

    @Override
    public void onVideoCompressProgress(long id, double progress) {
        // Compression fills the first half of the bar, from 0 to 50; for example, progress 0.4
        // gives 20.
        progressBar.setProgress(progress <= 1 ? (int) (50 * progress) : 50);
    }

    @Override
    public void onVideoCompressFinish(long id) {

    }

    /**
     * Resets the adapter and, on the UI thread, shows a toast and slides the content back up. This
     * mirrors the success path but loads no data.
     */
    @Override
    public void onPublishFailure() {
        Logger.log("yccconPublishFailure");
        adapter.reset();
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "发布失败", Toast.LENGTH_SHORT).show();
                    slideContentBack();
                }
            });
        }
    }

    /**
     * Reports the released page's view: content id, user id and level when logged in, topics
     * written as #name# each followed by a space, text, attachment count and time watched.
     * Example: a page selected at 1000 ms and released at 16000 ms reports 15000.
     */
    private void reportContentView(int position) {
        PaiNewDetailEntity feed = adapter.getItem(position);
        if (feed == null) {
            return;
        }
        UmengContentDetailEntity entity = new UmengContentDetailEntity();
        UserManager userManager = UserManager.getInstance();
        entity.setUM_Key_Content_id(String.valueOf(feed.getId()));
        if (userManager.isLoggedIn()) {
            entity.setUM_Key_User_ID(userManager.getUserId());
            entity.setUM_Key_User_Level("0");
        }
        entity.setUM_Key_Content_Type("小视频");
        StringBuilder topics = new StringBuilder();
        for (TopicEntity.DataEntity topic : feed.getTopics()) {
            topics.append("#").append(topic.getName()).append("# ");
        }
        entity.setUM_Key_Content_talk(topics.toString());
        entity.setUM_Key_Content_details(feed.getContent());
        entity.setUM_Key_Content_picnum(feed.getAttaches().size());
        entity.setUM_Key_Content_Video_Watch_Length(System.currentTimeMillis() - watchStartMillis);
        UmengReporter.reportContentDetail(context, entity);
    }

    /**
     * Reflects a gift on the current item. The logged-in user is added once to the front of the
     * gift avatars, the gift count rises by 1 and the pile view is refreshed; in every case the
     * reply count also rises by 1. Example: gift_num 4 becomes 5 and reply_num 10 becomes 11; a
     * repeat sender leaves gift_num unchanged but still bumps the reply count.
     */
    public void onEvent(GiftRecord record) {
        if (UserManager.getInstance().isLoggedIn()) {
            int position = layoutManager.getCurrentPosition();
            PaiDetailVideoAdapter.VideoViewHolder childViewHolder = (PaiDetailVideoAdapter.VideoViewHolder) recyclerView.findViewHolderForLayoutPosition(position);
            PaiNewDetailEntity item = adapter.getItem(position);
            boolean exist = false;
            // Scans for the user's uid. Missing gift data is created with an empty user list so
            // the insert below has a list to go into.
            if (item.getGift_data() != null) {
                for (CommonUserEntity user : item.getGift_data().getUsers()) {
                    if (user.getUid() == UserManager.getInstance().getUserId()) {
                        exist = true;
                    }
                }
            } else {
                item.setGift_data(new PaiNewDetailEntity.GiftDataEntity());
                item.getGift_data().setUsers(new ArrayList<CommonUserEntity>());
            }
            if (!exist) {
                CommonUserEntity commonUserEntity = new CommonUserEntity();
                commonUserEntity.setUid(UserManager.getInstance().getUserId());
                commonUserEntity.setAvatar(UserManager.getInstance().getAvatar2());
                item.getGift_data().getUsers().add(0, commonUserEntity);
                int giftNum = item.getGift_data().getGift_num() + 1;
                item.getGift_data().setGift_num(giftNum);
                childViewHolder.pileLayout.setPileData(VideoDetailPileLayout.TYPE.GIFT, item.getGift_data().getUsers(), giftNum);
            }
            int commentCount = item.getReply_num() + 1;
            item.setReply_num(commentCount);
            childViewHolder.setReplyCount(commentCount + "");
        }
    }

    /**
     * Same flow as the gift handler, applied to reward data and the REWARD pile.
     */
    public void onEvent(PaiStub stub) {
        if (UserManager.getInstance().isLoggedIn()) {
            int position = layoutManager.getCurrentPosition();
            PaiDetailVideoAdapter.VideoViewHolder childViewHolder = (PaiDetailVideoAdapter.VideoViewHolder) recyclerView.findViewHolderForLayoutPosition(position);
            PaiNewDetailEntity item = adapter.getItem(position);
            boolean exist = false;
            if (item.getReward_data() != null) {
                for (CommonUserEntity user : item.getReward_data().getUsers()) {
                    if (user.getUid() == UserManager.getInstance().getUserId()) {
                        exist = true;
                    }
                }
            } else {
                item.setReward_data(new PaiNewDetailEntity.RewardDataEntity());
                item.getReward_data().setUsers(new ArrayList<CommonUserEntity>());
            }
            if (!exist) {
                CommonUserEntity commonUserEntity = new CommonUserEntity();
                commonUserEntity.setUid(UserManager.getInstance().getUserId());
                commonUserEntity.setAvatar(UserManager.getInstance().getAvatar2());
                item.getReward_data().getUsers().add(0, commonUserEntity);
                int rewardNum = item.getReward_data().getReward_num() + 1;
                item.getReward_data().setReward_num(rewardNum);
                childViewHolder.pileLayout.setPileData(VideoDetailPileLayout.TYPE.REWARD, item.getReward_data().getUsers(), rewardNum);
            }
            int commentCount = item.getReply_num() + 1;
            item.setReply_num(commentCount);
            childViewHolder.setReplyCount(commentCount + "");
        }
    }

    /**
     * Keeps the event's data only when its share count equals the current item's id; data for
     * other items is dropped.
     */
    public void onEvent(PaiShareRedPacket event) {
        int position = layoutManager.getCurrentPosition();
        if (position >= 0) {
            PaiNewDetailEntity entity = adapter.getItem(position);
            if (event.getShareCount() == entity.getId()) {
                redPacketData = event.getData();
            }
        }
    }

    /**
     * Applies the stored red packet to the current item when a notice of type 9000 carries a count
     * equal to the packet's order id. The entity and its view are updated only when the row is
     * laid out.
     */
    public void onEvent(ChatNotice notice) {
        if (redPacketData != null && notice.getType() == 9000 && redPacketData.getOrder_id() == notice.getCount()) {
            int position = layoutManager.getCurrentPosition();
            PaiNewDetailEntity entity = adapter.getItem(position);
            PaiDetailVideoAdapter.VideoViewHolder childViewHolder = (PaiDetailVideoAdapter.VideoViewHolder) recyclerView.findViewHolderForLayoutPosition(position);
            if (childViewHolder != null) {
                entity.setRedpackage(redPacketData.getPkg());
                adapter.showRedPacket(childViewHolder, redPacketData.getPkg());
            }
        }
    }

    /**
     * Lowers the current item's reply count by one without going below zero: 0 would become -1 and
     * is clamped back to 0.
     */
    public void onEvent(PaiLayoutSlot layoutSlot) {
        int position = layoutManager.getCurrentPosition();
        if (position >= 0) {
            PaiNewDetailEntity entity = adapter.getItem(position);
            if (entity != null) {
                int replyCount = entity.getReply_num() - 1;
                entity.setReply_num(replyCount < 0 ? 0 : replyCount);
                PaiDetailVideoAdapter.VideoViewHolder childViewHolder = (PaiDetailVideoAdapter.VideoViewHolder) recyclerView.findViewHolderForLayoutPosition(position);
                if (childViewHolder != null) {
                    childViewHolder.setReplyCount(entity.getReply_num() + "");
                }
            }
        }
    }

    /**
     * Lets the adapter push a pending comment or a pending like onto the current row. The two
     * checks are independent, so both can apply in one event.
     */
    public void onEvent(PaiRefreshEvent event) {
        if (adapter != null && adapter.hasPendingComment()) {
            int position = layoutManager.getCurrentPosition();
            if (position >= 0) {
                PaiDetailVideoAdapter.VideoViewHolder childViewHolder = (PaiDetailVideoAdapter.VideoViewHolder) recyclerView.findViewHolderForLayoutPosition(position);
                adapter.refreshComment(adapter.getItem(position), childViewHolder);
            }
        }
        if (adapter != null && adapter.hasPendingLike()) {
            int position = layoutManager.getCurrentPosition();
            if (position >= 0) {
                PaiDetailVideoAdapter.VideoViewHolder childViewHolder = (PaiDetailVideoAdapter.VideoViewHolder) recyclerView.findViewHolderForLayoutPosition(position);
                adapter.updateLike(adapter.getItem(position), childViewHolder, true);
            }
        }
    }

    /**
     * On return, resumes the shared player and hides the mobile hint when the current row is laid
     * out and the player is not already started. It then lets the adapter resume its own state for
     * the current page.
     */
    @Override
    public void onResume() {
        super.onResume();
        int position = layoutManager.getCurrentPosition();
        if (position >= 0) {
            PaiDetailVideoAdapter.VideoViewHolder childViewHolder = (PaiDetailVideoAdapter.VideoViewHolder) recyclerView.findViewHolderForLayoutPosition(position);
            if (childViewHolder != null && playerState != STATE_STARTED) {
                PlayerController playerController = PlayerController.instance;
                playerController.resume();
                childViewHolder.mobileHintView.setVisibility(View.GONE);
            }
            adapter.resumeCurrent();
        }
        StatusBarHelper.apply(getActivity());
    }


    /**
     * Pauses whichever page is current; onResume picks it up again.
     */
    @Override
    public void onPause() {
        super.onPause();
        int position = layoutManager.getCurrentPosition();
        if (position >= 0) {
            pauseVideoAt(position);
        }
    }

    /**
     * Undoes setup: the bus registration, the upload binding and its publish listener in upload
     * mode, and the shared player when the current row is still laid out.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
        // Only upload mode bound the service, so only upload mode unbinds it.
        if (getActivity() != null && showUpload) {
            getActivity().unbindService(uploadConnection);
            if (uploadBinder != null) {
                uploadBinder.getService().setPublishListener(null);
            }
        }
        if (layoutManager != null) {
            int position = layoutManager.getCurrentPosition();
            if (position >= 0 && recyclerView != null) {
                PaiDetailVideoAdapter.VideoViewHolder childViewHolder = (PaiDetailVideoAdapter.VideoViewHolder) recyclerView.findViewHolderForLayoutPosition(position);
                if (childViewHolder != null) {
                    PlayerController playerController = PlayerController.instance;
                    playerController.stopAll();
                }
            }
        }
    }

    /**
     * Called with the published item once publishing completes. On the UI thread it fills the bar,
     * slides the content back, makes the new item the first page, switches scenario to
     * video-publish for this and every later request, and starts paging around the new item.
     */
    @Override
    public void onDataReturn(final ModuleDataEntity.DataEntity data) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressBar.setProgress(100);
                    slideContentBack();
                    Toast.makeText(context, "发布成功", Toast.LENGTH_SHORT).show();
                    initData = data;
                    applyInitFeed(initData);
                    scenario = "video-publish";
                    loadMoreVideos();
                }
            });
        }
    }

    /**
     * INVISIBLE hides the bar but keeps its space in the layout, while the content's translation
     * returns to 0 over 400 ms.
     */
    private void slideContentBack() {
        flContent.animate().translationY(0).setDuration(400).start();
        llTop.setVisibility(View.INVISIBLE);
    }

    /**
     * Makes the first feed entry the adapter's first item and seeds cursor from the same data.
     * With no entries, both are left unchanged.
     */
    private void applyInitFeed(ModuleDataEntity.DataEntity initData) {
        if (initData != null && initData.getFeed()!=null && initData.getFeed().size() > 0) {
            PaiNewDetailEntity feed = parseEntity(initData.getFeed().get(0).getData(), PaiNewDetailEntity.class);
            if (feed != null) {
                adapter.setFirstItem(feed);
            }
            cursor = initData.getCursor();
        }
    }

    /**
     * Adds a debug menu entry that turns the like-hint preference back on so the hint can be seen
     * again. The entry is added only when the host is a BaseActivity.
     */
    private void addDebugHintToggle() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).addDebugFunction(new DebugFunction("显示引导动画") {

                @Override
                public String call() throws Exception {
                    PrefsStore.getInstance().putBoolean("show_video_like_hint", true);
                    return null;
                }
            });
        }

    }

    /**
     * Back finishes the host activity. Share is debounced by NavigationUtils and then builds the
     * share dialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_back:
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
            case R.id.ll_share:
            case R.id.fl_share:
                if (NavigationUtils.isRapidClick()) {
                    return;
                }
                shareCurrentVideo();
                break;
        }
    }

    /**
     * Fetches package config to refresh shareEnabled, then builds the share dialog for the current
     * item in onAfter rather than onSuc. The dialog therefore uses whatever value shareEnabled
     * holds once the request ends.
     */
    private void shareCurrentVideo() {
        try {
            RetrofitClient.getInstance().create(PackageService.class)
                    .getPackageConfig(0)
                    .enqueue(new QfCallback<BaseEntity<PackageConfigEntity>>() {
                        @Override
                        public void onSuc(BaseEntity<PackageConfigEntity> obj) {
                            PackageConfigEntity data = obj.getData();
                            if (data != null) {
                                if (data.share_status == 1) {
                                    shareEnabled = true;
                                } else {
                                    shareEnabled = false;
                                }

                            }
                        }

                        @Override
                        public void onOtherRet(BaseEntity<PackageConfigEntity> obj, int code) {

                        }

                        @Override
                        public void onFail(Call<BaseEntity<PackageConfigEntity>> call, Throwable t, int type) {

                        }

                        @Override
                        public void onAfter() {
                            try {
                                int currentPosition = layoutManager.getCurrentPosition();
                                PaiNewDetailEntity paiDetailEntity = adapter.getItem(currentPosition);
                                if (paiDetailEntity != null) {
                                    PaiDetailVideoAdapter.VideoViewHolder viewHolder = (PaiDetailVideoAdapter.VideoViewHolder) recyclerView.findViewHolderForAdapterPosition(currentPosition);
                                    String id = "" + paiDetailEntity.getId();
                                    String title;
                                    String text;
                                    String cover;
                                    // The title prefers the share title; otherwise it is built
                                    // from the author's username and the configured pai name.
                                    if (paiDetailEntity.getShare() != null && !TextUtils.isEmpty(paiDetailEntity.getShare().getTitle())) {
                                        title = paiDetailEntity.getShare().getTitle();
                                    } else {
                                        title = "来自" + paiDetailEntity.getAuthor().getUsername() + "的" + ConfigHelper.getPaiName(context);
                                    }
                                    // The text prefers the description shown on screen over the
                                    // stored content.
                                    if (viewHolder != null && viewHolder.descriptionText != null) {
                                        text = viewHolder.descriptionText.getText().toString();
                                    } else {
                                        text = paiDetailEntity.getContent();
                                    }
                                    // URL and cover default to empty strings when the item has no
                                    // share info or those fields are empty.
                                    String url = "";
                                    cover = "";
                                    if (paiDetailEntity.getShare() != null) {
                                        if (!TextUtils.isEmpty(paiDetailEntity.getShare().getUrl())) {
                                            url = paiDetailEntity.getShare().getUrl();
                                        }
                                        if (!TextUtils.isEmpty(paiDetailEntity.getShare().getImage())) {
                                            cover = paiDetailEntity.getShare().getImage();
                                        }
                                    }
                                    // The download URL is taken from the first attachment.
                                    String video_url = paiDetailEntity.getAttaches().get(0).getDown_url();
                                    // The add-share-packet option requires all of the following:
                                    // being logged in as the author, payments open, no active
                                    // packet (none, or status 0) and shareEnabled. hasPacket is
                                    // its counterpart, true for an existing packet with a non-zero
                                    // status.
                                    boolean hasAddPacket = UserManager.getInstance().isLoggedIn() && paiDetailEntity.getAuthor().getUid() == UserManager.getInstance().getUserId() && InitDataManager.getInstance().getOpenPay() == 1 && (paiDetailEntity.getRedpackage() == null || paiDetailEntity.getRedpackage().getStatus() == 0) && shareEnabled;
                                    boolean hasPacket = paiDetailEntity.getRedpackage() != null && paiDetailEntity.getRedpackage().getStatus() != 0;
                                    // Collect, report and save-photo are always offered. Manage
                                    // requires admin rights, and delete requires being the
                                    // logged-in author.
                                    sharePanel = new ShareDialog.Builder(context, 1)
                                            .setHasCollect(true)
                                            .setHasReport(true)
                                            .setManager(InitDataManager.getInstance().getIsAdmin() == 0 ? false : true)
                                            .setHasDelete(UserManager.getInstance().isLoggedIn() && paiDetailEntity.getAuthor().getUid() == UserManager.getInstance().getUserId())
                                            .setHasAddSharePacket(hasAddPacket)
                                            .setHasPacketRecord(hasPacket)
                                            .setHasSavePhoto(true)
                                            .build();
                                    // Both values stay 0 when the item has no red packet.
                                    int packetId = 0;
                                    int packetStatus = 0;
                                    if (paiDetailEntity.getRedpackage() != null) {
                                        packetId = paiDetailEntity.getRedpackage().getId();
                                    }
                                    if (paiDetailEntity.getRedpackage() != null) {
                                        packetStatus = paiDetailEntity.getRedpackage().getStatus();
                                    }
                                    ShareEntity shareEntity = new ShareEntity(id, title, url, text, cover, 1,
                                            packetId, packetStatus,
                                            1, paiDetailEntity.getShare() == null ? null : paiDetailEntity.getShare().getDirect());
                                    shareEntity.setWxParams(paiDetailEntity.getShare() == null ? null : paiDetailEntity.getShare().getWxMiniProgram());
                                    LocalShareEntity localShareEntity = new LocalShareEntity(id, url, 1, packetId, packetStatus, paiDetailEntity.getIs_collected(), null);
                                    localShareEntity.setReportUid(paiDetailEntity.getAuthor().getUid());
                                    localShareEntity.setReportType(1);
                                    localShareEntity.setReportBelongId(paiDetailEntity.getId());
                                    localShareEntity.setVideoUrl(video_url);
                                    localShareEntity.setPid(packetId);
                                    localShareEntity.setVideoAllow(paiDetailEntity.getVideo_allow_download());
                                    localShareEntity.settTitle(title);
                                    sharePanel.showShareDialog(shareEntity, localShareEntity, null);
                                    // Collect changes are written back to the item. A delete
                                    // either closes the screen or steps back one page.
                                    sharePanel.setCallBack(new ShareCallback() {
                                        @Override
                                        public void onCollectChanged(int isCollect) {
                                            ShareCallback.super.onCollectChanged(isCollect);
                                            paiDetailEntity.setIs_collected(isCollect);
                                        }

                                        @Override
                                        public void onDeleteClick() {
                                            ShareCallback.super.onDeleteClick();
                                            PaiActions.deletePai(paiDetailEntity.getId());
                                            // Deleting the only item, or any item while on the
                                            // first page, closes the screen. Otherwise the list
                                            // scrolls to the previous page and sets
                                            // autoScrollPending. Example: deleting the item at
                                            // index 3 scrolls to 2, and onPageSelected(2) then
                                            // preloads 3.
                                            if (adapter.getData().size() == 1 || layoutManager.getCurrentPosition() == 0){
                                                if (getActivity() != null) {
                                                    getActivity().finish();
                                                }
                                            } else {
                                                int index = adapter.indexOfId(paiDetailEntity.getId());
                                                if (index >= 1) {
                                                    recyclerView.smoothScrollToPosition(index - 1);
                                                    autoScrollPending = true;
                                                }
                                            }
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
