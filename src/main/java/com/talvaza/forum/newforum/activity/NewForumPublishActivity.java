/*
 * Runs the screen for composing a forum post around one PublishForumPageData model. init builds
 * that model in one of three ways: empty for a forum id, parsed from a saved draft's JSON, or
 * fetched from the server for an existing target. It then fetches the publish configuration for
 * the model's target_fid and stores it in the ForumPublishDataManager singleton before calling
 * updataUi. updataUi builds the RecyclerView adapter and header on its first call and only
 * refreshes on later calls. Toolbar clicks open helper screens whose callbacks write summary,
 * cover, music, range, address, topics or mentions back into the model. Back press runs the draft
 * prompt, and onDestroy clears the shared config.
 */
package com.talvaza.forum.newforum.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.talvaza.forum.MainTabActivity;
import com.talvaza.forum.MyApplication;
import com.talvaza.forum.R;
import com.talvaza.forum.activity.Forum.ForumPublishSelectActivity;
import com.talvaza.forum.activity.My.SelectContactsActivity;
import com.talvaza.forum.activity.Pai.PaiPublishChoosePoiActivity;
import com.talvaza.forum.activity.Pai.Pai_Publish_ChooseTopicActivity;
import com.talvaza.forum.base.BaseActivity;
import com.talvaza.forum.base.retrofit.BaseEntity;
import com.talvaza.forum.base.retrofit.rx.ResponseTransformer;
import com.talvaza.forum.base.retrofit.rx.RxSubscriber;
import com.talvaza.forum.base.retrofit.rx.RxTransformer;
import com.talvaza.forum.entity.MapAddressResultData;
import com.talvaza.forum.entity.chat.ContactsDetailEntity;
import com.talvaza.forum.entity.common.CommonAttachEntity;
import com.talvaza.forum.entity.pai.InfoFlowTopicEntity;
import com.talvaza.forum.newforum.adapter.ForumPublishAdapter;
import com.talvaza.forum.newforum.adapter.TypesBeanAdapter;
import com.talvaza.forum.newforum.callback.GetDataListener;
import com.talvaza.forum.newforum.callback.PostItemTouchCallback;
import com.talvaza.forum.newforum.entity.ForumItemEntity;
import com.talvaza.forum.newforum.entity.ForumPublishPageParmer;
import com.talvaza.forum.newforum.entity.PublishForumPageData;
import com.talvaza.forum.newforum.entity.PublishInitConfig;
import com.talvaza.forum.newforum.entity.ShowRangeBean;
import com.talvaza.forum.newforum.utils.ForumPublishDataManager;
import com.talvaza.forum.newforum.widget.ExpressionView;
import com.talvaza.forum.service.UpLoadService;
import com.wangjing.dbhelper.model.MyDraftEntity;
import com.wangjing.dbhelper.model.SongEntity;
import com.wangjing.dbhelper.model.TypesBean;

import app.user.UserManager;
import app.network.RetrofitClient;
import shared.toolkit.util.AppContext;
import shared.toolkit.util.Logger;
import base.util.StringUtils;
import app.network.api.ForumApi;
import app.common2.InitDataManager;
import app.ui.ConfirmDialog;
import lib.app.core.emoji.entity.EmojiEntity;
import app.forum.core.event.select.ForumSelectEvent;
import app.forum.core.manager.DiscoverViewStateManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import shared.keyboard.core.util.KeyboardUtils;

/**
 * The editing model, the item list and the adapter are created in init and its network callbacks,
 * so most handlers here assume loading has finished.
 */
public class NewForumPublishActivity extends BaseActivity {


    @BindView(R.id.tv_forum_preview)
    public TextView tv_forum_preview;

    @BindView(R.id.tv_choose_watch_limit)
    public TextView tv_choose_watch_limit;

    @BindView(R.id.tv_choose_address)
    public TextView tv_choose_address;

    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;


    @BindView(R.id.iv_delete_address)
    public ImageView iv_delete_address;


    @BindView(R.id.iv_dashang)
    public ImageView ivDashang;

    @BindView(R.id.iv_zaiyao)
    public ImageView ivZaiyao;

    @BindView(R.id.iv_fengmian)
    public ImageView ivFengmian;

    @BindView(R.id.iv_emoje)
    public ImageView ivEmoje;

    @BindView(R.id.iv_yingyue)
    public ImageView ivYingyue;

    @BindView(R.id.iv_at)
    public ImageView ivAt;

