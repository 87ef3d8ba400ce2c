/*
 * Shows one forum tab's thread feed and, on top of it, a card built on the device for the user's
 * own post while it is being sent, once it is sent, or after it fails. Feed pages come from
 * ForumApi.getForumIndexPage through loadData. The first page is kept in moduleItems, and when
 * pendingRefresh is set, addPublishItem rebuilds that page instead of letting the list widget
 * append it. The card comes either from a stored failed draft, looked up by the id saved under
 * fail_post_id, or from FakeDataManager's pending data when the feed does not yet contain that
 * thread. Events on the application bus, registered in initData, drive reloads, filter and type
 * changes, and the card's status.
 */
package com.talvaza.forum.fragment.forum;

import android.os.Bundle;
import android.view.ViewGroup;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.greendao.Forum_PublishEntityDao;
import com.talvaza.forum.MyApplication;
import com.talvaza.forum.R;
import com.talvaza.forum.activity.infoflowmodule.InfoFlowGdtAdapter;
import com.talvaza.forum.activity.infoflowmodule.delegateadapter.ForumPlateDelegateAdapter;
import com.talvaza.forum.base.BaseLazyFragment;
import com.talvaza.forum.base.retrofit.BaseEntity;
import com.talvaza.forum.base.retrofit.QfCallback;
import com.talvaza.forum.entity.common.CommonAttachEntity;
import com.talvaza.forum.entity.forum.ForumListActivityEntity;
import com.talvaza.forum.entity.home.InfoFlowEntity;
import com.talvaza.forum.entity.infoflowmodule.InfoFlowListEntity;
import com.talvaza.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.talvaza.forum.entity.infoflowmodule.base.ModuleItemEntity;
import com.talvaza.forum.newforum.entity.PublishForumPageData;
import com.talvaza.forum.newforum.utils.FakeDataManager;
import com.talvaza.forum.wedgit.QfPullRefreshRecycleView;
import com.wangjing.dbhelper.model.ForumImagePathEntity;
import com.wangjing.dbhelper.model.Forum_PublishEntity;

import app.common2.AdHelper;
import app.network.api.ForumApi;
import app.forum.core.event.forum.FilterConfirmEvent;
import app.forum.core.event.forum.StopRefreshEvent;
import app.forum.core.event.forum.PublishSuccessEvent;
import app.forum.core.event.forum.RefreshListEvent;
import app.forum.core.event.forum.ForumRefreshEvent;
import app.forum.core.event.forum.TypeChangeEvent;
import app.forum.core.event.forum.ClearInputEvent;
import app.forum.core.event.forum.TextInputEvent;
import app.base.data.DbManager;
import app.user.UserManager;
import app.network.RetrofitClient;
import shared.toolkit.util.Logger;
import base.util.StringUtils;
import app.prefs.PrefsStore;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.greendao.query.QueryBuilder;

import retrofit2.Call;

public class ForumPlateReplyFragment extends BaseLazyFragment {
    @BindView(R.id.rv_content)
    public QfPullRefreshRecycleView rv_content;

    private ForumApi forumService = RetrofitClient.getInstance().create(ForumApi.class);
    /**
     * Forum id string from the fid argument; buildFailedPostThread parses it with Integer.valueOf.
     */
    private String forumId;
    private String filterType;
    /**
     * typeId and tabId default to -1 when the arguments lack them; tabId is compared with incoming
     * refresh and publish events, so only the matching tab reacts.
     */
    private int typeId = -1;
    private int tabId = -1;
    /**
     * Sort mode and filter string from the latest FilterConfirmEvent; filterType stays null until
     * one arrives.
     */
    private int filterSort = 0;
    private ForumPlateDelegateAdapter adapter;
    /**
     * Feed of the last first-page load; addPublishItem rebuilds the list from it alone, so items
     * from later pages are not kept after a rebuild.
     */
    private List<ModuleItemEntity> moduleItems;
    //0 正在发布中 1 发布成功 2 发布失败
    private int publishStatus = 0;
    // fail post thread entity
    private ForumListActivityEntity.DataEntity.ThreadEntity failedThread;
    /**
     * Read from the fail_post_id preference on each addPublishItem call; -1 when nothing is
     * stored.
     */
    private long failPostId;

