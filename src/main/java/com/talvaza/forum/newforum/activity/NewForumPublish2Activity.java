/*
 * Runs a post-composing screen around a web-based rich editor, used for new posts, drafts, posts
 * opened from a thread and edits of existing posts. init reads a ForumPublishPageParmer from the
 * intent, and getData picks a loading path by its forumPublishEnterFrom code (3, 4 or 1, 2, 7).
 * Each path ends by storing the server's PublishInitConfig on the ForumPublishDataManager
 * singleton and calling dealWithH5, which loads the editor; updataUi then fills the header. Title,
 * body and category edits all write into the one shared publishForumPageData object, which
 * updateOrInsertMyDraft saves as a local draft. Publishing sends a JSON copy of that object, then
 * either opens payment or goes through publishForumSuccess. Bus events, registered in init and
 * unregistered in onDestroy, bring forum changes, upload failures and a ChatNotice that completes
 * publishing.
 */
package com.talvaza.forum.newforum.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.talvaza.forum.MainTabActivity;
import com.talvaza.forum.MyApplication;
import com.talvaza.forum.R;
import com.talvaza.forum.activity.Forum.ForumPlateActivity;
import com.talvaza.forum.activity.Forum.ForumPublishSelectActivity;
import com.talvaza.forum.activity.My.MyDraftActivity;
import com.talvaza.forum.activity.My.wallet.PayActivity;
import com.talvaza.forum.base.BaseActivity;
import com.talvaza.forum.base.retrofit.BaseEntity;
import com.talvaza.forum.base.retrofit.QfCallback;
import com.talvaza.forum.base.retrofit.rx.ResponseTransformer;
import com.talvaza.forum.base.retrofit.rx.RxSubscriber;
import com.talvaza.forum.base.retrofit.rx.RxTransformer;
import com.talvaza.forum.entity.common.CommonAttachEntity;
import com.talvaza.forum.entity.photo.FileEntity;
import com.talvaza.forum.newforum.adapter.TypesBeanAdapter;
import com.talvaza.forum.newforum.callback.GetDataListener;
import com.talvaza.forum.newforum.entity.ForumItemEntity;
import com.talvaza.forum.newforum.entity.ForumPublishPageParmer;
import com.talvaza.forum.newforum.entity.ForumPublishResultData;
import com.talvaza.forum.newforum.entity.PublishForumPageData;
import com.talvaza.forum.newforum.entity.PublishInitConfig;
import com.talvaza.forum.newforum.entity.ShowRangeBean;
import com.talvaza.forum.newforum.utils.FakeDataManager;
import com.talvaza.forum.newforum.utils.ForumPublishDataManager;
import com.talvaza.forum.newforum.widget.PostDetailBottomTextNav2;
import com.talvaza.forum.newforum.widget.RichEditor;
import com.wangjing.dbhelper.model.MyDraftEntity;
import com.wangjing.dbhelper.model.TypesBean;

