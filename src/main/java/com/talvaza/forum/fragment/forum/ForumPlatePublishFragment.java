/*
 * Shows a forum board's feed for the publish tab and splices in a locally built card for the
 * user's own post. That card is rebuilt either from a failed upload stored in the local database
 * or from a just-published post held by FakeDataManager. Pages come from
 * ForumApi.getForumIndexPage using the type, tab and filter held in fields. A first-page load with
 * replaceOnLoad set caches the feed in items and rebuilds the list through insertPublishingItem,
 * while other loads hand the response straight to the list widget. Bus events change the type or
 * filter and reload, or set publishMode and rebuild the list from the cached items without a
 * request.
 */
package com.talvaza.forum.fragment.forum;

import android.os.Bundle;
import android.view.View;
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
import app.forum.core.event.forum.ForumRefreshEvent;
import app.forum.core.event.forum.PublishSuccessEvent;
import app.forum.core.event.forum.StopRefreshEvent;
import app.forum.core.event.forum.TabSwitchEvent;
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

public class ForumPlatePublishFragment extends BaseLazyFragment {
    private ForumPlateDelegateAdapter delegateAdapter;
    private ForumApi forumApi = RetrofitClient.getInstance().create(ForumApi.class);

    @BindView(R.id.rv_content)
    public QfPullRefreshRecycleView rv_content;

    private String fid;
    private int tabId = -1;
    /**
     * Null until a FilterConfirmEvent supplies a filter; it is sent as the last request argument.
     */
    private String filterId;
    private int typeId = -1;
    /**
     * Stays 0 until a FilterConfirmEvent sets it.
     */
    private int filterType = 0;
    /**
     * Read from preferences on each insertPublishingItem call; -1 when no failed post is stored.
     */
    private long failedPostId;
    /**
     * Set by onLazyLoad and PublishSuccessEvent and cleared at the end of insertPublishingItem. If
     * a load fails it stays set, so the next successful first-page load still rebuilds the list.
     */
    private boolean replaceOnLoad;
    /**
     * The feed of the last replacing first-page load; TextInputEvent and ClearInputEvent rebuild
     * the list from it without a request.
     */
    private List<ModuleItemEntity> items;
    /**
     * Written inside insertPublishingItem's condition and cleared on ForumRefreshEvent.
     */
    private ForumListActivityEntity.DataEntity.ThreadEntity failedThread;
    /**
     * Picks the card's state text: 0 after a replacing load, 1 after TextInputEvent, 2 after
     * ClearInputEvent.
     */
    private int publishMode = 0;

    private void loadPublishPage() {
        // The page number comes from the list widget, and the current filter type and filter id
        // are sent with it.
        forumApi.getForumIndexPage(rv_content.getmPage(), typeId, fid, tabId, filterType, filterId).enqueue(new QfCallback<BaseEntity<ModuleDataEntity.DataEntity>>() {
            @Override
            public void onSuc(BaseEntity<ModuleDataEntity.DataEntity> last) {
                if (rv_content == null) {
                    return;
                }
                mLoadingView.dismissLoadingView();
                // For example, onLazyLoad sets replaceOnLoad, so the page-1 response is cached and
                // the list rebuilt. insertPublishingItem then clears the flag, so page 2 from
                // load-more goes to setData.
                if (replaceOnLoad && rv_content.getmPage() == 1) {
                    items = last.getData().getFeed();
                    delegateAdapter.cleanData();
                    publishMode = 0;
                    insertPublishingItem(0);
                } else {
                    rv_content.setData(last);
                }
                StopRefreshEvent stopRefreshEvent = new StopRefreshEvent();
                MyApplication.getBus().post(stopRefreshEvent);
            }

            @Override
            public void onFail(retrofit2.Call<BaseEntity<ModuleDataEntity.DataEntity>> call, Throwable e, int i) {
                if (rv_content == null) {
                    return;
                }
                // On failure a retry click is installed on the loading view, the list shows the
                // failed state and the refresh is signalled as done.
                rv_content.setLoadFailed(i);
                MyApplication.getBus().post(new StopRefreshEvent());
                // The retry click reloads with the same page and parameters; it is installed again
                // on each failure.
                mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadPublishPage();
                    }
                });
            }