    // whether the next first-page result rebuilds the list together with the publishing item
    private boolean pendingRefresh = false;

    /**
     * Requests the page the list widget currently points at, with the current type, tab, sort and
     * filter; callers reset the page first when they want to start over.
     */
    private void loadData() {
        forumService.getForumIndexPage(rv_content.getmPage(), typeId, forumId, tabId, filterSort, filterType)
                .enqueue(new QfCallback<BaseEntity<ModuleDataEntity.DataEntity>>() {
                    @Override
                    public void onSuc(BaseEntity<ModuleDataEntity.DataEntity> result) {
                        // Responses that arrive after the view binding has been cleared are
                        // dropped here and in the other callbacks.
                        if (rv_content == null) {
                            return;
                        }
                        mLoadingView.dismissLoadingView();
                        // Only a first-page result with pendingRefresh set takes this path: the
                        // adapter is emptied and the status goes back to 0, so the card shows the
                        // draft's sending text. addPublishItem then re-adds the feed with the card
                        // merged in.
                        if (pendingRefresh && rv_content.getmPage() == 1) {
                            moduleItems = result.getData().getFeed();
                            adapter.cleanData();
                            publishStatus = 0;
                            addPublishItem(0);
                        } else {
                            // Other results go to the widget for normal paging, but a first page
                            // is still stored so a later status event can rebuild from it.
                            if (rv_content.getmPage() == 1) {
                                moduleItems = result.getData().getFeed();
                            }
                            rv_content.onLoadSuccess(result);
                        }
                        // StopRefreshEvent is posted after success, after a non-success code and
                        // after a network failure alike.
                        MyApplication.getBus().post(new StopRefreshEvent());
                    }

                    @Override
                    public void onAfter() {

                    }

                    @Override
                    public void onOtherRet(BaseEntity<ModuleDataEntity.DataEntity> data, int code) {
                        if (rv_content == null) {
                            return;
                        }
                        rv_content.showLoadFailed(code);
                        MyApplication.getBus().post(new StopRefreshEvent());
                    }

                    @Override
                    public void onFail(Call<BaseEntity<ModuleDataEntity.DataEntity>> call, Throwable t, int code) {
                        if (rv_content == null) {
                            return;
                        }
                        rv_content.showLoadFailed(code);
                        MyApplication.getBus().post(new StopRefreshEvent());
                    }
                });
    }

    private void initRecyclerView() {
        // The delegate adapter shares the widget's recycled view pool and layout manager.
        adapter = new ForumPlateDelegateAdapter(mContext, rv_content.getRecycleView().getRecycledViewPool(), rv_content.getmLayoutManager());
        if (rv_content.getRecycleView().getItemAnimator() != null) {
            // A zero change duration makes item updates redraw in place, without the change
            // animation.
            rv_content.getRecycleView().getItemAnimator().setChangeDuration(0);
        }
        // Pull-to-refresh is off, so reloads come from bus events; load-more just calls loadData
        // for the widget's next page.
        rv_content.setRefreshable(false).setAdapter(adapter).setLoadingView(mLoadingView).setOnLoadMoreListener(this::onLoadMore);
        adapter.setFooterState(0);
    }


    private void onLoadMore(int page) {
        loadData();
    }

    public void onEvent(RefreshListEvent event) {
        // Only type 0 requests apply; they start the widget's own auto-refresh.
        if (event.getType() == 0) {
            refreshList();
        }
    }

    @Override
    public void initData() {
        MyApplication.getBus().register(this);
        Bundle bundle = getArguments();
        forumId = bundle.getString("fid");
        typeId = bundle.getInt("typeid", -1);
        tabId = bundle.getInt("tabid", -1);
        initRecyclerView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_forum_plate_reply;
    }