    @BindView(R.id.iv_huati)
    public ImageView ivHuati;

    @BindView(R.id.ll_bottom)
    public LinearLayout llBottom;

    @BindView(R.id.expression_view)
    public ExpressionView expression_view;

    /**
     * Flipped on each tap of the emoji button; true means the expression panel was last opened by
     * that button.
     */
    private boolean isShowExpression = false;

    /**
     * Null until init assigns it; in the enter-from-3 branch it is set only inside flatMap, after
     * the first request succeeds.
     */
    private PublishForumPageData publishForumPageData;

    @BindView(R.id.rl_title_bar)
    public RelativeLayout rlTitleBar;

    /**
     * Null until the first updataUi call creates it; after that it is reused and only notified.
     */
    private ForumPublishAdapter adapter;

    @BindView(R.id.activity_publish)
    public RelativeLayout activityPublish;

    /**
     * Points to the same list object as publishForumPageData.items_data, so the adapter, the drag
     * callback and the model all see one list.
     */
    private List<ForumItemEntity> forumItemEntities;


    /**
     * Stays -1 unless init opens a draft; it is handed to saveDraft and to the preview screen.
     */
    public Long draftId = -1L;
    private TextView zhifu_tip_message;


    private boolean isWebviewPublishForum = false;


    /**
     * Callback target for ChooseWatchLimitsActivity; updataUi sets the same label again and also
     * redraws the pay tip, which depends on show_range being "3".
     */
    private void setShowRange(String show_range) {
        publishForumPageData.show_range = show_range;
        tv_choose_watch_limit.setText(publishForumPageData.getShow_range_Name());
        updataUi();
    }


    /**
     * Receives the raw list and show type that SetCoverActivity returns; updataUi then switches
     * the cover icon based on show_type.
     */
    private void setCoverAttaches(List attaches, int show_type) {
        publishForumPageData.attaches = attaches;
        publishForumPageData.show_type = show_type;
        updataUi();
    }

    /**
     * 检查内容输入地情况
     */
    private void checkInputPublishContent() {
        // Any exception, for example a null model when back is pressed before loading finishes,
        // falls through to the plain finish() below.
        try {
            boolean isNeedSaveDraft = false;
            for (ForumItemEntity uploadBean : publishForumPageData.items_data) {
                // Only type-7 items with non-blank content trigger the prompt; a post with just a
                // title or just attachments closes without asking.
                if (uploadBean.getItemType() == 7) {
                    if (!StringUtils.isBlank(uploadBean.content)) {
                        // Example: items [type 7 with content "", type 7 with content "hi"] set
                        // the flag on the second item, so the dialog is shown.
                        isNeedSaveDraft = true;
                    }
                    if(uploadBean.getItemType() != 7){
                        isNeedSaveDraft = true;
                    }
                }
            }

            if (isNeedSaveDraft) {
                dialog = new ConfirmDialog(mContext);
                dialog.setup(mContext.getString(R.string.publish_finish_remind_draft),
                        mContext.getString(R.string.ok), mContext.getString(R.string.cancel));

                dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //更新草稿箱
                        if (pageParmer.forumPublishEnterFrom == 2) {
                            // When the screen came from a draft, the original draft row is deleted
                            // by its id before the current state is saved again.
                            DiscoverViewStateManager.deleteDraft(pageParmer.myDraftEntity.getId());
                        }
                        insertIntoMyDraft();
                        finishForumPublishActivity();
                        Toast.makeText(mContext, "保存成功", Toast.LENGTH_SHORT).show();
                    }
                });

                dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel also deletes the draft the screen was opened from, so declining
                        // the save discards that draft.
                        if (pageParmer.forumPublishEnterFrom == 2) {
                            DiscoverViewStateManager.deleteDraft(pageParmer.myDraftEntity.getId());
                        }
                        finishForumPublishActivity();
                    }
                });
            } else {
                finishForumPublishActivity();
            }

        } catch (Exception e) {

            // This path skips finishForumPublishActivity, so no keyboard hiding or main-screen
            // navigation happens.
            finish();
        }
    }


    /**
     * 设置摘要
     */
    private void setSummary(String summary) {
        // Any non-blank summary makes updataUi show the selected summary icon.
        publishForumPageData.summary = summary;
        updataUi();
    }


    private void finishForumPublishActivity() {
        // The save dialog may still be open when this runs from its buttons, so it is dismissed
        // before the activity goes away.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // MainTabActivity is started in a new task only when isGoToMain is true and the login
        // state equals 1; otherwise the screen just finishes.
        if (isGoToMain) {
            if (AppContext.getLoginState() == 1) {
                Intent intent = new Intent(mContext, MainTabActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }
        KeyboardUtils.hideKeyboard(this);
        NewForumPublishActivity.this.finish();
    }

    /**
     * 设置背景音乐
     */
    private void setMusicUrl(SongEntity song) {
        // Only the song's file URL is stored; a non-blank url is what updataUi checks to show the
        // selected music icon.
        publishForumPageData.music.url = song.getFileUrl();
        updataUi();
    }

    /**
     * 隐藏软键盘
     */
    private void hideKeyboard() {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(recyclerView.getWindowToken(), 0);
    }


    /**
     * Mode 2 carries the whole draft entity in the serialized "pageParmer" extra, and init reads
     * it back and parses its JSON.
     */
    public static void navToActivityFromDraft(Context mContext, MyDraftEntity myDraftEntity) {
        Intent intent = new Intent(mContext, NewForumPublishActivity.class);
        ForumPublishPageParmer forumPublishPageParmer = new ForumPublishPageParmer();
        forumPublishPageParmer.forumPublishEnterFrom = 2;
        forumPublishPageParmer.myDraftEntity = myDraftEntity;
        intent.putExtra("pageParmer", forumPublishPageParmer);
        mContext.startActivity(intent);
    }


    /**
     * Mode 4 starts an empty post in the forum given by fid.
     */
    public static void navToActivityWithFid(Context mContext, int fid) {
        Intent intent = new Intent(mContext, NewForumPublishActivity.class);
        ForumPublishPageParmer forumPublishPageParmer = new ForumPublishPageParmer();
        forumPublishPageParmer.fid = fid;
        forumPublishPageParmer.forumPublishEnterFrom = 4;
        intent.putExtra("pageParmer", forumPublishPageParmer);
        mContext.startActivity(intent);
    }


    /**
     * Mode 3 makes init call getPublishInfoByTarget(0, forumId) and load server-side page data.
     */
    public static void navToActivityWithTid(Context mContext, int forumId) {
        Intent intent = new Intent(mContext, NewForumPublishActivity.class);
        ForumPublishPageParmer forumPublishPageParmer = new ForumPublishPageParmer();
        forumPublishPageParmer.forumId = forumId;
        forumPublishPageParmer.forumPublishEnterFrom = 3;
        intent.putExtra("pageParmer", forumPublishPageParmer);
        mContext.startActivity(intent);
    }


    /**
     * These header views are found in initHeardView and used by updataUi; they stay null until the
     * adapter is first built.
     */
    private RecyclerView typeRecycleView;
    public TypesBeanAdapter typesBeanAdapter;
    private EditText et_title;

    private RelativeLayout topTip;

    private View heardView;
    private View line;

    private View initHeardView() {
        // Inflated without a parent and added to the adapter as its header view, so the title and
        // type chips scroll with the items.
        heardView = LayoutInflater.from(this).inflate(R.layout.item_forum_heard, null);
        topTip = heardView.findViewById(R.id.top_tip);
        zhifu_tip_message = heardView.findViewById(R.id.zhifu_tip_message);
        et_title = heardView.findViewById(R.id.et_title);
        typeRecycleView = heardView.findViewById(R.id.rv_biao_qian);
        line = heardView.findViewById(R.id.line);
        et_title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit is copied into the model; updataUi's et_title.setText also fires this
                // and writes back the same title.
                publishForumPageData.title = s.toString();
            }
        });
        et_title.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        return heardView;
    }


    @Override
    public void setAppTheme() {


    }

    /**
     * Read from the launching intent in init; its forumPublishEnterFrom selects the 2, 3 or 4
     * branch, and any other value leaves the model null with loading still shown.
     */
    private ForumPublishPageParmer pageParmer;

    @Override
    public void init(Bundle savedInstanceState) {
        // Views must be bound before initView and the bus registration, because initView touches
        // bound views and onEvent may update them.
        setContentView(R.layout.activity_new_forum_publish);
        ButterKnife.bind(this);
        MyApplication.getBus().register(this);
        setSlideBack();
        initView();


        pageParmer = (ForumPublishPageParmer) getIntent().getSerializableExtra("pageParmer");


        //加载出发布主题，与发布配置
        mLoadingView.showLoading(true);


        //根据主题id获得主题编辑初始化数据
        if (3 == pageParmer.forumPublishEnterFrom) {
            // The two requests run in sequence: the page data arrives first, and its target_fid
            // picks which config is fetched in flatMap.
            RetrofitClient.getInstance().create(ForumApi.class)
                    .getPublishInfoByTarget(0, pageParmer.forumId)
                    .compose(ResponseTransformer.handleResult())
                    .flatMap(new Function<PublishForumPageData, Observable<PublishInitConfig>>() {
                        @Override
                        public Observable<PublishInitConfig> apply(PublishForumPageData publishForumPageData) throws Exception {
                            NewForumPublishActivity.this.publishForumPageData = publishForumPageData;
                            Logger.debug("currentthread" + Thread.currentThread().toString());
                            //再调用接口去获取主题配置
                            return RetrofitClient.getInstance().create(ForumApi.class)
                                    .getPublishInitObservable(publishForumPageData.target_fid)
                                    .compose(ResponseTransformer.handleResult());
                        }
                    })
                    .compose(RxTransformer.transform())
                    .subscribe(new RxSubscriber<PublishInitConfig>() {
                        @Override
                        public void onSuccess(PublishInitConfig publishInitConfig) {
                            //获得配置后初始化UI
                            ForumPublishDataManager.getInstance().publishInitConfig = publishInitConfig;
                            // The item list is aliased before updataUi so the first adapter is
                            // built over the model's items_data.
                            forumItemEntities = publishForumPageData.items_data;
                            // The config's forum name and type override whatever the fetched page
                            // data carried.
                            publishForumPageData.forum_name = publishInitConfig.forum_name;
                            publishForumPageData.themeTypeEntity = publishInitConfig.forum_type;
                            updataUi();
                        }

                        @Override
                        public void onOtherRet(BaseEntity baseEntity, int requestCode) {
                            mLoadingView.showError(requestCode);
                        }

                        @Override
                        public void onFail(Throwable e, int requestCode) {
                            mLoadingView.showError(requestCode);
                        }

                        @Override
                        public void onAfter() {
                        }
                    });


            /**
             * 根据论坛id进来
             */
        } else if (4 == pageParmer.forumPublishEnterFrom) {
            // A fresh model with one type-7 block whose attaches list is not null;
            // insertIntoMyDraft calls size() on the attaches of the first type-7 item.
            publishForumPageData = new PublishForumPageData();
            forumItemEntities = publishForumPageData.items_data;
            publishForumPageData.target_type = 0;
            publishForumPageData.target_fid = pageParmer.fid;

            ForumItemEntity itemBean_add = new ForumItemEntity();
            itemBean_add.setType(7);
            itemBean_add.attaches = new ArrayList<>();
            forumItemEntities.add(itemBean_add);
            ///发布主题前在调用接口去获取主题配置
            RetrofitClient.getInstance()
                    .create(ForumApi.class)
                    .getPublishInitObservable(publishForumPageData.target_fid)
                    .compose(RxTransformer.transform())
                    .compose(ResponseTransformer.handleResult())
                    .subscribe(new RxSubscriber<PublishInitConfig>() {
                        @Override
                        public void onSuccess(PublishInitConfig publishInitConfig) {
                            //获得配置后初始化UI
                            ForumPublishDataManager.getInstance().publishInitConfig = publishInitConfig;

                            forumItemEntities = publishForumPageData.items_data;
                            publishForumPageData.forum_name = publishInitConfig.forum_name;
                            publishForumPageData.themeTypeEntity = publishInitConfig.forum_type;
                            updataUi();

                        }

                        @Override
                        public void onOtherRet(BaseEntity baseEntity, int requestCode) {
                            mLoadingView.showError(requestCode);
                        }

                        @Override
                        public void onFail(Throwable e, int requestCode) {
                            mLoadingView.showError(requestCode);
                        }

                        @Override
                        public void onAfter() {
                        }
                    });

            /**
             * 从草稿箱进来
             */
        } else if (2 == pageParmer.forumPublishEnterFrom) {
            //根据草稿箱中信息，与接口相关信息，重新构造PublishForumPageData
            publishForumPageData = JSON.parseObject(pageParmer.myDraftEntity.getForumPublishJson(), PublishForumPageData.class);
            //每个草稿都有一个draftId
            draftId = pageParmer.myDraftEntity.getId();
            //从草稿进来，先要获取发布配置
            RetrofitClient.getInstance()
                    .create(ForumApi.class)
                    .getPublishInitObservable(publishForumPageData.target_fid)
                    .compose(RxTransformer.transform())
                    .compose(ResponseTransformer.handleResult())
                    .subscribe(new RxSubscriber<PublishInitConfig>() {
                        @Override
                        public void onSuccess(PublishInitConfig publishInitConfig) {
                            //获得配置后初始化UI
                            ForumPublishDataManager.getInstance().publishInitConfig = publishInitConfig;

                            // Re-aliasing keeps forumItemEntities on the parsed model's own list
                            // before the adapter is created.
                            forumItemEntities = publishForumPageData.items_data;
                            publishForumPageData.forum_name = publishInitConfig.forum_name;
                            publishForumPageData.themeTypeEntity = publishInitConfig.forum_type;
                            updataUi();
                        }

                        // For drafts, a failed config request shows the error view.
                        @Override
                        public void onOtherRet(BaseEntity baseEntity, int requestCode) {
                            mLoadingView.showError(requestCode);
                        }

                        @Override
                        public void onFail(Throwable e, int requestCode) {
                            mLoadingView.showError(requestCode);
                        }

                        @Override
                        public void onAfter() {
                        }
                    });
        }
    }

    private void initView() {
        // The forum title stays hidden until updataUi shows it once the data and config have
        // loaded.
        publishForumTitle.setVisibility(View.GONE);
        expression_view.initView(getSupportFragmentManager(), new GetDataListener<EmojiEntity>() {
            @Override
            public void getData(EmojiEntity emojiconEntity) {
                Logger.debug(emojiconEntity.getName() + "");
                // Goes straight to the adapter, which only exists after the first updataUi call.
                adapter.addEmojicon(emojiconEntity);
            }
        });
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                // A positive keyboard height hides the expression panel so the panel and the
                // keyboard are not shown together.
                if (height > 0) {
                    expression_view.setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * 保存到草稿箱
     */
    private void insertIntoMyDraft() {
        //提取出第一个文本与图片描述
        String draftAbstract = "";
        // Only the first type-7 item feeds the abstract and the thumbnail. Example: [text "a"
        // without attachments, an image block] gives abstract "a", fileType 0 and fileUrl "".
        String fileUrl = "";
        int fileType = 0;
        for (ForumItemEntity uploadBean : publishForumPageData.items_data) {
            if (uploadBean.getItemType() == 7) {
                draftAbstract = uploadBean.contentWithOutHtml;
                if (uploadBean.attaches.size() > 0) {
                    fileType = uploadBean.attaches.get(0).getType();
                    fileUrl = uploadBean.attaches.get(0).getUrl();
                }
                break;
            }
        }

        String draftUserId = String.valueOf(UserManager.getInstance().getUserId());
        long resultId;
        // The full model is stored as JSON, which is the string navToActivityFromDraft later hands
        // back to init for parsing.
        resultId = DiscoverViewStateManager.saveDraft(draftId, publishForumPageData.target_id, draftUserId, publishForumPageData.title,
                draftAbstract, 0,
                publishForumPageData.target_fid + "", publishForumPageData.forum_name, fileType,
                fileUrl, JSON.toJSONString(publishForumPageData), 2);
        Logger.debug("插入返回的resultId" + resultId);
    }

    /**
     * Created by checkInputPublishContent and dismissed by finishForumPublishActivity if it is
     * still showing.
     */
    private ConfirmDialog dialog;
    private boolean finishActiityByPublishBtn = false;


    /**
     * Read only by finishForumPublishActivity to decide whether to open MainTabActivity.
     */
    private boolean isGoToMain = false;

    /**
     * super is not called; the screen closes only through checkInputPublishContent, which may
     * first ask about saving a draft.
     */
    @Override
    public void onBackPressed() {
        checkInputPublishContent();
    }


    @Override
    public void onDestroy() {


        MyApplication.getBus().unregister(this);
        // Clearing the singleton config means the next publish screen has none until its own
        // request succeeds.
        ForumPublishDataManager.getInstance().publishInitConfig = null;
        super.onDestroy();
    }


    /**
     * Switches the post to another forum: the event values are applied at once, and the new
     * forum's config replaces them on success.
     */
    public void onEvent(ForumSelectEvent event) {
        try {
            publishForumPageData.target_fid = event.getFid();
            publishForumPageData.forum_name = event.getForumName();
            publishForumPageData.themeTypeEntity = event.getThemeTypeEntity();
            // Visibility is reset to "0" so a range chosen for the previous forum is not carried
            // over.
            publishForumPageData.show_range = "0";
            ///发布主题前在调用接口去获取主题配置
            RetrofitClient.getInstance()
                    .create(ForumApi.class)
                    .getPublishInitObservable(publishForumPageData.target_fid)
                    .compose(RxTransformer.transform())
                    .compose(ResponseTransformer.handleResult())
                    .subscribe(new RxSubscriber<PublishInitConfig>() {
                        @Override
                        public void onSuccess(PublishInitConfig publishInitConfig) {
                            //获得配置后初始化UI
                            ForumPublishDataManager.getInstance().publishInitConfig = publishInitConfig;

                            // On success the config's type and name replace the values taken from
                            // the event, and the screen is redrawn.
                            forumItemEntities = publishForumPageData.items_data;
                            publishForumPageData.themeTypeEntity = publishInitConfig.forum_type;
                            publishForumPageData.forum_name = publishInitConfig.forum_name;
                            updataUi();
                        }

                        // On failure nothing is redrawn; the model keeps the new forum id while
                        // the singleton still holds the previous config.
                        @Override
                        public void onOtherRet(BaseEntity baseEntity, int requestCode) {

                        }

                        @Override
                        public void onFail(Throwable e, int requestCode) {

                        }

                        @Override
                        public void onAfter() {

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void publishForum() {
        // The model goes to UpLoadService as an extra together with type 9; this activity does not
        // wait for any result.
        Intent intentservice = new Intent(mContext, UpLoadService.class);
        intentservice.putExtra("type", 9);
        intentservice.putExtra("publishForumPageData", publishForumPageData);
        startService(intentservice);
    }

    @BindView(R.id.publish_forum_title)
    public TextView publishForumTitle;


    /**
     * Runs after every model change. It reads ForumPublishDataManager's publishInitConfig, so it
     * must only be called after a config has been stored.
     */
    private void updataUi() {
        publishForumTitle.setVisibility(View.VISIBLE);
        mLoadingView.showContent();
        if (adapter == null) {
            // The adapter and the ItemTouchHelper callback get the same list, so drag moves change
            // the model's items_data directly.
            adapter = new ForumPublishAdapter(forumItemEntities, recyclerView);
            adapter.addHeaderView(initHeardView());
            PostItemTouchCallback callback = new PostItemTouchCallback(adapter, forumItemEntities);
            ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(callback);
            mItemTouchHelper.attachToRecyclerView(recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        //显示或隐藏付费提示
        if (publishForumPageData.show_range.equals("3")) {
            zhifu_tip_message.setVisibility(View.VISIBLE);
            String messageContent = "";
            List<ShowRangeBean> showRangeBeans = ForumPublishDataManager.getInstance().publishInitConfig.show_range;
            for (ShowRangeBean showRangeBean : showRangeBeans) {
                if (showRangeBean.type.equals("3") && !StringUtils.isBlank(showRangeBean.need_cash))
                    messageContent = ",匿名" + showRangeBean.need_cash;
            }

            zhifu_tip_message.setText(ForumPublishDataManager.getInstance().publishInitConfig.publish_pay.getForumPayName() + messageContent);

        } else {
            // For other ranges the tip is visible only when the pay name is non-blank.
            if (StringUtils.isBlank(ForumPublishDataManager.getInstance().publishInitConfig.publish_pay.getForumPayName())) {
                zhifu_tip_message.setText(ForumPublishDataManager.getInstance().publishInitConfig.publish_pay.getForumPayName());
                zhifu_tip_message.setVisibility(View.GONE);
            } else {
                zhifu_tip_message.setText(ForumPublishDataManager.getInstance().publishInitConfig.publish_pay.getForumPayName());
                zhifu_tip_message.setVisibility(View.VISIBLE);
            }
        }
        //获取publishForumPageData 更新title
        publishForumTitle.setText(publishForumPageData.forum_name);
        //显示位置数据
        if (StringUtils.isBlank(publishForumPageData.address)) {
            // This placeholder text is also what the address picker callback compares against to
            // clear the address.
            tv_choose_address.setText("显示位置");
        } else {
            tv_choose_address.setText(publishForumPageData.address);
        }
        tv_choose_watch_limit.setText(publishForumPageData.getShow_range_Name());
        // A show_type of -1 gives the unselected cover icon; any value set through
        // SetCoverActivity gives the selected one.
        if (publishForumPageData.show_type == -1) {
            ivFengmian.setImageResource(R.mipmap.cover_normal);
        } else {

            ivFengmian.setImageResource(R.mipmap.cover_select);
        }

        if (StringUtils.isBlank(publishForumPageData.summary)) {
            ivZaiyao.setImageResource(R.mipmap.zai_yao_normal);
        } else {
            ivZaiyao.setImageResource(R.mipmap.zai_yao_select);
        }

        if (StringUtils.isBlank(publishForumPageData.music.url)) {
            ivYingyue.setImageResource(R.mipmap.music_normal);
        } else {
            ivYingyue.setImageResource(R.mipmap.music_select);
        }

        // Triggers the title TextWatcher, which stores the same text back into the model.
        et_title.setText(publishForumPageData.title);

        if (publishForumPageData.themeTypeEntity != null && publishForumPageData.themeTypeEntity.getTypes() != null) {
            line.setVisibility(View.VISIBLE);
            // Each redraw marks the chip whose id matches target_sid and builds a new
            // TypesBeanAdapter over the same types list.
            for (TypesBean typesBean : publishForumPageData.themeTypeEntity.getTypes()) {
                if (publishForumPageData.target_sid == typesBean.getTypeid()) {
                    typesBean.setSelect(true);
                }
            }
            typeRecycleView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            typesBeanAdapter = new TypesBeanAdapter(publishForumPageData.themeTypeEntity.getTypes(), new GetDataListener<Integer>() {
                @Override
                public void getData(Integer typeId) {
                    // A chip tap only stores target_sid; it does not redraw.
                    publishForumPageData.target_sid = typeId;
                }
            });
            typeRecycleView.setAdapter(typesBeanAdapter);
        } else {
            line.setVisibility(View.GONE);
        }
        // A title-required flag of 1 from InitDataManager selects the required-title hint.
        if (InitDataManager.getInstance().getTitleMust() == 1) {
            et_title.setHint(getResources().getString(R.string.forum_title_hint));
        } else {
            et_title.setHint(getResources().getString(R.string.forum_title_hint_no));
        }
    }


    @OnClick({R.id.iv_dashang,
            R.id.iv_fengmian,
            R.id.iv_zaiyao,
            R.id.iv_yingyue,
            R.id.iv_at,
            R.id.iv_huati,
            R.id.iv_delete_address,
            R.id.iv_emoje,
            R.id.tv_forum_preview,
            R.id.tv_choose_watch_limit,
            R.id.tv_choose_address,
            R.id.publish_forum_title,
            2131299013
    })
    public void onViewClicked(View view) {
        // The numeric id in the annotation list is handled by its own case below, which calls
        // onBackPressed.
        switch (view.getId()) {
            //打赏
            case R.id.iv_dashang:
                // The reward screen's callback only logs the returned string; the model is not
                // changed.
                GiveRewardActivity.Instance.navToActivity(mContext, s -> Logger.info("GiveRewardActivity", s));
                break;
            case R.id.iv_fengmian:
                //选择封面
                List<CommonAttachEntity> commonAttachEntities = new ArrayList<>();
                // Gathers attachments from every item in list order, skipping null or empty lists,
                // so the cover screen can offer all of them.
                for (ForumItemEntity forumItemEntity : forumItemEntities) {
                    if (forumItemEntity.attaches == null || forumItemEntity.attaches.size() == 0) {
                    } else {
                        commonAttachEntities.addAll(forumItemEntity.attaches);
                    }
                }
                SetCoverActivity.navToActivity(mContext, commonAttachEntities, publishForumPageData.title, (list, showType) -> setCoverAttaches(list, showType));
                break;

            //摘要
            case R.id.iv_zaiyao:
                // The boolean tells the summary screen whether a summary already exists; the
                // result comes back through setSummary.
                SummaryActivity.Instance.navToActivity(mContext, !StringUtils.isBlank(publishForumPageData.summary), publishForumPageData.summary, s -> setSummary(s));
                break;
            //选择声音
            case R.id.iv_yingyue:
                boolean delete = false;
                // A non-blank music URL is passed as true, so the music screen opens with the
                // current song already set.
                if (!StringUtils.isBlank(publishForumPageData.music.url)) {
                    delete = true;
                }
                ChooseMusicActivity.Instance.navToActivity(mContext, delete,
                        publishForumPageData.music, entity -> setMusicUrl(entity));
                break;
            //emoje
            case R.id.iv_emoje:
                // Opening the panel also hides the keyboard; the keyboard listener in initView
                // covers the reverse case.
                isShowExpression = !isShowExpression;
                if (isShowExpression) {
                    expression_view.setVisibility(View.VISIBLE);
                    hideKeyboard();
                } else {
                    expression_view.setVisibility(View.GONE);
                }

                break;

            case R.id.iv_huati:
                //选择话题
                Pai_Publish_ChooseTopicActivity.navToActivity(this, new GetDataListener<InfoFlowTopicEntity>() {
                    @Override
                    public void getData(InfoFlowTopicEntity infoFlowTopicEntity) {
                        // The chosen topic is inserted through the adapter rather than stored on
                        // the model here.
                        adapter.addTopic(infoFlowTopicEntity);
                    }
                });

                break;
            //at
            case R.id.iv_at:
                // The keyboard is hidden first, and the callback checks for a null adapter before
                // adding the mention.
                hideKeyboard();
                SelectContactsActivity.navToActivityFromForum(NewForumPublishActivity.this,
                        new GetDataListener<ContactsDetailEntity>() {
                            @Override
                            public void getData(ContactsDetailEntity contactsDetailEntity) {
                                if (adapter != null) {
                                    adapter.addAtPerson(contactsDetailEntity);
                                }
                            }
                        });
                break;


            //预览
            case R.id.tv_forum_preview:
                // Preview opens only when judgeIsPublishEnable(2) passes; otherwise the tip from
                // unablePublishTip(2) is shown, using the same argument.
                if (publishForumPageData.judgeIsPublishEnable(2)) {
                    ForumPreviewActivity.navToActivity(mContext, publishForumPageData, draftId);
                } else {
                    showToast(publishForumPageData.unablePublishTip(2));
                }
                break;

            // 选择主题
            case R.id.publish_forum_title:
                // The chosen forum is not read back from this intent; this class receives forum
                // changes through onEvent.
                Intent intent = new Intent(mContext, ForumPublishSelectActivity.class);
                intent.putExtra("fid", publishForumPageData.target_fid);
                intent.putExtra("has_classify", 0);
                startActivity(intent);
                break;

            // Routes to onBackPressed, so this control gets the same draft prompt as the system
            // back key.
            case 2131299013:
                onBackPressed();
                break;

            //显示位置
            case R.id.tv_choose_address:
                PaiPublishChoosePoiActivity.startWithCallBack(this, publishForumPageData.latitude, publishForumPageData.longitude, new GetDataListener<MapAddressResultData>() {
                    @Override
                    public void getData(MapAddressResultData mapAddressResultData) {
                        publishForumPageData.latitude = mapAddressResultData.latitude;
                        publishForumPageData.longitude = mapAddressResultData.lontitude;
                        tv_choose_address.setText(mapAddressResultData.poi_name);
                        // Choosing the placeholder name clears the address and hides the delete
                        // icon, but it keeps the latitude and longitude just received.
                        if ("显示位置".equals(mapAddressResultData.poi_name)) {
                            publishForumPageData.address = "";
                            iv_delete_address.setVisibility(View.GONE);
                        } else {
                            publishForumPageData.address = mapAddressResultData.poi_name;
                            iv_delete_address.setVisibility(View.VISIBLE);
                        }

                        Logger.debug("latitude:======" + publishForumPageData.latitude, "lontitude:======" + publishForumPageData.longitude + "address" + publishForumPageData.address);
                    }
                });
                break;
            case R.id.iv_delete_address:
                // Clears the address and both coordinates, unlike the placeholder path of the
                // picker, which clears only the address.
                publishForumPageData.address = "";
                publishForumPageData.latitude = "";
                publishForumPageData.longitude = "";
                tv_choose_address.setText("显示位置");
                iv_delete_address.setVisibility(View.GONE);
                break;

            case R.id.tv_choose_watch_limit:
                // The current range is passed in so the picker can show it; the chosen value
                // returns through setShowRange.
                ChooseWatchLimitsActivity.navToActivity(NewForumPublishActivity.this, publishForumPageData.show_range,
                        s -> setShowRange(s));
                break;
        }
    }


}