import shared.keyboard.core.util.KeyboardUtils;
import shared.base.core.util.TaskExecutor;
import app.forum.core.util.ToastUtils;
import app.common2.InitDataManager;
import app.ui.MessageDialog;
import app.ui.ConfirmDialog;
import app.forum.core.dialog.tips.TipsDialog;
import app.network.api.ForumApi;
import app.forum.core.event.select.SelectEvent;
import app.forum.core.event.select.ForumSelectEvent;
import common.forum.core.event.js.H5JumpPostThreadCancelEvent;
import app.chat.ChatNotice;
import app.forum.core.manager.DiscoverViewStateManager;
import app.network.RetrofitClient;
import shared.toolkit.util.AppContext;
import shared.toolkit.util.Logger;
import base.util.StringUtils;
import app.sdk.core.stats.StatisticsManager;
import app.user.UserManager;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import retrofit2.Call;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class NewForumPublish2Activity extends BaseActivity {
    @BindView(R.id.rl_title_bar)
    public RelativeLayout rlTitleBar;
    @BindView(R.id.tv_cancel)
    public TextView tvCancel;
    @BindView(R.id.tv_forum_publish)
    public TextView tvForumPublish;
    @BindView(R.id.et_title)
    public EditText etTitle;
    @BindView(R.id.line)
    public View line;
    @BindView(R.id.rv_biao_qian)
    public RecyclerView recyclerView;
    @BindView(R.id.rich_webView)
    public RichEditor mEditor;
    @BindView(R.id.bottom_nav)
    public PostDetailBottomTextNav2 bottomNav;
    @BindView(R.id.web_top_view)
    public LinearLayout web_top_view;
    private TipsDialog mTipsDialog;

    @BindView(R.id.zhifu_tip_message)
    public TextView zhifuTipMessage;
    @BindView(R.id.publish_forum_title)
    public TextView publishForumTitle;
    @BindView(R.id.tv_text_number)
    public TextView tvTextNumber;
    private ProgressDialog mProgressDialog;
    @BindView(R.id.top_tip)
    public RelativeLayout topTip;
    @BindView(R.id.ll_top)
    public LinearLayout llTop;

    /**
     * True until the first updataUi pass ends; while true, updateOrInsertMyDraft returns at once,
     * so filling the screen from loaded data never writes a draft.
     */
    private boolean isFirstLoad = true;
    @BindView(R.id.tv_warn_message)
    public TextView tvWarnMessage;
    @BindView(R.id.iv_arrow)
    public ImageView iv_arrow;

    private ForumPublishPageParmer pageParmer;
    private PublishForumPageData publishForumPageData;

    @BindView(R.id.tv_draft)
    public TextView tvDraft;
    /**
     * Local draft row id, or -1 when no row exists. It starts from the draft entity in mode 2, is
     * replaced by each saveDraft result, and goes back to -1 when an empty draft is deleted.
     */
    public Long draftId = -1L;
    @BindView(R.id.tv_draft_state)
    public TextView tv_draft_state;

    /**
     * Pending one-second timer that switches the draft label back to "saved"; each new save
     * disposes the previous one.
     */
    public Disposable disposable;
    /**
     * Data from the last successful addPublish; its id is copied into target_id when publishing
     * completes.
     */
    public ForumPublishResultData resultData;

    /**
     * Points at publishForumPageData.items_data once a load path sets it, so the editor's
     * first-load callback can read the first item's HTML.
     */
    private List<ForumItemEntity> forumItemEntities;

    /**
     * Order matters: pageParmer must be read before initView, which branches on its enter code.
     * The loading view stays up until the editor's first-load callback dismisses it.
     */
    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_forum_publish2);
        ButterKnife.bind(this);
        MyApplication.getBus().register(this);
        setSlideBack();
        pageParmer = (ForumPublishPageParmer) getIntent().getSerializableExtra("pageParmer");
        mLoadingView.showLoading(true);
        initView();
        getData();
    }

    private void getData() {
        // Mode 3: the first request fetches page data for the target, and the flatMap then chains
        // the config request for that page's target_fid. The second request cannot start earlier
        // because it needs the fid from the first.
        if (3 == pageParmer.forumPublishEnterFrom) {
            //自己在帖子页面进入
            RetrofitClient.getInstance().create(ForumApi.class).getPublishInfoByTarget(0, pageParmer.forumId)
                    .compose(ResponseTransformer.handleResult())
                    .flatMap(new Function<PublishForumPageData, Observable<PublishInitConfig>>() {
                        @Override
                        public Observable<PublishInitConfig> apply(PublishForumPageData publishForumPageData) throws Exception {
                            // The page data is kept in the field here because onSuccess only
                            // receives the config, not the page data.
                            NewForumPublish2Activity.this.publishForumPageData = publishForumPageData;
                            Logger.debug("currentthread" + Thread.currentThread());
                            return RetrofitClient.getInstance().create(ForumApi.class).getPublishInitObservable(publishForumPageData.target_fid).compose(ResponseTransformer.handleResult());
                        }
                    })
                    .compose(RxTransformer.transform()).subscribe(new RxSubscriber<PublishInitConfig>() {
                @Override
                public void onOtherRet(BaseEntity<PublishInitConfig> entity, int type) {
                    mLoadingView.showFailed(type);
                }
                @Override
                public void onFail(Throwable e, int network) {
                    mLoadingView.showFailed(network);
                }
                @Override
                public void onAfter() {

                }

                @Override
                public void onSuccess(PublishInitConfig result) {
                    // The config must be on the singleton before dealWithH5, because dealWithH5,
                    // the bottom nav and updataUi all read it from there.
                    ForumPublishDataManager.getInstance().publishInitConfig = result;
                    forumItemEntities = publishForumPageData.items_data;
                    publishForumPageData.themeTypeEntity = result.forum_type;
                    publishForumPageData.forum_name = result.forum_name;
                    Logger.debug("publishForumPageData" + publishForumPageData.forum_name);
                    dealWithH5();
                }
            });
        } else if (4 == pageParmer.forumPublishEnterFrom || 1 == pageParmer.forumPublishEnterFrom) {
            //从+、相册或Js进入的发帖  (预置基础数据)
            publishForumPageData = new PublishForumPageData();
            // The alias is taken before the add, so it refers to the same list that gets the new
            // body item.
            forumItemEntities = publishForumPageData.items_data;
            publishForumPageData.target_type = 0;
            publishForumPageData.target_fid = pageParmer.fid;
            publishForumPageData.ext = pageParmer.ext;
            ForumItemEntity forumItemEntity = new ForumItemEntity();
            // Adds one type-7 body item with an empty attachment list. The editor's text callbacks
            // write into items_data.get(0), and updateOrInsertMyDraft searches items by item type
            // 7.
            forumItemEntity.setType(7);
            forumItemEntity.attaches = new ArrayList<>();
            forumItemEntities.add(forumItemEntity);

            RetrofitClient.getInstance().create(ForumApi.class).getPublishInitObservable(publishForumPageData.target_fid)
                    .compose(ResponseTransformer.handleResult())
                    .compose(RxTransformer.transform()).subscribe(new RxSubscriber<PublishInitConfig>() {
                @Override
                public void onOtherRet(BaseEntity<PublishInitConfig> entity, int type) {
                    mLoadingView.showFailed(type);
                }

                @Override
                public void onFail(Throwable e, int network) {
                    mLoadingView.showFailed(network);
                }

                @Override
                public void onAfter() {

                }

                @Override
                public void onSuccess(PublishInitConfig result) {
                    ForumPublishDataManager.getInstance().publishInitConfig = result;
                    forumItemEntities = publishForumPageData.items_data;
                    publishForumPageData.forum_name = result.forum_name;
                    publishForumPageData.themeTypeEntity = result.forum_type;
                    dealWithH5();
                }
            });

        } else if (2 == pageParmer.forumPublishEnterFrom) { //来自草稿箱发帖

            // Mode 2 rebuilds the page data from the JSON that updateOrInsertMyDraft stored in the
            // draft.
            publishForumPageData = JSON.parseObject(pageParmer.myDraftEntity.getForumPublishJson(), PublishForumPageData.class);

            int target_id = publishForumPageData.target_id;
            // A nonzero target_id switches the mode to 3 and sets forumId. This happens after
            // initView has already set up the screen for mode 2. Every later check now sees mode
            // 3, so updateOrInsertMyDraft stops saving drafts.
            if (target_id != 0) {
                pageParmer.forumPublishEnterFrom = 3;
                pageParmer.forumId = target_id;
            }
            draftId = pageParmer.myDraftEntity.getId();

            RetrofitClient.getInstance().create(ForumApi.class).getPublishInitObservable(publishForumPageData.target_fid)
                    .compose(RxTransformer.transform())
                    .compose(ResponseTransformer.handleResult()).subscribe(new RxSubscriber<PublishInitConfig>() {
                @Override
                public void onOtherRet(BaseEntity<PublishInitConfig> entity, int type) {
                    mLoadingView.showFailed(type);
                }
                @Override
                public void onAfter() {
                }
                @Override
                public void onFail(Throwable e, int network) {
                    mLoadingView.showFailed(network);
                }
                @Override
                public void onSuccess(PublishInitConfig result) {
                    ForumPublishDataManager.getInstance().publishInitConfig = result;
                    forumItemEntities = publishForumPageData.items_data;
                    // Only the category list is refreshed from the server here; forum_name keeps
                    // the value stored in the draft.
                    publishForumPageData.themeTypeEntity = result.forum_type;  //重新拉下版块需要填入的类型
                    dealWithH5();
                }

            });
        } else if (7 == pageParmer.forumPublishEnterFrom) {
            //编辑

            RetrofitClient.getInstance().create(ForumApi.class).getPublishInfoObservable(pageParmer.publishId)
                    .compose(ResponseTransformer.handleResult())
                    .flatMap(new Function<PublishForumPageData, Observable<PublishInitConfig>>() {
                        @Override
                        public Observable<PublishInitConfig> apply(PublishForumPageData publishForumPageData) throws Exception {
                            NewForumPublish2Activity.this.publishForumPageData = publishForumPageData;
                            // Stamps the publish id onto the loaded data, so the copy later sent
                            // by addPublish carries it.
                            NewForumPublish2Activity.this.publishForumPageData.publish_id = pageParmer.publishId;
                            Logger.debug("currentthread" + Thread.currentThread());
                            return RetrofitClient.getInstance().create(ForumApi.class).getPublishInitObservable(publishForumPageData.target_fid).compose(ResponseTransformer.handleResult());
                        }
                    })
                    .compose(RxTransformer.transform()).subscribe(new RxSubscriber<PublishInitConfig>() {
                @Override
                public void onOtherRet(BaseEntity<PublishInitConfig> entity, int type) {
                    mLoadingView.showFailed(type);
                }
                @Override
                public void onFail(Throwable e, int network) {
                    mLoadingView.showFailed(network);
                }
                @Override
                public void onAfter() {

                }

                @Override
                public void onSuccess(PublishInitConfig result) {
                    ForumPublishDataManager.getInstance().publishInitConfig = result;
                    forumItemEntities = publishForumPageData.items_data;
                    publishForumPageData.themeTypeEntity = result.forum_type;
                    publishForumPageData.forum_name = result.forum_name;
                    Logger.debug("publishForumPageData" + publishForumPageData.forum_name);
                    dealWithH5();
                }
            });
        }
    }


    /**
     * 从草稿箱发帖 实体
     */
    public static void navToActivityFromDraft(Context context, MyDraftEntity myDraftEntity) {
        Intent intent = new Intent(context, NewForumPublish2Activity.class);
        ForumPublishPageParmer pageParmer = new ForumPublishPageParmer();
        // Mode 2 makes getData restore the page from the draft entity's stored JSON.
        pageParmer.forumPublishEnterFrom = 2;
        pageParmer.myDraftEntity = myDraftEntity;
        intent.putExtra("pageParmer", pageParmer);
        context.startActivity(intent);
    }

    /**
     * 从+发帖
     */
    public static void navToActivityWithFid(Context context, int fid) {
        Intent intent = new Intent(context, NewForumPublish2Activity.class);
        ForumPublishPageParmer pageParmer = new ForumPublishPageParmer();
        pageParmer.fid = fid;
        // Mode 4 makes getData build fresh page data, with this fid as target_fid.
        pageParmer.forumPublishEnterFrom = 4;
        intent.putExtra("pageParmer", pageParmer);
        context.startActivity(intent);
    }

    /**
     * 从+发帖
     */
    public static void navToActivityWithFid(Context context, int fid, String ext) {
        Intent intent = new Intent(context, NewForumPublish2Activity.class);
        ForumPublishPageParmer pageParmer = new ForumPublishPageParmer();
        pageParmer.fid = fid;
        pageParmer.forumPublishEnterFrom = 4;
        // ext is copied into publishForumPageData.ext by getData and is sent along with the post.
        pageParmer.ext = ext;
        intent.putExtra("pageParmer", pageParmer);
        context.startActivity(intent);
    }


    /**
     * 从相册发帖
     */
    public static void navToActivityWithFidFromAlbum(Context context, int fid, List<FileEntity> list) {
        Intent intent = new Intent(context, NewForumPublish2Activity.class);
        ForumPublishPageParmer pageParmer = new ForumPublishPageParmer();
        pageParmer.fid = fid;
        // The album entry reuses mode 4. The file list is only read after the editor's first load,
        // when each image or video is inserted into the body.
        pageParmer.forumPublishEnterFrom = 4;
        pageParmer.list = list;
        intent.putExtra("pageParmer", pageParmer);
        context.startActivity(intent);
    }

    /**
     * 从Js发帖
     */
    public static void navToActivityWithFidFromJs(Context context, int fid, String tag, String functionName) {
        Intent intent = new Intent(context, NewForumPublish2Activity.class);
        ForumPublishPageParmer pageParmer = new ForumPublishPageParmer();
        pageParmer.fid = fid;
        // Mode 1 also makes finishForumPublishActivity post an H5JumpPostThreadCancelEvent
        // carrying this tag and functionName when the user leaves.
        pageParmer.forumPublishEnterFrom = 1;
        pageParmer.tag = tag;
        pageParmer.functionName = functionName;
        intent.putExtra("pageParmer", pageParmer);
        context.startActivity(intent);
    }

    /**
     * 编辑帖子跳过来的
     */
    public static void navToActivityWithPublishId(Context context, int publishId) {
        Intent intent = new Intent(context, NewForumPublish2Activity.class);
        ForumPublishPageParmer pageParmer = new ForumPublishPageParmer();
        // Mode 7 loads the post with getPublishInfoObservable(publishId) and turns off drafts and
        // forum switching.
        pageParmer.forumPublishEnterFrom = 7;
        pageParmer.publishId = publishId;
        intent.putExtra("pageParmer", pageParmer);
        context.startActivity(intent);
    }


    /**
     * 从帖子里面进来
     */
    public static void navToActivityWithTid(Context context, int tid, String forumName) {
        Intent intent = new Intent(context, NewForumPublish2Activity.class);
        ForumPublishPageParmer pageParmer = new ForumPublishPageParmer();
        // The tid is stored as forumId, which mode 3 passes to getPublishInfoByTarget.
        pageParmer.forumId = tid;
        pageParmer.forumPublishEnterFrom = 3;
        intent.putExtra("pageParmer", pageParmer);
        context.startActivity(intent);
    }


    private void initView() {
        // Modes 7 and 3 never save drafts, so the word counter is hidden and the label says this
        // edit is not saved as a draft. Mode 3 also hides the draft-box entry.
        if (pageParmer.forumPublishEnterFrom == 7 ||
                pageParmer.forumPublishEnterFrom == 3) {
            tvTextNumber.setVisibility(View.GONE);
            tv_draft_state.setText("本次编辑不保存草稿");
        } else {
            tvTextNumber.setVisibility(View.VISIBLE);
            tv_draft_state.setText("草稿已保存");
        }
        if (pageParmer.forumPublishEnterFrom == 3) {
            tvDraft.setVisibility(View.GONE);
        } else {
            tvDraft.setVisibility(View.VISIBLE);
        }
        //点击重新加载数据
        mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                // A positive height means the soft keyboard is open; the expression panel is
                // closed first so the two do not stack.
                if (height > 0) {
                    bottomNav.hideExpressionView();
                    bottomNav.keyBoardShow();
                } else {
                    bottomNav.keyBoardHidden();
                }
            }
        });
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage("正在加载...");
        // Because the dialog is cancelable, onBackPressed first checks it and closes it instead of
        // leaving the screen.
        mProgressDialog.setCancelable(true); // 点击后退关闭进度条
        setTips();
    }

    private void publishForumSuccess() {
        // REORDER_TO_FRONT brings an existing forum-plate screen forward instead of stacking a new
        // one. The fid and name are sent as strings, and isGoToMain tells that screen whether this
        // one was the task root.
        Intent intent = new Intent(mContext, ForumPlateActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("fid", "" + publishForumPageData.target_fid);
        intent.putExtra("FNAME", "" + publishForumPageData.forum_name);
        intent.putExtra("isGoToMain", isTaskRoot());
        startActivity(intent);
        // A post that was published from or saved as a draft has its local draft row removed.
        if (draftId != -1) { //如果草稿箱有记录  就删除草稿箱的记录
            DiscoverViewStateManager.deleteDraft(draftId);
        }
        // With show_type 4, the editor's image list is read through an asynchronous callback. The
        // page data is handed to FakeDataManager and the screen is finished only inside that
        // callback, so the attachments are set first.
        if (publishForumPageData.show_type == 4) {
            mEditor.getAllImageList(new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    List<CommonAttachEntity> commonAttachEntities;
                    // An empty result gives an empty attachment list rather than a null one.
                    if (StringUtils.isEmpty(value)) {
                        commonAttachEntities = new ArrayList<>();
                    } else {
                        commonAttachEntities = JSON.parseArray(value, CommonAttachEntity.class);
                    }
                    publishForumPageData.attaches = commonAttachEntities;
                    if (resultData != null) {
                        publishForumPageData.target_id = resultData.id;
                    }
                    FakeDataManager.getInstance().fakeData = publishForumPageData;
                    finish();
                }
            });
        } else {
            // The same object is both handed over and given target_id, so setting target_id after
            // the hand-off is still visible to FakeDataManager.
            FakeDataManager.getInstance().fakeData = publishForumPageData;
            if (resultData != null) {
                publishForumPageData.target_id = resultData.id;
            }
            finish();
        }

    }

    public void dealWithH5() {
        // A server-side error or a publish-not-allowed message is only shown as a toast; the
        // editor still loads. Publishing itself is blocked later in onViewClicked.
        if (!StringUtils.isEmpty(publishForumPageData.error)) {
            showToast(publishForumPageData.error);
        }
        if (ForumPublishDataManager.getInstance().publishInitConfig.allow_publish == 0) {
            showToast(ForumPublishDataManager.getInstance().publishInitConfig.allow_publish_err);
        }
        // Registered before loadEditUrl, so the callback is in place when the editor page finishes
        // its first load.
        mEditor.setOnInitialLoadListener(new RichEditor.AfterInitialLoadListener() {
            @Override
            public void onAfterInitialLoad(boolean isReady) {
                // Existing body HTML, from a draft or a loaded post, is put into the editor only
                // when the first item has content.
                if (forumItemEntities.size() > 0 && !StringUtils.isEmpty(forumItemEntities.get(0).content)) {
                    mEditor.setHtml(forumItemEntities.get(0).content);
                }
                mLoadingView.dismissLoadingView();
                mEditor.getText();

                //这里要把图片/视频插入
                if (pageParmer.list != null) {
                    for (FileEntity fileEntity : pageParmer.list) {
                        // Type 0 is an image: each one is inserted on its own call, with a
                        // one-element JSON array holding its parsed upload response.
                        if (fileEntity.getType() == 0 ) {
                            JSONArray jsonArray = new JSONArray();
                            CommonAttachEntity commonAttachEntity = new CommonAttachEntity();
                            commonAttachEntity.setUrl(ForumPublishDataManager.getInstance().publishInitConfig.qiniu_prefix + fileEntity.getUrlKey());
                            commonAttachEntity.setOrigin_url(ForumPublishDataManager.getInstance().publishInitConfig.qiniu_prefix + fileEntity.getUrlKey());
                            commonAttachEntity.setWidth(fileEntity.getWidth());
                            commonAttachEntity.setHeight(fileEntity.getHeight());
                            commonAttachEntity.setType(0);
                            commonAttachEntity.setResponse(fileEntity.getResponse());
                            jsonArray.add(JSON.parseObject(fileEntity.getResponse()));
                            mEditor.insertAllImages(jsonArray.toJSONString());
                        } else if (fileEntity.getType() == 2) {

                            CommonAttachEntity commonAttachEntity = new CommonAttachEntity();
                            commonAttachEntity.setUrl(ForumPublishDataManager.getInstance().publishInitConfig.qiniu_prefix + fileEntity.getUrlKey() + "?vframe/png/offset/0");
                            commonAttachEntity.setOrigin_url(ForumPublishDataManager.getInstance().publishInitConfig.qiniu_prefix + fileEntity.getUrlKey());
                            commonAttachEntity.setWidth(fileEntity.getWidth());
                            commonAttachEntity.setHeight(fileEntity.getHeight());
                            commonAttachEntity.setType(2);
                            commonAttachEntity.setResponse(fileEntity.getResponse());
                            mEditor.insertVideo(commonAttachEntity.getResponse());
                        }
                    }
                }
                // The header is filled only after the body content has been placed.
                updataUi();
            }
        });
        mEditor.setScrollChangeCallBack(new RichEditor.OnScrollChangeCallBack() {
            @Override
            public void onScroll(int y) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) web_top_view.getLayoutParams();
                // Moves the header up by the editor's scroll offset so it scrolls with the
                // content; for example, y = 120 gives a top margin of -120.
                layoutParams.topMargin = -y;
                web_top_view.setLayoutParams(layoutParams);
            }
        });
        mEditor.setOnTextChangeListener(new RichEditor.OnTextChangeListener() {
            @Override
            public void onTextChange(String text) {
                // The HTML goes into the first item, which the publish request and the draft JSON
                // both carry.
                publishForumPageData.items_data.get(0).content = text;
            }

            @Override
            public void onTextNumber(int textNumber) {
                tvTextNumber.setText(textNumber + "个字 |");
            }

            @Override
            public void onTextChangeWithoutHtml(String textWithoutImgAndVideo) {
                // The plain text is used as the draft's preview text; each change of it triggers a
                // draft save.
                publishForumPageData.items_data.get(0).contentWithOutHtml = textWithoutImgAndVideo;
                //取到了正文数据，保存到草稿箱中：已有草稿则更新，没有则插入
                updateOrInsertMyDraft();
            }
        });
        mEditor.loadEditUrl(ForumPublishDataManager.getInstance().publishInitConfig.edit_url);

        // The bottom nav gets the same page data object and config, so its changes are seen by
        // drafts and publishing.
        bottomNav.setDataAndListener(this, publishForumPageData, ForumPublishDataManager.getInstance().publishInitConfig, pageParmer);
        bottomNav.bindWithEditor(mEditor);
    }

    private void setTips() {
        // Shows the app-wide posting tip from InitDataManager; with no tip, the whole tip row is
        // hidden.
        String postTipes = InitDataManager.getInstance().getBbsPostTip();
        if (StringUtils.isEmpty(postTipes)) {
            llTop.setVisibility(View.GONE);
        } else {
            llTop.setVisibility(View.VISIBLE);
            tvWarnMessage.setVisibility(View.VISIBLE);
            tvWarnMessage.setText(postTipes);
            // Line count is only known after layout, so it is checked in a posted Runnable. The
            // tip is always cut to one line, and the arrow appears only when the full text needed
            // more than one line.
            tvWarnMessage.post(new Runnable() {
                @Override
                public void run() {
                    if (tvWarnMessage.getLineCount() > 1) {
                        tvWarnMessage.setMaxLines(1);
                        iv_arrow.setVisibility(View.VISIBLE);
                    } else {
                        tvWarnMessage.setMaxLines(1);
                        iv_arrow.setVisibility(View.GONE);
                    }
                }
            });
            llTop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row and the arrow both open the dialog, but showTipDialog does nothing
                    // unless the arrow is visible.
                    showTipDialog(postTipes);
                }
            });
            iv_arrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTipDialog(postTipes);
                }
            });
        }
    }

    private void showTipDialog(String content) {
        // The dialog is built on the first call, cached, and reopened with show() on later calls.
        if (iv_arrow.getVisibility() == View.VISIBLE) {
            if (mTipsDialog == null) {
                mTipsDialog = new TipsDialog.Builder(mContext)
                        .setLayout(R.layout.dialog_post_tips)
                        .setCancelable(true)
                        .setText(R.id.tv_content, content)
                        .setButton(R.id.tv_ok, "知道了", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mTipsDialog.dismiss();
                            }
                        }).create();
            } else {
                mTipsDialog.show();
            }
        }
    }

    @OnClick({R.id.tv_cancel, R.id.ll_center_title, R.id.tv_forum_publish, R.id.tv_draft})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                onBackPressed();
                break;
            case R.id.ll_center_title:
                // Forum switching is off when editing (mode 7). In mode 3 only users whose
                // getIsAdmin() is nonzero may switch; every other mode always may.
                if (pageParmer.forumPublishEnterFrom == 7) {
                    return;
                }
                if(pageParmer.forumPublishEnterFrom == 3){
                    if (InitDataManager.getInstance().getIsAdmin() != 0) {
                        Intent intent = new Intent(mContext, ForumPublishSelectActivity.class);
                        intent.putExtra("fid", publishForumPageData.target_fid);
                        intent.putExtra("has_classify", 0);
                        startActivity(intent);
                    }
                }else {
                    Intent intent = new Intent(mContext, ForumPublishSelectActivity.class);
                    intent.putExtra("fid", publishForumPageData.target_fid);
                    intent.putExtra("has_classify", 0);
                    startActivity(intent);
                }
                break;
            case R.id.tv_draft:
                Intent intent = new Intent(this, MyDraftActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_forum_publish:
                // The server's allow_publish flag is checked again here, because dealWithH5 only
                // warns about it.
                if (ForumPublishDataManager.getInstance().publishInitConfig.allow_publish == 0) {
                    showToast(ForumPublishDataManager.getInstance().publishInitConfig.allow_publish_err);
                    return;
                }

                if (publishForumPageData.judgeIsPublishEnable(1)) {
                    showProgressDialog();
                    // A JSON round trip makes a separate copy, so nulling the display-only fields
                    // (category list, forum name, plain text) does not change the live object used
                    // by the editor and drafts.
                    PublishForumPageData newObj = JSON.parseObject(JSON.toJSONString(publishForumPageData), PublishForumPageData.class);
                    newObj.themeTypeEntity = null;
                    newObj.forum_name = null;
                    if (newObj.items_data.size() > 0) {
                        newObj.items_data.get(0).contentWithOutHtml = null;
                    }
                    RetrofitClient.getInstance().createApi(ForumApi.class).addPublish(newObj).enqueue(new QfCallback<BaseEntity<ForumPublishResultData>>() {
                        @Override
                        public void onSuc(BaseEntity<ForumPublishResultData> entity) {
                            StatisticsManager.getInstance().trackPublish(String.valueOf(UserManager.getInstance().getUserId()), String.valueOf(entity.getData().id), publishForumPageData.title);
                            resultData = entity.getData();
                            // A positive order_id means the post needs payment, so the payment
                            // screen opens instead of completing. onEvent(ChatNotice) calls
                            // publishForumSuccess for any non-null notice.
                            if (entity.getData().order_id > 0) {
                                Intent intent = new Intent(mContext, PayActivity.class);
                                intent.putExtra("pay_info", entity.getData().order_id);
                                startActivity(intent);
                            } else {
                                publishForumSuccess();
                            }
                        }

                        @Override
                        public void onAfter() {
                            // Runs through TaskExecutor, as the existing comment in
                            // hideProgressDialog notes, because this is a network callback.
                            hideProgressDialog();
                        }

                        @Override
                        public void onOtherRet(BaseEntity<ForumPublishResultData> entity, int ret) {
                            // Any non-success return code shows the failure dialog with the
                            // server's text.
                            showPulishFailDialog(entity.getText());
                        }

                        @Override
                        public void onFail(Call<BaseEntity<ForumPublishResultData>> call, Throwable t, int network) {

                        }
                    });
                } else {
                    // unablePublishTip(0) supplies the reason judgeIsPublishEnable(1) rejected the
                    // post.
                    showToast(publishForumPageData.unablePublishTip(0));
                }
                break;
        }
    }

    private void showPulishFailDialog(String msg) {
        // Editing (mode 7) gets a one-button message. Other modes point the user to the draft box,
        // where updateOrInsertMyDraft has been keeping the post.
        if (pageParmer.forumPublishEnterFrom == 7) {
            MessageDialog dialog = new MessageDialog(mContext);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setData("", msg, "知道了");
            dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        } else {
            ConfirmDialog custom2btnDialog = new ConfirmDialog(mContext);
            custom2btnDialog.setData("内容发送失败，您可前往草稿箱查看", "去草稿箱", "取消");
            custom2btnDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, MyDraftActivity.class);
                    startActivity(intent);
                    custom2btnDialog.dismiss();
                }
            });
            custom2btnDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    custom2btnDialog.dismiss();
                }
            });
        }


    }

    public void updataUi() {
        // Reserves 150 px of top padding in the editor when there is a category row to show, and
        // 85 px otherwise, so the body starts below the header.
        if (publishForumPageData.themeTypeEntity != null && publishForumPageData.themeTypeEntity.getTypes().size() > 0) {
            mEditor.setPadding(0, 150, 0, 0);
        } else {
            mEditor.setPadding(0, 85, 0, 0);
        }

        int titleMust = InitDataManager.getInstance().getTitleMust();
        if (titleMust == 1) {
            etTitle.setHint("请输入标题");
        } else {
            etTitle.setHint("请输入标题(可不填)");
        }
        // The title is set before the TextWatcher is added, so restoring it does not trigger a
        // draft save.
        etTitle.setText(publishForumPageData.title);

        etTitle.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Focusing the title asks the bottom nav to show its overlay.
                    bottomNav.showZheZao(true);
                }
            }
        });

        etTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every title keystroke updates the shared page data and saves the draft.
                publishForumPageData.title = s.toString();
                updateOrInsertMyDraft();
            }
        });


        if (publishForumPageData.themeTypeEntity != null && publishForumPageData.themeTypeEntity.getTypes() != null) {
            for (TypesBean typesBean : publishForumPageData.themeTypeEntity.getTypes()) {
                // Marks the chip whose typeid equals the stored target_sid as selected, so a
                // restored draft or loaded post shows its category.
                if (publishForumPageData.target_sid == typesBean.getTypeid()) {
                    typesBean.setSelect(true);
                }
            }
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            recyclerView.setAdapter(new TypesBeanAdapter(publishForumPageData.themeTypeEntity.getTypes(), new GetDataListener<Integer>() {
                @Override
                public void getData(Integer obj) {
                    // Picking a chip stores its typeid as target_sid and saves the draft.
                    publishForumPageData.target_sid = obj;
                    updateOrInsertMyDraft();
                }
            }));
            if (publishForumPageData.themeTypeEntity.getTypes().size() > 0) {
                line.setVisibility(View.VISIBLE);
            } else {
                line.setVisibility(View.GONE);
            }
        } else {
            line.setVisibility(View.GONE);
        }
        String address = "";
        // Show range "3" adds an anonymous-posting fee from the config's matching show_range
        // entry. A comma is added only when a forum pay name exists; for example, name "X" and
        // need_cash "2" give "X,匿名2", and an empty name gives "匿名2".
        if (publishForumPageData.show_range.equals("3")) {
            for (ShowRangeBean showRangeBean : ForumPublishDataManager.getInstance().publishInitConfig.show_range) {
                if (showRangeBean.type.equals("3")) {
                    if (StringUtils.isEmpty(ForumPublishDataManager.getInstance().publishInitConfig.publish_pay.getForumPayName())) {
                        if (!StringUtils.isEmpty(showRangeBean.need_cash)) {
                            address = "匿名" + showRangeBean.need_cash;
                        }
                    } else {
                        if (!StringUtils.isEmpty(showRangeBean.need_cash)) {
                            address = ",匿名" + showRangeBean.need_cash;
                        }
                    }
                }
            }
            // The pay line is hidden when the joined text is empty.
            if (StringUtils.isEmpty(ForumPublishDataManager.getInstance().publishInitConfig.publish_pay.getForumPayName() + address)) {
                zhifuTipMessage.setVisibility(View.GONE);
            } else {
                zhifuTipMessage.setVisibility(View.VISIBLE);
            }
            zhifuTipMessage.setText(ForumPublishDataManager.getInstance().publishInitConfig.publish_pay.getForumPayName() + address);
        } else {
            if (StringUtils.isEmpty(ForumPublishDataManager.getInstance().publishInitConfig.publish_pay.getForumPayName())) {
                zhifuTipMessage.setText(ForumPublishDataManager.getInstance().publishInitConfig.publish_pay.getForumPayName());
                zhifuTipMessage.setVisibility(View.GONE);
            } else {
                zhifuTipMessage.setText(ForumPublishDataManager.getInstance().publishInitConfig.publish_pay.getForumPayName());
                zhifuTipMessage.setVisibility(View.VISIBLE);
            }
        }

        // Editing hides the pay line and leaves out the dropdown icon, which matches the forum
        // picker being disabled in mode 7.
        if(pageParmer.forumPublishEnterFrom==7){
            zhifuTipMessage.setVisibility(View.GONE);
        }else {
            //修改选择标题右边的图标
            Drawable drawable = getResources().getDrawable(R.mipmap.small_xiala_icon);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            publishForumTitle.setCompoundDrawables(null, null, drawable, null);
        }

        publishForumTitle.setText(publishForumPageData.forum_name);
        hideProgressDialog();
        // On the first pass isFirstLoad is still true, so this call returns without saving. On
        // later passes, such as after a forum change, it does save.
        updateOrInsertMyDraft();
        isFirstLoad = false;
        // The top tip container is hidden only when both the pay line and the posting tip row are
        // hidden.
        if (zhifuTipMessage.getVisibility() == View.GONE && llTop.getVisibility() == View.GONE) {
            topTip.setVisibility(View.GONE);
        } else {
            topTip.setVisibility(View.VISIBLE);
        }
    }

    public void updateOrInsertMyDraft() {
        // No drafts in modes 7 and 3, or before the first updataUi pass finishes.
        if (pageParmer.forumPublishEnterFrom == 7 ||
                pageParmer.forumPublishEnterFrom == 3 || isFirstLoad) {
            return;
        }
        tv_draft_state.setText("草稿保存中...");
        // Each edit restarts the one-second timer, so rapid typing keeps "saving" on the label
        // until one second after the last change. The save itself still runs right away on every
        // call.
        if (disposable != null) {
            disposable.dispose();
        }
        disposable = Observable.just("").delay(1, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                tv_draft_state.setText("草稿已保存");
            }
        });
        //取正文内容及第一个附件的类型和地址
        String titleWithoutHtml = "";
        int adInfoEntities = 0;
        String str = "";
        // The first item of type 7 supplies the draft's preview text, plus the type and url of its
        // first attachment, if it has one.
        for (ForumItemEntity forumItemEntity : publishForumPageData.items_data) {
            if (forumItemEntity.getItemType() == 7) {
                titleWithoutHtml = forumItemEntity.contentWithOutHtml;
                if (forumItemEntity.attaches.size() > 0) {
                    adInfoEntities = forumItemEntity.attaches.get(0).getType();
                    str = forumItemEntity.attaches.get(0).getUrl();
                }
                break;
            }
        }
        //查找要更新的id
        Long id = draftId;
        int publishForumTypeEntity = 0;
        int forumPublishType = publishForumPageData.target_id;
        String userId = String.valueOf(UserManager.getInstance().getUserId());
        String title = publishForumPageData.title;
        String fid = publishForumPageData.target_fid + "";
        String forumName = publishForumPageData.forum_name;
        String forumPublishJson = JSON.toJSONString(publishForumPageData);
        int publishType = 1;
        // The current draftId is passed in; per the existing comment, a row that already exists is
        // updated and otherwise one is inserted. The returned id is kept for the next save.
        Long resultId = DiscoverViewStateManager.saveDraft(id, forumPublishType, userId, title, titleWithoutHtml, publishForumTypeEntity, fid, forumName, adInfoEntities, str, forumPublishJson, publishType);
        Logger.debug("插入返回的resultId" + resultId);
        draftId = resultId;
        //标题和正文都为空时删除这条草稿
        if(StringUtils.isEmpty(publishForumPageData.title)&&StringUtils.isEmpty(publishForumPageData.items_data.get(0).content)){
            DiscoverViewStateManager.deleteDraft(draftId);
            draftId=-1L;
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press only closes a visible progress dialog.
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            return;
        }
        finishForumPublishActivity();
    }

    private void finishForumPublishActivity() {
        // When this screen is the task root and AppContext.getMode() returns 1, the main tab
        // screen is started in a new task before this one finishes.
        if (isTaskRoot() && AppContext.getMode() == 1) {
            Intent intent = new Intent(mContext, MainTabActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        if (pageParmer.forumPublishEnterFrom == 1) {
            MyApplication.getBus().post(new H5JumpPostThreadCancelEvent(pageParmer.tag + "", pageParmer.functionName));
        }
        // The toast only appears when a draft row exists; an empty draft has already been deleted
        // and reset to -1.
        if (draftId > 0) {
             ToastUtils.show("已保存至草稿箱",0);
        }
        finish();
    }

    @Override
    public void setAppTheme() {

    }

    public void showProgressDialog() {
        mProgressDialog.show();
    }

    public void hideProgressDialog() {
        // dismiss is routed through TaskExecutor.execute, since this is called from network callbacks.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                mProgressDialog.dismiss();
            }
        });
    }

    @Override
    public void onDestroy() {
        KeyboardUtils.unregisterSoftInputChangedListener(this);
        MyApplication.getBus().unregister(this);
        // The config is cleared so no other screen reads this forum's settings from the singleton.
        ForumPublishDataManager.getInstance().publishInitConfig = null;
        super.onDestroy();
    }

    public void onEvent(SelectEvent selectEvent) {
        // An image upload failure event ends the publish attempt, with a toast and by closing the
        // progress dialog directly.
        if ("qiniu_image_fail".equals(selectEvent.getType())) {
            Toast.makeText(getApplicationContext(), "发布帖子失败", Toast.LENGTH_SHORT).show();
            mProgressDialog.dismiss();
        }
    }

    public void onEvent(ChatNotice chatNotice) {
        // Any non-null notice runs the completion path, which hands the data to FakeDataManager
        // and finishes.
        if (chatNotice == null) {
            return;
        }
        publishForumSuccess();
    }

    public void onEvent(ForumSelectEvent forumSelectEvent) {
        try {
            //发帖选择板块返回数据
            publishForumPageData.target_fid = Integer.valueOf(forumSelectEvent.getFid());
            publishForumPageData.forum_name = forumSelectEvent.getForumName();
            publishForumPageData.themeTypeEntity = forumSelectEvent.getThemeTypeEntity();
            // Resets the show range to "0", so updataUi takes the branch without the anonymous
            // fee.
            publishForumPageData.show_range = "0";
            RetrofitClient.getInstance().create(ForumApi.class).getPublishInitObservable(publishForumPageData.target_fid)
                    .compose(RxTransformer.transform())
                    .compose(ResponseTransformer.handleResult()).subscribe(new RxSubscriber<PublishInitConfig>() {

                @Override
                public void onAfter() {

                }

                // Failures are ignored, so the previous forum's config stays on the singleton.
                @Override
                public void onFail(Throwable e, int network) {

                }

                @Override
                public void onOtherRet(BaseEntity<PublishInitConfig> entity, int type) {

                }

                @Override
                public void onSuccess(PublishInitConfig result) {
                    ForumPublishDataManager.getInstance().publishInitConfig = result;
                    forumItemEntities = publishForumPageData.items_data;
                    // The server's category list and forum name replace the values taken from the
                    // event before updataUi redraws the header.
                    publishForumPageData.themeTypeEntity = result.forum_type;
                    publishForumPageData.forum_name = result.forum_name;
                    updataUi();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