    @Override
    public void refreshList() {
        if (rv_content == null) {
            return;
        }
        rv_content.autoRefresh();
    }

    public void onEvent(ForumRefreshEvent event) {
        // Restarts this tab's feed from page 1, releasing any showing ads first and dropping the
        // cached draft thread. pendingRefresh is not set, so the result goes through the widget's
        // normal paging, without a card.
        if (event.getTabId() == tabId) {
            rv_content.resetPage();
            releaseAdViews(adapter);
            failedThread = null;
            loadData();
        }
    }

    public void onEvent(FilterConfirmEvent event) {
        // Only the confirm action for page type 0 is handled; the new sort and filter apply from
        // page 1.
        if ("fliter_confirm".equals(event.getAction()) && event.getPageType() == 0) {
            filterSort = event.getFilterType();
            filterType = event.getFilter();
            rv_content.resetPage();
            loadData();
        }
    }

    /**
     * Type changes have no tab check, so every registered instance reloads with the new type id.
     */
    public void onEvent(TypeChangeEvent event) {
        rv_content.resetPage();
        typeId = event.getTypeId();
        loadData();
    }

    public void onEvent(PublishSuccessEvent event) {
        if (tabId == event.getTabId()) {
            // Flags the next first-page result for a rebuild, so the card is merged into fresh
            // data.
            pendingRefresh = true;
            rv_content.resetPage();
            loadData();
        }
    }

    public void onEvent(TextInputEvent event) {
        // Rebuilds from the stored first page with status 1, which gives the card an empty status
        // text; the event's thread id becomes the card's id, or 0 when it is empty.
        adapter.cleanData();
        publishStatus = 1;
        String jumpParam = event.getThreadId();
        int targetId;
        if (!StringUtils.isEmpty(jumpParam)) {
            targetId = Integer.valueOf(jumpParam);
        } else {
            targetId = 0;
        }
        addPublishItem(targetId);
    }

    public void onEvent(ClearInputEvent event) {
        // The same rebuild with status 2, so the card carries the send-failed text and id 0.
        adapter.cleanData();
        publishStatus = 2;
        addPublishItem(0);
    }