            @Override
            public void onOtherRet(BaseEntity<ModuleDataEntity.DataEntity> last, int i) {
                if (rv_content == null) {
                    return;
                }
                // Other return codes show the failed state and still signal that the refresh is
                // done.
                rv_content.setLoadFailed(i);
                StopRefreshEvent stopRefreshEvent = new StopRefreshEvent();
                MyApplication.getBus().post(stopRefreshEvent);
            }

            @Override
            public void onAfter() {

            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_forum_plate_reply;
    }

    @Override
    public void initData() {
        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }
        Bundle bundle = getArguments();
        fid = bundle.getString("fid");

        // A missing "typeid" or "tabid" argument falls back to -1, which is sent as is.
        typeId = bundle.getInt("typeid", -1);
        tabId = bundle.getInt("tabid", -1);
        initRecyclerView();
    }

    /**
     * mData must be a fastjson JSONObject; it is written to a JSON string and parsed into clz. Any
     * other object throws ClassCastException, the labeled break jumps out of the catch, and null
     * is returned. The result is an unchecked cast to T.
     */
    public static <T> T parseEntity(Object mData, Class clz) {
        T object = null;
        lp:
        try {
            String jsonString = ((JSONObject) mData).toJSONString();
            object = (T) JSON.parseObject(jsonString, clz);
        } catch (ClassCastException e) {
            break lp;
        }
        return object;
    }

    /**
     * Returns null when no user is logged in or when no stored publish row matches. Otherwise it
     * builds a thread whose subject, author, state text and up to three local thumbnails come from
     * that row.
     */
    private ForumListActivityEntity.DataEntity.ThreadEntity getUploadFailedThread(long id) {
        /**
         * 清除发送失败的消息
         */
        if (!UserManager.getInstance().isLoggedIn()) {
            return null;
        }
        // The application's upload-failed list is emptied on every logged-in call, whether or not
        // a row is found.
        MyApplication.getUploadFailedList().clear();
        String uid = UserManager.getInstance().getUserId() + "";

        // Matches the row whose id equals the failedPostId field and whose uid equals the current
        // user id as a string; unique() yields that row or null.
        Forum_PublishEntity item = DbManager.getInstance().queryForumPublish()
                .where(Forum_PublishEntityDao.Properties.Id.eq(failedPostId),
                Forum_PublishEntityDao.Properties.Uid.eq(uid + ""))
                .unique();
        ForumListActivityEntity.DataEntity.ThreadEntity threadEntity = new ForumListActivityEntity.DataEntity.
                ThreadEntity();
        if (item != null) {
            List<ForumImagePathEntity> imagePathList = item.getImagePathList();

            threadEntity.setUploadItemDBId(item.getId());
            threadEntity.setTid(0);
            // fid must hold a decimal integer, otherwise Integer.valueOf throws
            // NumberFormatException.
            threadEntity.setFid(Integer.valueOf(fid));
            String content = "" + item.getForumTitle();
            // A non-blank title is used with every "[s:N]" token removed, so "[s:12]Hello" becomes
            // "Hello".
            if (!StringUtils.isEmpty(content.trim())) {
                Pattern pattern1 = Pattern.compile("\\[s:[0-9]+\\]");
                Matcher matcher1 = pattern1.matcher(content);
                while (matcher1.find()) {
                    content = content.replace(matcher1.group(), "");
                }
                content = content.trim();
            } else {
                String forumContent = item.getForumContent();

                Pattern pattern = Pattern.compile("\\[s:[0-9]+\\]");
                Matcher matcher = pattern.matcher(forumContent);
                while (matcher.find()) {
                    forumContent = forumContent.replace(matcher.group(), "");
                }
                // The stripped body is only used for a length check. If "[s:3]hi" strips to "hi",
                // which is shorter than 6 characters, the "from user" placeholder is used. If
                // "[s:3]hello world" strips to 11 characters, the raw body with its token becomes
                // the subject.
                if (!StringUtils.isEmpty(forumContent)) {
                    if (forumContent.length() < 6) {
                        content = "来自" + UserManager.getInstance().getUsername2() + "的帖子";
                    } else {
                        content = "" + item.getForumContent();
                    }
                }
            }
            // Whatever path left content empty, the same "from user" placeholder is used.
            content = StringUtils.isEmpty(content) ?
                    "来自" + UserManager.getInstance().getUsername2() + "的帖子" : content;
            threadEntity.setSubject(content);
            threadEntity.setAuthorid(UserManager.getInstance().getUserId()); // 作者ID
            threadEntity.setAuthor(UserManager.getInstance().getUsername2() + ""); // 作者名字
            // This sending-state text is what the spliced card shows when publishMode is 0.
            threadEntity.setReplies("发送中...");
            threadEntity.setPostdate("刚刚"); // 发表时间
            threadEntity.setHits(0);
            threadEntity.setIcon("");
            threadEntity.setFname("");
            threadEntity.setThreadtype(0);
            threadEntity.setLastdate("");
            threadEntity.setAttnum("0");
            // attnum counts every image, but only the first three become thumbnails: five images
            // give attnum "5" and three thumbs.
            int imagePathSize = 0;
            List<ForumListActivityEntity.DataEntity.ThreadEntity.ImgsEntity> thumbs = new ArrayList<>();
            if (null != imagePathList && imagePathList.size() > 0) {
                imagePathSize = imagePathList.size();
                threadEntity.setAttnum(imagePathSize + "");
                Logger.e("getUploadFailItemList", "imagePathSize: " + imagePathSize);
                for (int i = 0; i < (imagePathSize > 3 ? 3 : imagePathSize); i++) {
                    ForumListActivityEntity.DataEntity.ThreadEntity.ImgsEntity imgsEntity = new
                            ForumListActivityEntity.DataEntity.ThreadEntity.ImgsEntity();
                    imgsEntity.setAttachurl(imagePathList.get(i).getLocalImagePath());
                    thumbs.add(imgsEntity);
                }
            }
            threadEntity.setImgs(thumbs);
            return threadEntity;
        }

        return null;
    }

    // 初始化RecyclerView
    private void initRecyclerView() {
        delegateAdapter = new ForumPlateDelegateAdapter(mContext,rv_content.getRecycleView().getRecycledViewPool(),
                rv_content.getmLayoutManager());
        // Page type 1 is the value that the TabSwitchEvent and FilterConfirmEvent handlers check.
        delegateAdapter.setPageType(1);

        if (rv_content.getRecycleView().getItemAnimator() != null) {
            // With a zero change duration, rebuilt items are applied without the change animation.
            rv_content.getRecycleView().getItemAnimator().setChangeDuration(0L);
        }

        // Pull refresh is off, so reloads come from bus events; scrolling to the end calls
        // onLoadMore.
        rv_content.setLoadingView(mLoadingView).setRefreshEnabled(false).setAdapter(delegateAdapter)
                .setLoadingView(mLoadingView)
                .setOnLoadMoreListener(this::onLoadMore);
    }

    /**
     * The page argument is ignored; loadPublishPage reads the page from rv_content.
     */
    private  void onLoadMore(int page) {
        loadPublishPage();
    }

    // 列表中已有该帖子时返回false
    private boolean isPublishedInList(PublishForumPageData page, List<ModuleItemEntity> list) {
        // Only items of types 113, 111 and 112 are examined, the same types insertPublishingItem
        // gives its spliced cards. Each item's data is converted with parseEntity, and its id is
        // compared with the page's target_id.
        ModuleItemEntity moduleItemEntity;
        for (int i = 0; i < list.size(); i++) {
            moduleItemEntity = list.get(i);
            if (moduleItemEntity.getType() == 113 || moduleItemEntity.getType() ==
                    111 || moduleItemEntity.getType() == 112) {
                InfoFlowListEntity infoFlowListEntity = parseEntity(moduleItemEntity.getData(),
                        InfoFlowListEntity.class);
                if (infoFlowListEntity.getId() == page.target_id) {
                    return false;
                }
            }
        }
        return true;
    }

    // 将发送中/发送失败或刚发布成功的帖子插到置顶项之后
    private void insertPublishingItem(int position) {
        // Read on every call, so a failed post stored after the last load is picked up by the next
        // rebuild.
        failedPostId = PrefsStore.getInstance().getLong("fail_post_id", -1L);
        // The assignment stores the found thread in the failedThread field as well as testing it
        // for null.
        if ((failedThread = getUploadFailedThread(failedPostId)) != null) {
            List<ModuleItemEntity> topUpList = new ArrayList<>();
            List<ModuleItemEntity> bottomDownList = new ArrayList<>();
            // Without a cached feed nothing is added in this branch, but notifyDataLoaded below
            // still runs.
            if (items != null) {
                for (int i = 0; i < items.size(); i++) {
                    ModuleItemEntity itemEntity = items.get(i);
                    // Items of type 116 are kept apart so they stay above the spliced card; each
                    // group keeps its feed order.
                    if (itemEntity.getType() != 116) {
                        bottomDownList.add(itemEntity);
                    } else {
                        topUpList.add(itemEntity);
                    }
                }

                InfoFlowListEntity itemDataEntity = new InfoFlowListEntity();
                itemDataEntity.setTitle(failedThread.getSubject());
                itemDataEntity.setTime_text(failedThread.getPostdate());
                itemDataEntity.setDesc(failedThread.getAuthor());
                // attnum is "0" or the image count as set in getUploadFailedThread, so parsing it
                // does not fail.
                int attNum = Integer.valueOf(failedThread.getAttnum());
                itemDataEntity.setAttach_num(attNum);
                // Mode 0 shows the thread's sending text, mode 1 shows an empty state, and mode 2
                // (or any other value) shows the send-failed text.
                if (publishMode == 0) {
                    String state = failedThread.getReplies();
                    itemDataEntity.setPublishState(state);
                } else {
                    if (publishMode == 1) {
                        itemDataEntity.setPublishState("");
                    } else {
                        itemDataEntity.setPublishState("发送失败");
                    }
                }
                // The id is the position argument: 0 from a load or ClearInputEvent, or the thread
                // id from TextInputEvent.
                itemDataEntity.setId(position);

                List<ForumListActivityEntity.DataEntity.ThreadEntity.ImgsEntity> attacheList =
                        failedThread.getImgs();
                List<InfoFlowEntity.AttacheEntity> attaches = new ArrayList<>();
                if (null != attacheList && attacheList.size() > 0) {
                    for (int i = 0; i < attacheList.size(); i++) {
                        ForumListActivityEntity.DataEntity.ThreadEntity.ImgsEntity item = attacheList.get(i);
                        InfoFlowEntity.AttacheEntity attacheEntity = new InfoFlowEntity.AttacheEntity();
                        attacheEntity.setUrl("file://" + item.getAttachurl());
                        attacheEntity.setHeight(item.getHeight());
                        attacheEntity.setWidth(item.getWidth());
                        attaches.add(attacheEntity);
                    }
                }
                itemDataEntity.setAttaches(attaches);

                // Stored as a fastjson object, the card's data can be read back with parseEntity
                // in isPublishedInList.
                Object itemData = JSON.toJSON(itemDataEntity);
                ModuleItemEntity itemEntity = new ModuleItemEntity();
                int type;

                itemEntity.setData(itemData);
                itemEntity.setLine(2);

                // The attachment count picks the card type: 0 gives 111, 1 or 2 give 112, 3 or
                // more give 113. A failed thread carries at most three thumbnails.
                if (attaches.size() > 2) {
                    type = 113;
                } else if (attaches.size() == 0) {
                    type = 111;
                } else {
                    type = 112;
                }
                itemEntity.setType(type);

                // The final order is the type-116 items, then the card, then the rest. For
                // example, [116 A, X, Y] becomes [A, card, X, Y].
                bottomDownList.add(0, itemEntity);
                bottomDownList.addAll(0, topUpList);
                delegateAdapter.addData(bottomDownList);
            }
        } else {
            // The published post is added only if the feed does not already hold its target_id.
            // Without a cached feed the check is skipped, because it iterates over items.
            if (null != FakeDataManager.getInstance().fakeData && items != null && isPublishedInList
                    (FakeDataManager.getInstance
                            ().fakeData, items)) {
                // Holds the post that was just published; it is only used here when no failed
                // upload was found.
                PublishForumPageData fakeData = FakeDataManager.getInstance().fakeData;

                List<ModuleItemEntity> topUpList = new ArrayList<>();
                List<ModuleItemEntity> bottomDownList = new ArrayList<>();
                for (int i = 0; i < items.size(); i++) {
                    ModuleItemEntity itemEntity = items.get(i);
                    if (itemEntity.getType() != 116) {
                        bottomDownList.add(itemEntity);
                    } else {
                        topUpList.add(itemEntity);
                    }
                }

                InfoFlowListEntity itemDataEntity = new InfoFlowListEntity();
                String title = fakeData.title;

                itemDataEntity.setTime_text("刚刚");

                // show_range "3" shows the author as anonymous and uses the anonymous placeholder
                // title. Because equals is called on it, show_range must be non-null.
                if (fakeData.show_range.equals("3")) {
                    title = StringUtils.isEmpty(title) ? "来自匿名的帖子" : title;
                    itemDataEntity.setDesc("匿名");
                } else {
                    itemDataEntity.setDesc(UserManager.getInstance().getUsername2() + "");
                    title = StringUtils.isEmpty(title) ? "来自" + UserManager.getInstance().getUsername2() +
                            "的帖子" : title;
                }
                itemDataEntity.setTitle(title);
                itemDataEntity.setAttach_num(fakeData.attaches.size());
                // The success text is fixed, whatever publishMode is.
                itemDataEntity.setPublishState("发送成功");
                // The card takes the server id of the published post rather than the position
                // argument.
                itemDataEntity.setId(fakeData.target_id);

                List<CommonAttachEntity> attacheList = fakeData.attaches;
                List<InfoFlowEntity.AttacheEntity> attaches = new ArrayList<>();
                if (null != attacheList && attacheList.size() > 0) {
                    for (int i = 0; i < attacheList.size(); i++) {
                        CommonAttachEntity item = attacheList.get(i);
                        InfoFlowEntity.AttacheEntity attacheEntity = new InfoFlowEntity.AttacheEntity();
                        attacheEntity.setUrl(item.getUrl());
                        attacheEntity.setHeight(item.getHeight());
                        attacheEntity.setWidth(item.getWidth());
                        attaches.add(attacheEntity);
                    }
                }
                itemDataEntity.setAttaches(attaches);

                Object itemData = JSON.toJSON(itemDataEntity);
                ModuleItemEntity itemEntity = new ModuleItemEntity();
                int type;

                itemEntity.setData(itemData);
                itemEntity.setLine(2);

                // The same count-to-type rule as the failed-upload card applies, with no
                // three-image cap here.
                if (attaches.size() > 2) {
                    type = 113;
                } else if (attaches.size() == 0) {
                    type = 111;
                } else {
                    type = 112;
                }
                itemEntity.setType(type);

                bottomDownList.add(0, itemEntity);
                bottomDownList.addAll(0, topUpList);
                delegateAdapter.addData(bottomDownList);
            } else {
                // With neither a failed upload nor a new post to show, the cached feed is added
                // unchanged.
                if (items != null) {
                    delegateAdapter.addData(items);
                }
            }
        }
        // Clearing the flag makes later page loads append through setData instead of rebuilding
        // the list.
        replaceOnLoad = false;
        // The widget is told the adapter's total item count after the rebuild.
        rv_content.notifyDataLoaded(delegateAdapter.getItemCount());
    }

    @Override
    public void onLazyLoad() {
        // The first load caches the feed and rebuilds the list through insertPublishingItem.
        replaceOnLoad = true;
        mLoadingView.showLoading(false);
        loadPublishPage();
    }

    // 释放广点通广告占用的视图
    public void releaseGdtAds(ForumPlateDelegateAdapter adapter) {
        // Goes through every sub-adapter. For each InfoFlowGdtAdapter whose ad entity holds a
        // container that AdHelper reports as showing, the container is cleared and detached from
        // the entity.
        if (adapter == null || null==adapter.getAdapters()) {
            return;
        }
        for (int i = 0; i < adapter.getAdapters().size(); i++) {
            if (adapter.getAdapters().get(i) instanceof InfoFlowGdtAdapter) {
                InfoFlowGdtAdapter infoFlowGdtAdapter = (InfoFlowGdtAdapter) adapter.getAdapters().get(i);
                if (infoFlowGdtAdapter == null) {
                    continue;
                }
                if (infoFlowGdtAdapter.getAdEntity() == null) {
                    continue;
                }
                if (infoFlowGdtAdapter.getAdEntity().getViewGroup() == null) {
                    continue;
                }
                ViewGroup container = infoFlowGdtAdapter.getAdEntity().getViewGroup();
                if (container != null && AdHelper.isAdShowing(container)) {
                    AdHelper.clearContainer(container);
                    infoFlowGdtAdapter.getAdEntity().setViewGroup(null);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ad views are released after the superclass teardown; the bus registration is dropped
        // only here.
        releaseGdtAds(delegateAdapter);
        MyApplication.getBus().unregister(this);
    }

    public void onEvent(TabSwitchEvent tab) {
        // Only tab-switch events for page type 1 scroll this list.
        if (tab.getPageType() == 1) {
            scrollToTop();
        }
    }

    @Override
    public void onPause() {
        // Unlike the hot fragment, the bus stays registered through pause, so events still arrive
        // while the fragment is hidden.
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }
    }

    @Override
    public void onStop() {
        // The bus is not unregistered here either; it stays registered until onDestroy.
        super.onStop();
    }

    @Override
    public void scrollToTop() {
        if (rv_content == null) {
            return ;
        }
        rv_content.scrollToTop();
    }

    public void onEvent(ForumRefreshEvent refresh) {
        // Only the matching tab reloads. failedThread is cleared, but replaceOnLoad is left as it
        // is, so the response normally goes to setData.
        if (refresh.getTabId() == tabId) {
            releaseGdtAds(delegateAdapter);
            rv_content.resetPage();
            failedThread = null;
            loadPublishPage();
        }
    }

    public void onEvent(FilterConfirmEvent filter) {
        // The action must equal "fliter_confirm" exactly as written, and the event must target
        // page type 1.
        if ("fliter_confirm".equals(filter.getAction()) && filter.getPageType() == 1) {
            this.filterType = filter.getFilterType();
            this.filterId = filter.getFilter();
            // The new filter is stored before the page is rewound, so the reload sends it from the
            // first page.
            rv_content.resetPage();
            loadPublishPage();
        }
    }

    public void onEvent(TypeChangeEvent type) {
        // Applies to any tab regardless of tabId; the new type id is stored before the reload.
        rv_content.resetPage();
        typeId = type.getTypeId();
        loadPublishPage();
    }

    public void onEvent(PublishSuccessEvent publish) {
        // Setting replaceOnLoad sends the first page through insertPublishingItem, where
        // FakeDataManager's post can be shown as a success card.
        if (tabId == publish.getTabId()) {
            replaceOnLoad = true;
            rv_content.resetPage();
            loadPublishPage();
        }
    }

    public void onEvent(TextInputEvent textInput) {
        // The list is rebuilt from the cached items without a request. threadId must be empty or a
        // decimal integer, otherwise Integer.valueOf throws.
        publishMode = 1;
        delegateAdapter.cleanData();
        String textId = textInput.getThreadId();
        insertPublishingItem(StringUtils.isEmpty(textId) ? 0 : Integer.valueOf(textId));
    }

    public void onEvent(ClearInputEvent clearInputEvent) {
        // Mode 2 makes a failed-upload card show the send-failed text; the position is 0.
        publishMode = 2;
        delegateAdapter.cleanData();
        insertPublishingItem(0);
    }
}
