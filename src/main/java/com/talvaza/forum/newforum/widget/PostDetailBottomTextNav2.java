/*
 * A bottom toolbar for a rich-text post editor that turns taps into RichEditor commands, screen
 * launches and edits of a shared draft. The view inflates its own layout and sends every button's
 * clicks to onClick, which dispatches on view id. The host must call setDataAndListener before
 * bindWithEditor and before any tap, because both read the activity, the page data and the config
 * without null checks. bottomNav2Config holds the on/off state of the formatting buttons, and the
 * editor's decoration callback refills it as the cursor moves. updateUi repaints every icon from
 * that state and from publishForumPageData; most draft edits are followed by
 * activity.updateOrInsertMyDraft.
 */
package com.talvaza.forum.newforum.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.qianfanyun.qfui.rlayout.RRelativeLayout;
import com.talvaza.forum.R;
import com.talvaza.forum.activity.My.SelectContactsActivity;
import com.talvaza.forum.activity.Pai.PaiPublishChoosePoiActivity;
import com.talvaza.forum.entity.MapAddressResultData;
import com.talvaza.forum.entity.chat.ContactsDetailEntity;
import com.talvaza.forum.entity.common.CommonAttachEntity;
import com.talvaza.forum.entity.photo.FileEntity;
import com.talvaza.forum.newforum.activity.AddFormLinkActivity;
import com.talvaza.forum.newforum.activity.AddVotingActivity;
import com.talvaza.forum.newforum.activity.ChooseMusicActivity;
import com.talvaza.forum.newforum.activity.NewForumPublish2Activity;
import com.talvaza.forum.newforum.activity.SetCoverActivity;
import com.talvaza.forum.newforum.activity.SummaryActivity;
import com.talvaza.forum.newforum.callback.GetDataListener;
import com.talvaza.forum.newforum.entity.AddLinkEntity;
import com.talvaza.forum.newforum.entity.BottomNav2Config;
import com.talvaza.forum.newforum.entity.ChooseColorEntity;
import com.talvaza.forum.newforum.entity.ForumItemEntity;
import com.talvaza.forum.newforum.entity.ForumPublishPageParmer;
import com.talvaza.forum.newforum.entity.MusicModel;
import com.talvaza.forum.newforum.entity.PublishForumPageData;
import com.talvaza.forum.newforum.entity.PublishInitConfig;
import com.talvaza.forum.newforum.entity.ShowRangeBean;
import com.talvaza.forum.newforum.utils.ForumPublishDataManager;
import com.wangjing.dbhelper.model.SongEntity;