    /**
     * Fills the emptied adapter with moduleItems plus at most one card. A draft for the current
     * user wins over fake data. Fake data is used only when its target_id is not in the feed;
     * otherwise the feed is added unchanged.
     */
    private void addPublishItem(int jumpParam) {
        // get fail post id
        failPostId = PrefsStore.getInstance().getLong("fail_post_id", -1L);
        // get single fail post
        failedThread = buildFailedPostThread(failPostId);
        // With a draft but no stored feed, nothing at all is added to the adapter.
        if (failedThread != null) {
            List<ModuleItemEntity> topItems = new ArrayList<>();
            List<ModuleItemEntity> otherItems = new ArrayList<>();
            if (moduleItems != null) {
                for (int i = 0; i < moduleItems.size(); i++) {
                    ModuleItemEntity item = moduleItems.get(i);
                    // Items of type 116 are split out so they stay above the card; the rest keep
                    // their order below it.
                    if (item.getType() == 116) {
                        topItems.add(item);
                    } else {
                        otherItems.add(item);
                    }
                }
                // list item for the failed post
                InfoFlowListEntity listEntity = new InfoFlowListEntity();
                listEntity.setTitle(failedThread.getSubject());
                String time = failedThread.getPostdate();
                listEntity.setTime_text(time);
                listEntity.setDesc(failedThread.getAuthor());
                // attnum holds the full image count, although at most three image entries were
                // copied into the draft.
                listEntity.setAttach_num(Integer.valueOf(failedThread.getAttnum()));
                // publishStatus picks the status text: 0 uses the draft's replies field, 1 leaves
                // it empty, and any other value shows the failure text.
                if (publishStatus == 0) {
                    listEntity.setPublishState(failedThread.getReplies());
                } else if (publishStatus == 1) {
                    listEntity.setPublishState("");
                } else {
                    listEntity.setPublishState("发送失败");
                }
                listEntity.setId(jumpParam);
                List<ForumListActivityEntity.DataEntity.ThreadEntity.ImgsEntity> imgsEntities = failedThread.getImgs();
                List<InfoFlowEntity.AttacheEntity> ats = new ArrayList<>();
                if (imgsEntities != null && imgsEntities.size() > 0) {
                    for (int j = 0; j < imgsEntities.size(); j++) {
                        ForumListActivityEntity.DataEntity.ThreadEntity.ImgsEntity imgsEntity = imgsEntities.get(j);
                        InfoFlowEntity.AttacheEntity attacheEntity = new InfoFlowEntity.AttacheEntity();
                        attacheEntity.setUrl("file://" + imgsEntity.getAttachurl());
                        attacheEntity.setHeight(imgsEntity.getHeight());
                        attacheEntity.setWidth(imgsEntity.getWidth());
                        ats.add(attacheEntity);
                    }
                }
                listEntity.setAttaches(ats);
                // The card's data is fastjson's JSON form of the entity, the same shape
                // parseJsonObject reads back.
                Object listEntityData = JSON.toJSON(listEntity);
                ModuleItemEntity item = new ModuleItemEntity();
                item.setData(listEntityData);
                item.setLine(2);
                // The card type follows the attachment count: 0 gives 111, 1 or 2 give 112, and 3
                // or more give 113. A draft with 5 images keeps 3 entries, so it gets 113.
                if (ats.size() > 2) {
                    item.setType(113);
                } else if (ats.size() == 0) {
                    item.setType(111);
                } else {
                    item.setType(112);
                }
                otherItems.add(0, item);
                // The card goes in at index 0, then the top items go before it. For example, feed
                // [116a, 111b, 116c, 112d] becomes [116a, 116c, card, 111b, 112d].
                otherItems.addAll(0, topItems);
                adapter.addData(otherItems);
            }
        } else if (FakeDataManager.getInstance().fakeData != null && moduleItems != null && isTargetAbsent(FakeDataManager.getInstance().fakeData, moduleItems)) {
            PublishForumPageData fakeData = FakeDataManager.getInstance().fakeData;
            List<ModuleItemEntity> topItems = new ArrayList<>();
            List<ModuleItemEntity> otherItems = new ArrayList<>();
            for (int i = 0; i < moduleItems.size(); i++) {
                ModuleItemEntity item = moduleItems.get(i);
                if (item.getType() == 116) {
                    topItems.add(item);
                } else {
                    otherItems.add(item);
                }
            }
            // fake data list item
            InfoFlowListEntity listEntity = new InfoFlowListEntity();
            String title = fakeData.title;
            // An empty title falls back to a label built from the current username.
            listEntity.setTitle(StringUtils.isEmpty(title) ? "来自" + UserManager.getInstance().getUsername2() + "的帖子" : title);
            String time = "刚刚";
            listEntity.setTime_text(time);
            listEntity.setDesc(UserManager.getInstance().getUsername2() + "");
            listEntity.setAttach_num(fakeData.attaches.size());
            // Fake cards always show the sent text, and their attachment URLs are used unchanged.
            listEntity.setPublishState("发送成功");
            listEntity.setId(fakeData.target_id);
            List<CommonAttachEntity> attaches = fakeData.attaches;
            List<InfoFlowEntity.AttacheEntity> ats = new ArrayList<>();
            if (attaches != null && attaches.size() > 0) {
                for (int j = 0; j < attaches.size(); j++) {
                    CommonAttachEntity commonAttachEntity = attaches.get(j);
                    InfoFlowEntity.AttacheEntity attacheEntity = new InfoFlowEntity.AttacheEntity();
                    attacheEntity.setUrl(commonAttachEntity.getUrl());
                    attacheEntity.setHeight(commonAttachEntity.getHeight());
                    attacheEntity.setWidth(commonAttachEntity.getWidth());
                    ats.add(attacheEntity);
                }
            }
            listEntity.setAttaches(ats);
            Object listEntityData = JSON.toJSON(listEntity);
            ModuleItemEntity item = new ModuleItemEntity();
            item.setData(listEntityData);
            item.setLine(2);
            if (ats.size() > 2) {
                item.setType(113);
            } else if (ats.size() == 0) {
                item.setType(111);
            } else {
                item.setType(112);
            }
            otherItems.add(0, item);
            otherItems.addAll(0, topItems);
            adapter.addData(otherItems);
        } else {
            if (moduleItems != null) {
                adapter.addData(moduleItems);
            }
        }
        // Reset on every path, so one publish yields at most one card, and later first pages are
        // appended normally until pendingRefresh is set again.
        pendingRefresh = false;
        FakeDataManager.getInstance().fakeData = null;
        rv_content.onDataLoaded(adapter.getItemCount());
    }

    // 目标帖子是否不在feed中
    private boolean isTargetAbsent(PublishForumPageData fakeData, List<ModuleItemEntity> list) {
        // Only items of types 111, 112 and 113 are checked: each one's data is read back into an
        // InfoFlowListEntity and its id is compared with target_id. An empty list gives true.
        for (ModuleItemEntity item : list) {
            if (item.getType() == 113
                    || item.getType() == 111
                    || item.getType() == 112) {
                InfoFlowListEntity headerEntity = (InfoFlowListEntity) parseJsonObject(item.getData(), InfoFlowListEntity.class);
                if (headerEntity.getId() == fakeData.target_id) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Round-trips a fastjson JSONObject through its JSON text into the given class; data of any
     * other type yields null instead of a ClassCastException.
     */
    public static <T> T parseJsonObject(Object jsonObject, Class<T> clazz) {
        try {
            return JSON.parseObject(((JSONObject) jsonObject).toJSONString(), clazz);
        } catch (ClassCastException e) {
            return null;
        }
    }

    /**
     * Returns null when no user is logged in or when no stored draft matches both the given id and
     * the current user's id; otherwise it builds a list thread from the draft.
     */
    private ForumListActivityEntity.DataEntity.ThreadEntity buildFailedPostThread(long postId) {
        if (!UserManager.getInstance().isLoggedIn()) {
            return null;
        }
        // Each call empties the application's upload-failed list before the lookup.
        MyApplication.getUploadFailedList().clear();
        String userId = "" + UserManager.getInstance().getUserId();
        QueryBuilder<Forum_PublishEntity> queryBuilder = DbManager.getInstance().queryForumPublish();
        Forum_PublishEntity entity = queryBuilder.where(Forum_PublishEntityDao.Properties.Id.eq(postId), Forum_PublishEntityDao.Properties.Uid.eq(userId + "")).unique();
        // construct
        ForumListActivityEntity.DataEntity.ThreadEntity threadEntity = new ForumListActivityEntity.DataEntity.ThreadEntity();
        if (entity != null) {
            List<ForumImagePathEntity> imgList = entity.getImagePathList();
            threadEntity.setUploadItemDBId(entity.getId());
            threadEntity.setTid(0);
            threadEntity.setFid(Integer.valueOf(forumId));

            String title = entity.getForumTitle() + "";
            // A non-blank title has every [s:N] emoji code removed and is then trimmed, so "[s:12]
            // Hi" becomes "Hi".
            if (!StringUtils.isEmpty(title.trim())) {
                Matcher matcherEmo = Pattern.compile("\\[s:[0-9]+\\]").matcher(title);
                while (matcherEmo.find()) {
                    String beforeString = matcherEmo.group();
                    title = title.replace(beforeString, "");
                }
                title = title.trim();
                if (title.length() > 25) {
                    // 超过25字只保留25字
                    title = title.substring(0, 25);
                }
            } else {
                // With a blank title, the content with its emoji codes removed decides the result.
                // Under 6 characters gives the username label, 6 to 25 uses the stored content as
                // it is, and longer content uses its first 25 characters.
                String content = entity.getForumContent();
                Matcher matcherEmo = Pattern.compile("\\[s:[0-9]+\\]").matcher(content);
                while (matcherEmo.find()) {
                    String beforeString = matcherEmo.group();
                    content = content.replace(beforeString, "");
                }
                if (!StringUtils.isEmpty(content)) {
                    if (content.length() < 6) {
                        title = "来自" + UserManager.getInstance().getUsername2() + "的帖子";
                    } else {
                        if (content.length() >= 6 && content.length() <= 25) {
                            title = entity.getForumContent() + "";
                        } else {
                            title = entity.getForumContent().substring(0, 25);
                        }
                    }
                }
            }
            if (StringUtils.isEmpty(title)) {
                title = "来自" + UserManager.getInstance().getUsername2() + "的帖子";
            } else {
                title = title + "";
            }
            threadEntity.setSubject(title);
            threadEntity.setAuthorid(UserManager.getInstance().getUserId());
            threadEntity.setAuthor("" + UserManager.getInstance().getUsername2());
            threadEntity.setPostdate("刚刚");
            threadEntity.setHits(0);
            // replies carries the sending text that addPublishItem shows while publishStatus is 0.
            threadEntity.setReplies("发送中...");
            threadEntity.setIcon("");
            threadEntity.setFname("");
            threadEntity.setThreadtype(0);
            threadEntity.setLastdate("");
            // attnum starts at 0 and becomes the full image count when images exist.
            threadEntity.setAttnum("0");
            List<ForumListActivityEntity.DataEntity.ThreadEntity.ImgsEntity> attaches = new ArrayList<>();
            if (imgList != null && imgList.size() > 0) {
                int imgSize = imgList.size();
                threadEntity.setAttnum(imgSize + "");
                Logger.e("getUploadFailItemList", "imagePathSize: " + imgSize);
                // Only the first three local image paths are kept; width and height stay unset.
                for (int i = 0; i < (imgSize > 3 ? 3 : imgSize); i++) {
                    ForumListActivityEntity.DataEntity.ThreadEntity.ImgsEntity imgsEntity = new ForumListActivityEntity.DataEntity.ThreadEntity.ImgsEntity();
                    imgsEntity.setAttachurl(imgList.get(i).getLocalImagePath());
                    attaches.add(imgsEntity);
                }
            }
            threadEntity.setImgs(attaches);
            return threadEntity;
        }
        return null;
    }

    /**
     * Walks the delegate's sub-adapters and, for each ad adapter whose view group is showing an
     * ad, clears that container and detaches it from the ad entity. It does nothing for a null
     * adapter or a null adapter list.
     */
    public void releaseAdViews(ForumPlateDelegateAdapter adapter) {
        if (adapter == null || adapter.getAdapters() == null) {
            return;
        }
        for (int i = 0; i < adapter.getAdapters().size(); i++) {
            if (adapter.getAdapters().get(i) instanceof InfoFlowGdtAdapter) {
                InfoFlowGdtAdapter infoFlowGdtAdapter = (InfoFlowGdtAdapter) adapter.getAdapters().get(i);
                if (infoFlowGdtAdapter == null || infoFlowGdtAdapter.getAdEntity() == null || infoFlowGdtAdapter.getAdEntity().getViewGroup() == null) {
                    continue;
                }
                ViewGroup viewGroup = infoFlowGdtAdapter.getAdEntity().getViewGroup();
                if (viewGroup != null && AdHelper.isAdShowing(viewGroup)) {
                    AdHelper.clearContainer(viewGroup);
                    infoFlowGdtAdapter.getAdEntity().setViewGroup(null);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseAdViews(adapter);
        MyApplication.getBus().unregister(this);
    }

    @Override
    public void onLazyLoad() {
    }

    @Override
    public void onFirstUserVisible() {
        Logger.e("onFirstUserVisible", "forumplatereplyfragment");
        // The first visible load is flagged for a rebuild, so a pending card is merged into page
        // 1; the loading view is dismissed once that load succeeds.
        pendingRefresh = true;
        mLoadingView.showLoading(false);
        loadData();
    }
}