import shared.keyboard.core.util.KeyboardUtils;
import shared.base.core.util.TaskExecutor;
import app.common2.NavigationUtils;
import shared.base.core.widget.dialog.FileUtil;
import app.photo.upload.PhotoPickCallback;
import app.photo.upload.PhotoUploader;
import lib.app.core.emoji.entity.EmojiEntity;
import shared.toolkit.util.Logger;
import base.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class PostDetailBottomTextNav2 extends LinearLayout implements View.OnClickListener {
    public ImageView iv_at;
    public LinearLayout ll_more_style;
    public ImageView iv_link;
    public ImageView iv_note;
    public ImageView iv_cover;
    public ImageView iv_sumary;
    public ImageView iv_toupiao;
    public LinearLayout ll_font_style;
    public ImageView iv_bold;
    public ImageView iv_italic;
    public ImageView iv_yinghao;
    public ImageView iv_unorder_list;
    public ImageView iv_order_list;
    public ImageView iv_h1;
    public ImageView iv_h2;
    public ImageView iv_h3;
    public Context context;
    public RichEditor mEditor;
    private boolean textStylePopShow;
    private boolean moreStylePopShow;
    public RelativeLayout rl_zhe_zao;
    public ImageView iv_choose_pic;
    public ImageView iv_font;
    public ImageView iv_biaoqing;
    public ImageView iv_go;
    public ImageView iv_back;
    private ExpressionView expressionView;
    /**
     * Host screen, used for keyboard control, launching pickers and saving drafts; stays null
     * until setDataAndListener runs.
     */
    public NewForumPublish2Activity activity;
    public TextView tv_choose_address;
    public ImageView iv_delete_address;
    public ImageView iv_more;
    /**
     * The draft model passed in by setDataAndListener. This view writes address, summary, music,
     * vote items, attaches, show_type and show_range directly into that same object.
     */
    public PublishForumPageData publishForumPageData;
    public PublishInitConfig publishInitConfig;
    public ImageView iv_hide_keyboard;
    public LinearLayout ll_bottom;
    /**
     * Formatting flags shown by the style buttons. It is rebuilt from the editor's decoration
     * callback and flipped locally by the style clicks. updateUi and resetHasSelectStyle read it.
     */
    public BottomNav2Config bottomNav2Config;
    public List<ChooseColorEntity> colors = new ArrayList<>();
    public ImageView iv_choose_video;
    /**
     * Only forumPublishEnterFrom is read, and it selects which transitions of show_range "3" need
     * a confirmation dialog.
     */
    public ForumPublishPageParmer pageParmer;
    public ImageView iv_niming;
    public RRelativeLayout rl_bottom_address;
    private ProgressDialog mProgressDialog;
    public ImageView iv_music;

    public PostDetailBottomTextNav2(Context context) {
        // Passes null attributes, so inflation and wiring follow the same path as a view created
        // from XML.
        this(context, null);
    }

    public PostDetailBottomTextNav2(Context context, @Nullable AttributeSet attrs) {
        // context must be stored before initView because View.inflate uses it. The config is
        // created first so that updateUi never meets a null bottomNav2Config.
        super(context, attrs);
        this.context = context;
        initData();
        initView();
    }

    private void initData() {
        bottomNav2Config = new BottomNav2Config();
    }

    private void initMoreStylePop() {
        // Runs after the layout is inflated in initView; before that, findViewById would return
        // null for these buttons in the more-options panel.
        iv_at = findViewById(R.id.iv_at);
        ll_more_style = findViewById(R.id.ll_more_style);
        iv_link = findViewById(R.id.iv_link);
        iv_note = findViewById(R.id.iv_note);
        iv_cover = findViewById(R.id.iv_cover);
        iv_sumary = findViewById(R.id.iv_sumary);
        iv_toupiao = findViewById(R.id.iv_toupiao);
        iv_music = findViewById(R.id.iv_music);
        iv_at.setOnClickListener(this);
        iv_link.setOnClickListener(this);
        iv_note.setOnClickListener(this);
        iv_cover.setOnClickListener(this);
        iv_sumary.setOnClickListener(this);
        iv_toupiao.setOnClickListener(this);
        iv_music.setOnClickListener(this);
    }

    private void initTextStylePop() {
        // Same lookup-and-wire pattern for the text-style panel (bold, italic, quote, lists,
        // headings). All of them report to onClick.
        ll_font_style = findViewById(R.id.ll_font_style);
        iv_bold =  findViewById(R.id.iv_bold);
        iv_italic =  findViewById(R.id.iv_italic);
        iv_yinghao =  findViewById(R.id.iv_yinghao);
        iv_unorder_list =  findViewById(R.id.iv_unorder_list);
        iv_order_list = findViewById(R.id.iv_order_list);
        iv_h1 = findViewById(R.id.iv_h1);
        iv_h2 = findViewById(R.id.iv_h2);
        iv_h3 = findViewById(R.id.iv_h3);
        iv_bold.setOnClickListener(this);
        iv_italic.setOnClickListener(this);
        iv_yinghao.setOnClickListener(this);
        iv_unorder_list.setOnClickListener(this);
        iv_order_list.setOnClickListener(this);
        iv_h1.setOnClickListener(this);
        iv_h2.setOnClickListener(this);
        iv_h3.setOnClickListener(this);
    }

    private void initView() {
        // Inflates the layout with this view as its parent, so every findViewById below searches
        // the inflated children. That is why the lookups and the two panel initialisers come after
        // this call.
        View.inflate(context, R.layout.post_bottom_text_nav2, this);
        rl_zhe_zao = findViewById(R.id.rl_zhe_zao);
        iv_niming = findViewById(R.id.iv_niming);
        iv_biaoqing = findViewById(R.id.iv_biaoqing);
        iv_hide_keyboard = findViewById(R.id.iv_hide_keyboard);
        ll_bottom = findViewById(R.id.ll_bottom);
        iv_font = findViewById(R.id.iv_font);
        iv_choose_pic = findViewById(R.id.iv_choose_pic);
        iv_choose_video = findViewById(R.id.iv_choose_video);
        iv_more = findViewById(R.id.iv_more);
        iv_back = findViewById(R.id.iv_back);
        iv_go = findViewById(R.id.iv_go);
        expressionView = findViewById(R.id.expression_view);
        iv_delete_address = findViewById(R.id.iv_delete_address);
        tv_choose_address = findViewById(R.id.tv_choose_address);
        tv_choose_address.setOnClickListener(this);
        iv_choose_pic.setOnClickListener(this);
        iv_font.setOnClickListener(this);
        iv_biaoqing.setOnClickListener(this);
        iv_go.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        iv_more.setOnClickListener(this);
        iv_choose_video.setOnClickListener(this);
        iv_hide_keyboard.setOnClickListener(this);
        iv_delete_address.setOnClickListener(this);
        // The covering layer shown by showZheZao also routes its clicks to onClick, which has no
        // case for it, so a tap on it only repaints through updateUi.
        rl_zhe_zao.setOnClickListener(this);
        iv_niming.setOnClickListener(this);
        rl_bottom_address = findViewById(R.id.rl_bottom_address);
        initMoreStylePop();
        initTextStylePop();

    }

    private void resetHasSelectStyle() {

        if (bottomNav2Config.isOrderedlist) {
            mEditor.setNumbers();
        }

        if (bottomNav2Config.isUnorderedlist) {
            mEditor.setBullets();
        }

        if (bottomNav2Config.isQuote) {
            mEditor.setQuota();
        }

        if (bottomNav2Config.isH1) {
            mEditor.setHeading(1);
        }

        if (bottomNav2Config.isH2) {
            mEditor.setHeading(2);
        }

        if (bottomNav2Config.isH3) {
            mEditor.setHeading(3);
        }

    }

    /**
     * 绑定富文本编辑器
     */
    public void bindWithEditor(RichEditor richEditor) {
        // Needs publishForumPageData from setDataAndListener, because the editor's attachment list
        // is read from it further down.
        this.mEditor = richEditor;
        // When the editor gains focus, the covering layer is removed; losing focus changes
        // nothing.
        richEditor.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    showZheZao(false);
                }
            }
        });

        richEditor.setOnDecorationChangeListener(new RichEditor.OnDecorationStateListener() {
            // Called by the editor with the styles at the cursor. resetDate runs first, and the
            // loop below only sets flags to true, so a style absent from types stays off only if
            // resetDate cleared it.
            @Override
            public void onStateChangeListener(String text, List<RichEditor.Type> types) {
                Logger.d("光标对应状态获取" + text);
                if (bottomNav2Config!=null){
                    bottomNav2Config.resetDate();
                }
                for (RichEditor.Type type : types) {

                    if (type == RichEditor.Type.BOLD) {
                        bottomNav2Config.isBold = true;
                    }

                    if (type == RichEditor.Type.ITALIC) {
                        bottomNav2Config.isItlia = true;
                    }

                    if (type == RichEditor.Type.FORMATQUOTA) {
                        bottomNav2Config.isQuote = true;
                    }

                    if (type == RichEditor.Type.UNORDEREDLIST) {
                        bottomNav2Config.isUnorderedlist = true;
                    }

                    if (type == RichEditor.Type.ORDEREDLIST) {
                        bottomNav2Config.isOrderedlist = true;
                    }

                    if (type == RichEditor.Type.H1) {
                        bottomNav2Config.isH1 = true;
                    }

                    if (type == RichEditor.Type.H2) {
                        bottomNav2Config.isH2 = true;
                    }

                    if (type == RichEditor.Type.H3) {
                        bottomNav2Config.isH3 = true;
                    }

                }
                // Repaints the style icons so they match the styles just reported for the cursor
                // position.
                updateUi();
            }
        });
        // Gives the editor the draft's current attachment list. The cover flow later replaces it
        // through the same setter.
        richEditor.setCommonAttachEntities(publishForumPageData.attaches);
        richEditor.setMoveListener(new RichEditor.OnUpDownMoveListener() {
            // When the editor reports an up/down move while the keyboard is open, the keyboard is
            // hidden and, 300 ms later, the emoji panel, both style panels and the hide-keyboard
            // icon are hidden too. If the keyboard is already closed, nothing changes.
            @Override
            public void move() {
                if (KeyboardUtils.isKeyboardShowing(activity)) {
                    KeyboardUtils.hideKeyboard(activity);
                    TaskExecutor.getInstance().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            expressionView.setVisibility(GONE);
                            iv_hide_keyboard.setVisibility(INVISIBLE);
                            ll_more_style.setVisibility(GONE);
                            ll_font_style.setVisibility(GONE);
                        }
                    }, 300L);

                }
            }
        });

    }

    public void hideExpressionView() {
        // Hides only the emoji panel; the hide-keyboard icon and the style panels keep their
        // state.
        expressionView.setVisibility(GONE);
    }

    public void keyBoardHidden() {
        // Only the hide-keyboard icon is changed here; panel visibility is left alone.
        iv_hide_keyboard.setVisibility(INVISIBLE);
    }

    public void keyBoardShow() {
        iv_hide_keyboard.setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_delete_address:
                // Clears the location to empty strings instead of null, so the StringUtils.isEmpty
                // check in updateUi shows the placeholder label and hides this delete icon.
                publishForumPageData.address = "";
                publishForumPageData.latitude = "";
                publishForumPageData.longitude = "";
                activity.updateOrInsertMyDraft();
                break;
            case R.id.tv_choose_address:
                // Opens the place picker with the current coordinates. The callback copies
                // latitude and lontitude, shows the chosen name, repaints and saves the draft.
                PaiPublishChoosePoiActivity.startWithCallBack(getContext(), publishForumPageData.latitude, publishForumPageData.longitude, new GetDataListener<MapAddressResultData>() {
                    @Override
                    public void getData(MapAddressResultData mapAddressResultData) {
                        publishForumPageData.latitude = mapAddressResultData.latitude;
                        publishForumPageData.longitude = mapAddressResultData.lontitude;
                        tv_choose_address.setText(mapAddressResultData.poi_name);
                        // If the picker returns the same placeholder label that updateUi shows for
                        // an empty address, the address is stored as empty. That keeps the delete
                        // icon hidden and prevents the label from being saved as a real place.
                        if ("显示位置".equals(mapAddressResultData.poi_name)) {
                            publishForumPageData.address = "";
                        } else {
                            publishForumPageData.address = mapAddressResultData.poi_name;
                        }
                        updateUi();
                        activity.updateOrInsertMyDraft();
                    }
                });
                break;
            case R.id.iv_more:

                // Toggles the more-options panel: hiding is immediate, while showing is posted 200
                // ms later. In both branches the address row's top margin is set to 0 dp. The font
                // panel is always closed afterwards, so the two panels are not left open together
                // by this button.
                if (ll_more_style.getVisibility() == View.VISIBLE) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl_bottom_address.getLayoutParams();
                    params.topMargin = NavigationUtils.dp2px(getContext(), 0.0F);
                    ll_more_style.setVisibility(View.GONE);
                } else {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl_bottom_address.getLayoutParams();
                    params.topMargin = NavigationUtils.dp2px(getContext(), 0.0F);
                    ll_more_style.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ll_more_style.setVisibility(View.VISIBLE);
                        }
                    }, 200L);

                }

                ll_font_style.setVisibility(GONE);
                break;
            case R.id.iv_hide_keyboard:
                // Closes both the keyboard and the emoji panel, then hides this icon, since there
                // is nothing left for it to dismiss.
                KeyboardUtils.hideKeyboard(activity);
                expressionView.setVisibility(View.GONE);
                iv_hide_keyboard.setVisibility(INVISIBLE);
                break;
            case R.id.iv_at:
                // Opens contact selection. The chosen user's id, turned into a string by
                // concatenation, is inserted with the nickname as a mention. The panel closes
                // right away, without waiting for the result.
                SelectContactsActivity.navToActivityFromForum(activity,new GetDataListener<ContactsDetailEntity>() {

                    @Override
                    public void getData(ContactsDetailEntity contactsDetailEntity) {
                        String appNamePinYin=activity.getString(R.string.app_name_pinyin);
                        mEditor.insertAt(contactsDetailEntity.getUser_id()+"",contactsDetailEntity.getNickname());
                    }
                });
                ll_more_style.setVisibility(GONE);
                break;
            case R.id.iv_biaoqing:
                // Emoji toggle. Closing the panel brings the keyboard back, and the hide-keyboard
                // icon is hidden only if the keyboard was not already showing. Opening it while
                // the keyboard is up hides the keyboard and shows the panel 300 ms later. In both
                // opening paths the hide-keyboard icon becomes visible, so it also works as the
                // panel's close button.
                if (expressionView.getVisibility() == View.VISIBLE) {
                    if (!KeyboardUtils.isKeyboardShowing(activity)) {
                        iv_hide_keyboard.setVisibility(INVISIBLE);
                    }
                    expressionView.setVisibility(View.GONE);
                    KeyboardUtils.showKeyboard(activity);

                } else {
                    if (KeyboardUtils.isKeyboardShowing(activity)) {
                        KeyboardUtils.hideKeyboard(activity);
                        TaskExecutor.getInstance().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                expressionView.setVisibility(View.VISIBLE);
                                iv_hide_keyboard.setVisibility(VISIBLE);
                            }
                        }, 300L);
                    } else {
                        expressionView.setVisibility(View.VISIBLE);
                        iv_hide_keyboard.setVisibility(VISIBLE);
                    }

                }
                ll_more_style.setVisibility(GONE);
                ll_font_style.setVisibility(GONE);

                break;
            case R.id.iv_font:
                // Same toggle pattern as the more-options button, with the roles of the two panels
                // swapped.
                if (ll_font_style.getVisibility() == View.VISIBLE) {
                    ll_font_style.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl_bottom_address.getLayoutParams();
                    params.topMargin = NavigationUtils.dp2px(getContext(), 0.0F);
                } else {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl_bottom_address.getLayoutParams();
                    params.topMargin = NavigationUtils.dp2px(getContext(), 0.0F);

                    ll_font_style.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ll_font_style.setVisibility(View.VISIBLE);
                        }
                    }, 200L);
                }
                ll_more_style.setVisibility(View.GONE);

                break;
            case R.id.iv_choose_pic:
                // Closes the keyboard, then opens the picker. Because setUploadAfterPick is true,
                // files are uploaded before the callback runs. Both URL fields combine the shared
                // manager's qiniu_prefix with each file's urlKey.
                KeyboardUtils.hideKeyboard(activity);
                PhotoUploader.getInstance().setMediaType(0).setCompress(true)
                        .setShowCamera(true)
                        .setUploadAfterPick(true)
                        .setShowVideo(false)
                        .start(new PhotoPickCallback() {
                            @Override
                            public void onResult(List<FileEntity> fileEntityList) {
                                List<CommonAttachEntity> commonAttachEntities = new ArrayList<>();
                                JSONArray jsonArrayResponse = new JSONArray();
                                for (FileEntity fileEntity : fileEntityList) {
                                    CommonAttachEntity commonAttachEntity = new CommonAttachEntity();
                                    commonAttachEntity.setUrl(ForumPublishDataManager.getInstance().publishInitConfig.qiniu_prefix + fileEntity.getUrlKey());
                                    commonAttachEntity.setOrigin_url(ForumPublishDataManager.getInstance().publishInitConfig.qiniu_prefix + fileEntity.getUrlKey());
                                    commonAttachEntity.setWidth(fileEntity.getWidth());
                                    commonAttachEntity.setHeight(fileEntity.getHeight());
                                    commonAttachEntity.setType(0);
                                    commonAttachEntity.setResponse(fileEntity.getResponse());
                                    commonAttachEntities.add(commonAttachEntity);
                                    // Each upload response must parse as a JSON object. All of
                                    // them are collected into one array, so two picked images
                                    // reach insertAllImages as a single JSON array string with two
                                    // entries, and an empty pick sends "[]".
                                    jsonArrayResponse.add(JSON.parseObject( fileEntity.getResponse()));
                                }
                                mEditor.insertAllImages(jsonArrayResponse.toJSONString());

                            }
                        });
                ll_more_style.setVisibility(View.GONE);
                ll_font_style.setVisibility(View.GONE);
                break;
            case R.id.iv_choose_video:
                KeyboardUtils.hideKeyboard(activity);
                // Video pick is single-select, with camera shown and GIFs hidden. The thumbnail
                // URL gets a query suffix that origin_url does not have. Each entity is typed 2,
                // against 0 for images.
                PhotoUploader.getInstance().setMediaType(1).setMultiSelect(false).setShowCamera(true)
                        .setUploadAfterPick(true)
                        .setShowGif(false)
                        .start(new PhotoPickCallback() {
                            @Override
                            public void onResult(List<FileEntity> fileEntityList) {
                                List<CommonAttachEntity> commonAttachEntities = new ArrayList<>();
                                for (FileEntity fileEntity : fileEntityList) {
                                    CommonAttachEntity commonAttachEntity = new CommonAttachEntity();
                                    commonAttachEntity.setUrl(ForumPublishDataManager.getInstance().publishInitConfig.qiniu_prefix + fileEntity.getUrlKey() + "?vframe/png/offset/0");
                                    commonAttachEntity.setOrigin_url(ForumPublishDataManager.getInstance().publishInitConfig.qiniu_prefix + fileEntity.getUrlKey());
                                    commonAttachEntity.setWidth(fileEntity.getWidth());
                                    commonAttachEntity.setHeight(fileEntity.getHeight());
                                    commonAttachEntity.setType(2);
                                    commonAttachEntity.setResponse(fileEntity.getResponse());
                                    commonAttachEntities.add(commonAttachEntity);
                                }

                                // Only the upload response string of each entity reaches the
                                // editor, and videos are inserted one call at a time.
                                for (CommonAttachEntity commonAttachEntity : commonAttachEntities) {
                                    mEditor.insertVideo(commonAttachEntity.getResponse());
                                }

                            }
                        });
                ll_more_style.setVisibility(GONE);
                ll_font_style.setVisibility(GONE);
                break;
            case R.id.iv_cover:
                // The editor returns its images asynchronously. A null or empty string becomes an
                // empty list, and anything else is parsed as a JSON array of CommonAttachEntity.
                // The cover screen receives that list and the title.
                mEditor.getAllImageList(new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                        List<CommonAttachEntity> commonAttachEntities = null;
                        if (StringUtils.isEmpty(s)) {
                            commonAttachEntities = new ArrayList<>();
                        } else {
                            commonAttachEntities = JSON.parseArray(s, CommonAttachEntity.class);
                        }
                        // Lambda callback from the cover screen: it stores the chosen attachments
                        // and show_type, gives them back to the editor and saves the draft. The
                        // panel closes only after the image list has arrived.
                        SetCoverActivity.navToActivity(activity, commonAttachEntities, publishForumPageData.title, (attaches, show_type) -> {
                            publishForumPageData.attaches = attaches;
                            publishForumPageData.show_type = show_type;
                            mEditor.setCommonAttachEntities(attaches);
                            activity.updateOrInsertMyDraft();
                        });
                        ll_more_style.setVisibility(GONE);
                    }
                });
                break;
            case R.id.iv_back:
                // Undo and redo are delegated to the editor, and both style panels are closed.
                mEditor.undo();
                ll_more_style.setVisibility(GONE);
                ll_font_style.setVisibility(GONE);
                break;
            case R.id.iv_go:
                mEditor.redo();
                ll_more_style.setVisibility(GONE);
                ll_font_style.setVisibility(GONE);
                break;
            case R.id.iv_h1:
                // Headings, quote and both list types are mutually exclusive in the flags: each of
                // these cases sends the active block styles again, toggles its own flag, and
                // clears the other five. Bold and italic are never touched here. The editor
                // command is sent only when the flag turns on.
                resetHasSelectStyle();

                if (bottomNav2Config.isH1) {
                    bottomNav2Config.isH1 = false;
                } else {
                    bottomNav2Config.isH1 = true;
                    mEditor.setHeading(1);
                }

                bottomNav2Config.isH2 = false;
                bottomNav2Config.isH3 = false;
                bottomNav2Config.isQuote = false;
                bottomNav2Config.isUnorderedlist = false;
                bottomNav2Config.isOrderedlist = false;

                break;
            case R.id.iv_h2:
                resetHasSelectStyle();

                if (bottomNav2Config.isH2) {
                    bottomNav2Config.isH2 = false;
                } else {
                    bottomNav2Config.isH2 = true;
                    mEditor.setHeading(2);
                }

                bottomNav2Config.isH1 = false;
                bottomNav2Config.isH3 = false;
                bottomNav2Config.isQuote = false;
                bottomNav2Config.isUnorderedlist = false;
                bottomNav2Config.isOrderedlist = false;
                break;
            case R.id.iv_h3:
                resetHasSelectStyle();
                if (bottomNav2Config.isH3) {
                    bottomNav2Config.isH3 = false;
                } else {
                    bottomNav2Config.isH3 = true;
                    mEditor.setHeading(3);
                }

                bottomNav2Config.isH1 = false;
                bottomNav2Config.isH2 = false;
                bottomNav2Config.isQuote = false;
                bottomNav2Config.isUnorderedlist = false;
                bottomNav2Config.isOrderedlist = false;
                break;
            case R.id.iv_bold:
                // Flips the flag locally before the editor reports back. The next
                // onStateChangeListener call replaces it with whatever the editor says.
                bottomNav2Config.isBold = !bottomNav2Config.isBold;
                mEditor.setBold();
                break;
            case R.id.italic:
                bottomNav2Config.isItlia = !bottomNav2Config.isItlia;
                mEditor.setItalic();
                break;
            case R.id.iv_italic:
                bottomNav2Config.isItlia = !bottomNav2Config.isItlia;
                mEditor.setItalic();
                break;
            case R.id.iv_yinghao:
                // Same exclusive toggle as the heading cases, applied to quote.
                resetHasSelectStyle();
                if (bottomNav2Config.isQuote) {
                    bottomNav2Config.isQuote = false;
                } else {
                    bottomNav2Config.isQuote = true;
                    mEditor.setQuota();
                }


                bottomNav2Config.isOrderedlist = false;
                bottomNav2Config.isUnorderedlist = false;
                bottomNav2Config.isH1 = false;
                bottomNav2Config.isH2 = false;
                bottomNav2Config.isH3 = false;
                break;
            case R.id.iv_unorder_list:
                // Same exclusive toggle, for the bullet list.
                resetHasSelectStyle();
                if (bottomNav2Config.isUnorderedlist) {
                    bottomNav2Config.isUnorderedlist = false;
                } else {
                    bottomNav2Config.isUnorderedlist = true;
                    mEditor.setBullets();
                }


                bottomNav2Config.isQuote = false;
                bottomNav2Config.isOrderedlist = false;
                bottomNav2Config.isH1 = false;
                bottomNav2Config.isH2 = false;
                bottomNav2Config.isH3 = false;
                break;
            case R.id.iv_order_list:

                // Same exclusive toggle, for the numbered list.
                resetHasSelectStyle();

                if (bottomNav2Config.isOrderedlist) {
                    bottomNav2Config.isOrderedlist = false;
                } else {
                    bottomNav2Config.isOrderedlist = true;
                    mEditor.setNumbers();

                }
                bottomNav2Config.isQuote = false;
                bottomNav2Config.isUnorderedlist = false;
                bottomNav2Config.isH1 = false;
                bottomNav2Config.isH2 = false;
                bottomNav2Config.isH3 = false;
                break;
            case R.id.iv_sumary:
                //添加摘要
                SummaryActivity.Instance.navToActivity(activity, !StringUtils.isEmpty(publishForumPageData.summary), publishForumPageData.summary, (summary -> {
                    setSummary(summary);
                }));
                ll_more_style.setVisibility(GONE);
                break;
            case R.id.iv_toupiao:
                //添加投票

                if (publishForumPageData.items_data.size() > 1) {
                    AddVotingActivity.Instance.navToActivity(activity, true, true, publishForumPageData.items_data.get(1), new GetDataListener<ForumItemEntity>() {
                        @Override
                        public void getData(ForumItemEntity entity) {
                            if (entity == null) {
                                publishForumPageData.items_data.remove(1);
                            } else {
                                publishForumPageData.items_data.set(1, entity);
                            }
                            updateUi();
                            activity.updateOrInsertMyDraft();
                        }
                    });
                } else {
                    ForumItemEntity forumItemEntity = new ForumItemEntity();
                    forumItemEntity.setType(3);
                    AddVotingActivity.Instance.navToActivity(activity, false, false, forumItemEntity, new GetDataListener<ForumItemEntity>() {
                        @Override
                        public void getData(ForumItemEntity entity) {
                            publishForumPageData.items_data.add(entity);
                            updateUi();
                            activity.updateOrInsertMyDraft();
                        }
                    });
                }

                ll_more_style.setVisibility(GONE);

                break;
            case R.id.iv_niming:


                // For entry points 7 and 3, switching show_range to "3" happens at once, and
                // switching it back needs confirmation. For other entry points it is the reverse:
                // leaving "3" is immediate and entering it asks first. show_range must not be null
                // here. If the keyboard is open, it is hidden and the dialog appears 300 ms later.
                if (pageParmer.forumPublishEnterFrom == 7 || pageParmer.forumPublishEnterFrom == 3) {
                    if (publishForumPageData.show_range.equals("3")) {
                        if (KeyboardUtils.isKeyboardShowing(activity)) {
                            KeyboardUtils.hideKeyboard(activity);
                            TaskExecutor.getInstance().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showCancelNiMingDialog();
                                }
                            }, 300L);
                        } else {
                            showCancelNiMingDialog();
                        }
                    } else {
                        publishForumPageData.show_range = "3";
                        updateUi();
                        activity.updataUi();

                    }

                } else {
                    if (publishForumPageData.show_range.equals("3")) {
                        publishForumPageData.show_range = "0";
                        updateUi();
                        activity.updataUi();

                    } else {

                        if (KeyboardUtils.isKeyboardShowing(activity)) {
                            KeyboardUtils.hideKeyboard(activity);
                            TaskExecutor.getInstance().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showNiMingDialog();
                                }
                            }, 300L);
                        } else {
                            showNiMingDialog();
                        }


                    }
                }


                break;
            case R.id.iv_link:

                // Opens the link form with no initial data; the returned url and introduce text
                // are inserted as a link.
                AddFormLinkActivity.navToActivity(context, null, new GetDataListener<AddLinkEntity>() {
                    @Override
                    public void getData(AddLinkEntity addLinkEntity) {
                        mEditor.insertLink(addLinkEntity.url, addLinkEntity.introduce);
                        updateUi();
                    }
                });
                ll_more_style.setVisibility(GONE);
                break;
            case R.id.iv_music:

                // status tells the music screen whether a track is already set, which here means
                // the music object exists and its url is non-empty.
                boolean status = false;
                if (publishForumPageData.music != null && !StringUtils.isEmpty(publishForumPageData.music.url)) {
                    status = true;
                }

                ChooseMusicActivity.Instance.navToActivity(activity, status, publishForumPageData.music, (musicModel -> {
                            setMusicFromSong(musicModel);
                        }
                ));

                ll_more_style.setVisibility(GONE);
                break;
            case R.id.iv_note:
                // Inserts a line through the editor and closes the more-options panel.
                mEditor.insertLine();

                ll_more_style.setVisibility(GONE);
                break;
        }

        // Repaints after every branch, including those whose only change was to bottomNav2Config
        // flags.
        updateUi();
    }



    private void setMusicFromSong(SongEntity songEntity) {
        // Creates the music model on first use, then copies only the file URL and name from the
        // chosen song before repainting and saving.
        if (publishForumPageData.music == null) {
            publishForumPageData.music = new MusicModel();
        }
        publishForumPageData.music.url = songEntity.getFileUrl();
        publishForumPageData.music.name = songEntity.getFileName();
        updateUi();
        activity.updateOrInsertMyDraft();
    }

    private void setSummary(String summary) {
        // Stores the summary as given. An empty string later shows the unselected summary icon,
        // because updateUi tests it with isEmpty.
        publishForumPageData.summary = summary;
        updateUi();
        activity.updateOrInsertMyDraft();
    }

    public void setDataAndListener(NewForumPublish2Activity activity, PublishForumPageData publishForumPageData, PublishInitConfig publishInitConfig, ForumPublishPageParmer pageParmer) {
        // Stores references to the host, draft, config and entry parameters; bindWithEditor,
        // onClick and updateUi all depend on them being set.
        this.activity = activity;
        this.publishForumPageData = publishForumPageData;
        this.publishInitConfig = publishInitConfig;
        this.pageParmer = pageParmer;
        // Emoji panel callback. A delete entry removes content at the cursor. Any other entry is
        // inserted by name with a path built from smile_prefix. inJustDecodeBounds reads only the
        // drawable's outWidth and outHeight without decoding pixels, and those dimensions go into
        // insertExpression.
        expressionView.initView(activity.getSupportFragmentManager(), new GetDataListener<EmojiEntity>() {
            @Override
            public void getData(EmojiEntity expressionItem) {
                if (expressionItem.isDelete()) {
                    mEditor.deleteContent();
                } else {
                    String path = publishInitConfig.smile_prefix + expressionItem.getName();
                    final BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeResource(getResources(), expressionItem.getResId(), options);
                    int outWidth = options.outWidth;
                    int outHeight = options.outHeight;
                    Logger.d("outWidth" + outWidth + "outHeight" + outHeight + "path" + path + expressionItem.getName());
                    mEditor.insertExpression(path, expressionItem.getName(), expressionItem.getName(), outWidth, outHeight);
                }

            }
        });
        // The show_range button is offered only if the config lists an option whose type is "3".
        // The loop keeps scanning after a match, which does not change the result.
        boolean containsNimingStatus = false;
        for (ShowRangeBean
                showRangeBean : publishInitConfig.show_range) {
            if ("3".equals(showRangeBean.type)) {
                containsNimingStatus = true;
            }

        }

        // Visibility rules: with no "3" option, hidden. With the option and entry point 7 or 3,
        // shown only when the draft is already "3". Otherwise always shown. Example: entry point 3
        // with a draft at "0" hides the button.
        if (containsNimingStatus) {
            if (pageParmer.forumPublishEnterFrom == 7 || pageParmer.forumPublishEnterFrom == 3) {

                if (publishForumPageData.show_range.equals("3")) {
                    iv_niming.setVisibility(VISIBLE);
                } else {
                    iv_niming.setVisibility(GONE);
                }
            } else {
                iv_niming.setVisibility(VISIBLE);
            }

        } else {
            iv_niming.setVisibility(GONE);
        }
        // First paint of every icon from the freshly supplied draft and from the flags as they
        // stand.
        updateUi();


    }


    private void showNiMingDialog() {
        // Takes need_cash from the last config entry of type "3". When it is non-empty, a price
        // sentence is put in front of the fixed notice; otherwise only the notice is shown.
        String price = "";
        for (ShowRangeBean showRangeBean :
                publishInitConfig.show_range) {
            if (showRangeBean.type.equals("3")) {
                price = showRangeBean.need_cash;
            }
        }
        String niMingCost = "";
        if (!StringUtils.isEmpty(price)) {
            niMingCost = "本版匿名" + price + "，";
        }


        FileUtil customOneButtonDialog = FileUtil.create(activity);
        customOneButtonDialog.setContent(niMingCost + "匿名后，内容所有人可见，但无法接受打赏，匿名不代表可以随意攻击，造谣他人，请友善发言。");
        customOneButtonDialog.show();
        // Only confirming sets show_range to "3" and repaints both this toolbar and the host.
        // Closing the dialog any other way leaves the draft unchanged.
        customOneButtonDialog.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publishForumPageData.show_range = "3";
                customOneButtonDialog.dismiss();
                updateUi();
                activity.updataUi();
            }
        });

    }


    private void showCancelNiMingDialog() {

        FileUtil customOneButtonDialog = FileUtil.create(activity);
        customOneButtonDialog.setContent("取消匿名将不退还匿名费用，请慎重考虑！");
        customOneButtonDialog.show();
        customOneButtonDialog.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publishForumPageData.show_range = "0";
                customOneButtonDialog.dismiss();
                updateUi();
                activity.updataUi();
            }
        });

    }

    public void updateUi() {

        if (bottomNav2Config.isBold) {
            iv_bold.setImageResource(R.mipmap.bottom_bold_selected);
        } else {
            iv_bold.setImageResource(R.mipmap.bottom_bold_normal);
        }

        if (bottomNav2Config.isItlia) {
            iv_italic.setImageResource(R.mipmap.bottom_italic_selected);
        } else {
            iv_italic.setImageResource(R.mipmap.bottom_italic_normal);
        }

        if (bottomNav2Config.isQuote) {
            iv_yinghao.setImageResource(R.mipmap.bottom_yinghao_selected);
        } else {
            iv_yinghao.setImageResource(R.mipmap.bottom_yinghao_normal);
        }

        if (bottomNav2Config.isUnorderedlist) {
            iv_unorder_list.setImageResource(R.mipmap.bottom_unorderlist_selected);
        } else {
            iv_unorder_list.setImageResource(R.mipmap.bottom_unorderlist_normal);
        }

        if (bottomNav2Config.isOrderedlist) {
            iv_order_list.setImageResource(R.mipmap.bottom_orderlist_selected);
        } else {
            iv_order_list.setImageResource(R.mipmap.bottom_order_normal);
        }

        if (bottomNav2Config.isH1) {
            iv_h1.setImageResource(R.mipmap.bottom_h1_selected);
        } else {
            iv_h1.setImageResource(R.mipmap.bottom_h1_normal);
        }

        if (bottomNav2Config.isH2) {
            iv_h2.setImageResource(R.mipmap.bottom_h2_selected);
        } else {
            iv_h2.setImageResource(R.mipmap.bottom_h2_normal);
        }

        if (bottomNav2Config.isH3) {
            iv_h3.setImageResource(R.mipmap.bottom_h3_selected);
        } else {
            iv_h3.setImageResource(R.mipmap.bottom_h3_normal);
        }

        // The cover icon shows as selected for every show_type except 4.
        if (publishForumPageData.show_type != 4) {
            iv_cover.setImageResource(R.mipmap.bottom_cover_selected);
        } else {
            iv_cover.setImageResource(R.mipmap.bottom_cover_normal);
        }

        if (!StringUtils.isEmpty(publishForumPageData.summary)) {
            iv_sumary.setImageResource(R.mipmap.bottom_sumary_selected);
        } else {
            iv_sumary.setImageResource(R.mipmap.bottom_sumary_normal);
        }

        // Matches the vote branch in onClick: the vote is taken to exist once items_data holds
        // more than one entry.
        if (publishForumPageData.items_data.size() > 1) {
            iv_toupiao.setImageResource(R.mipmap.bottom_toupiao_selected);
        } else {
            iv_toupiao.setImageResource(R.mipmap.bottom_toupiao_normal);
        }

        if (publishForumPageData.music != null
                && !StringUtils.isEmpty(publishForumPageData.music.url)) {
            iv_music.setImageResource(R.mipmap.bottom_music_selected);
        } else {
            iv_music.setImageResource(R.mipmap.bottom_music_normal);

        }


        // An empty address shows the placeholder label and hides the delete icon; a set address
        // shows the place name with the delete icon.
        if (StringUtils.isEmpty(publishForumPageData.address)) {
            tv_choose_address.setText("显示位置");
            iv_delete_address.setVisibility(View.GONE);
        } else {
            tv_choose_address.setText(publishForumPageData.address);
            iv_delete_address.setVisibility(View.VISIBLE);
        }

        if (publishForumPageData.show_range.equals("3")) {
            iv_niming.setImageResource(R.mipmap.niming_selected);
        } else {
            iv_niming.setImageResource(R.mipmap.niming_normal);
        }
    }

    public void showZheZao(boolean status) {
        // true shows the covering layer and closes both style panels; false only removes the
        // layer. Editor focus calls it with false.
        if (status) {
            rl_zhe_zao.setVisibility(VISIBLE);
            ll_more_style.setVisibility(GONE);
            ll_font_style.setVisibility(GONE);
        } else {
            rl_zhe_zao.setVisibility(GONE);
        }

    }
}
