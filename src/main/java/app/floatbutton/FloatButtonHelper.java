/*
 * Turns float-button data into either one draggable floating button or an expandable button menu,
 * laid over a FrameLayout. The data becomes a FloatEntrance, through buildEntrance or the same
 * logic copied inside addFloatButtons, and the entrance's type then picks the path in
 * addEntranceAt: a single FloatingActionButton, or a FloatingActionsMenu holding one button per
 * entry above a background layer. Each call to addEntranceAt first hands views carrying the three
 * tag constants to removeView before it adds new ones. The button or menu is hidden while the
 * first RecyclerView under the root scrolls and is shown again when that list goes idle.
 * MenuStateListener shows and hides the menu's background layer as the menu expands and collapses.
 */
package app.floatbutton;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.qianfanyun.skinlibrary.bean.config.Entrance;
import com.qianfanyun.skinlibrary.bean.config.FloatEntrance;
import com.qianfanyun.skinlibrary.bean.config.Module;
import com.qianfanyun.skinlibrary.helper.ConfigHelper;
import com.qianfanyun.skinlibrary.resource.ResourcesHelper;
import com.talvaza.forum.MyApplication;
import com.talvaza.forum.R;
import com.talvaza.forum.entity.FloatBtnEntity;
import com.talvaza.forum.wedgit.viewdrag.FloatDragLayout;

import app.common2.BitmapLoader;
import app.common2.NavigationUtils;
import app.image.DrawableTinter;
import app.network.AppConstants;
import shared.toolkit.util.Logger;
import base.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class FloatButtonHelper {
    /**
     * Log tag for the messages written when the data is null or a remote icon fails to load.
     */
    private static final String TAG = "FloatButtonHelper";
    /**
     * Type values stored in FloatEntrance: addEntranceAt builds a single button for LEVEL_THREE
     * and a menu for LEVEL_TWO, and these are the only two values the build methods assign.
     */
    private static final int LEVEL_ONE = 1;
    private static final int LEVEL_TWO = 2;
    private static final int LEVEL_THREE = 3;
    public static final int FOLD_SINGLE = 1;
    public static final int FOLD_MULTI = 2;
    /**
     * Tags set on the views that addEntranceAt creates, so removeFloatViews can find them again
     * with findViewWithTag.
     */
    public static final String FLOAT_BUTTON_TAG = "float_button";
    public static final String FLOAT_BUTTON_MENU_TAG = "float_button_menu";
    public static final String DRAGGED_LAYOUT_TAG = "dragged_framelayout";

    /**
     * Builds the layer placed behind an expanded menu: a FrameLayout holding one view drawn with
     * float_bg. The inner view's height is set to half the real screen height, so a 2400 px tall
     * screen gives a 1200 px layer.
     */
    private static FrameLayout createBackgroundLayout(Context context) {
        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));

        View backgroundView = new View(context);
        backgroundView.setBackgroundResource(R.mipmap.float_bg);
        FrameLayout.LayoutParams backgroundLayoutParams = new FrameLayout.LayoutParams(-1, -1);
        backgroundLayoutParams.gravity = 80;
        backgroundLayoutParams.height = MyApplication.getScreenRealHeight() / 2;
        backgroundView.setLayoutParams(backgroundLayoutParams);
        frameLayout.addView(backgroundView);
        // The layer starts out GONE and only becomes visible through DelayedShowRunnable, which
        // MenuStateListener posts when the menu expands.
        frameLayout.setVisibility(View.GONE);

        return frameLayout;
    }

    /**
     * Converts the data into a FloatEntrance without creating any views, and returns null for null
     * data. fold 0 gives a single-button entrance built from the first list item, and fold 1 a
     * menu entrance built from every item. Any other fold value returns an entrance whose type and
     * other fields were never set.
     */
    public static FloatEntrance buildEntrance(FloatBtnEntity dataEntity, final Context context) {
        if (dataEntity == null) {
            Logger.log(TAG, "floatBtns为空，不需要增加发布按钮");
            return null;
        }
        FloatEntrance entrance = new FloatEntrance();
        if (dataEntity.getFold() == 0) {
            // Only the first item is read, so this path needs a list with at least one entry.
            FloatBtnEntity.ListEntity item = dataEntity.getList().get(0);
            entrance.setType(LEVEL_THREE);

            // A remote icon and its own target are used only when both icon and direct are
            // non-empty. Otherwise direct_type picks a built-in icon, stored as its resource id in
            // decimal string form, and a target. For example, direct_type 2 gives the album icon
            // and the app_name_pinyin string followed by ://paipublish.
            if (!TextUtils.isEmpty(item.getIcon()) && !TextUtils.isEmpty(item.getDirect())) {
                entrance.setIconUrl(item.getIcon());
                entrance.setDirect(item.getDirect());
            } else {
                // A direct_type with no case here, such as 6, sets neither icon nor direct, so the
                // entrance has no target.
                switch (item.getDirect_type()) {
                    case 1:
                        entrance.setIcon(String.valueOf(R.mipmap.icon_camera_pai));
                        entrance.setDirect(context.getString(R.string.app_name_pinyin) + "://paipublishvideo");
                        break;
                    case 2:
                        entrance.setIcon(String.valueOf(R.mipmap.icon_album_pai));
                        entrance.setDirect(context.getString(R.string.app_name_pinyin) + "://paipublish");
                        break;
                    case 3:
                        entrance.setIcon(String.valueOf(R.mipmap.icon_publish_forum));
                        entrance.setDirect(context.getString(R.string.app_name_pinyin) + "://forumpublish?need_login=true");
                        break;
                    case 4:
                        entrance.setIcon(String.valueOf(R.mipmap.icon_sign_in));
                        entrance.setDirect("https://web.example/store-view/assign/index");
                        break;
                    case 5:
                        entrance.setIcon(String.valueOf(R.mipmap.icon_publishn_classify_info));
                        entrance.setDirect(context.getString(R.string.app_name_pinyin) + "://publishclassify?need_login=true");
                        break;
                    case 7:
                        entrance.setIcon(String.valueOf(R.mipmap.icon_make_friends));
                        entrance.setDirect(context.getString(R.string.app_name_pinyin) + "://encounter?need_login=true");
                        break;
                    // Type 8 marks a share entrance. Its icon is taken as a URL even when direct
                    // was the empty field, because the click goes to ShareClickListener when one
                    // is given.
                    case 8:
                        entrance.setShare(true);
                        entrance.setIconUrl(item.getIcon());
                        break;
                    default:
                        break;
                }
            }

            // icon_color_type chooses the tint. 0 stores an empty string, which createFloatButton
            // treats as untinted; 1 stores the theme's main color; 2 stores the item's own color.
            // Any other value leaves bg_color unset.
            entrance.setBg_color_type(item.getIcon_color_type());
            switch (item.getIcon_color_type()) {
                case 0:
                    entrance.setBg_color("");
                    break;
                case 1:
                    entrance.setBg_color(ConfigHelper.getColorMain(context));
                    break;
                case 2:
                    // A '#' anywhere in the string keeps it unchanged; otherwise one is prepended,
                    // so FF6600 becomes #FF6600, the form Color.parseColor later accepts.
                    if (item.getIcon_color().contains("#")) {
                        entrance.setBg_color(item.getIcon_color());
                    } else {
                        entrance.setBg_color("#" + item.getIcon_color());
                    }
                    break;
            }
        } else if (dataEntity.getFold() == 1) {
            // Menu path: every list item becomes one Entrance. The icon and target rules match the
            // single-button case, but the color is stored as tintColor and applied by
            // bindMenuItems.
            entrance.setType(LEVEL_TWO);
            List<Entrance> entrances = new ArrayList<>();
            for (FloatBtnEntity.ListEntity item : dataEntity.getList()) {
                Entrance buildEntrance = new Entrance();
                buildEntrance.setDesc(item.getText());
                if (!TextUtils.isEmpty(item.getIcon()) && !TextUtils.isEmpty(item.getDirect())) {
                    buildEntrance.setIconUrl(item.getIcon());
                    buildEntrance.setDirect(item.getDirect());
                } else {
                    switch (item.getDirect_type()) {
                        case 1:
                            buildEntrance.setIcon(String.valueOf(R.mipmap.icon_camera_pai));
                            buildEntrance.setDirect(context.getString(R.string.app_name_pinyin) + "://paipublishvideo");
                            break;
                        case 2:
                            buildEntrance.setIcon(String.valueOf(R.mipmap.icon_album_pai));
                            buildEntrance.setDirect(context.getString(R.string.app_name_pinyin) + "://paipublish");
                            break;
                        case 3:
                            buildEntrance.setIcon(String.valueOf(R.mipmap.icon_publish_forum));
                            buildEntrance.setDirect(context.getString(R.string.app_name_pinyin) + "://forumpublish?need_login=true");
                            break;
                        case 4:
                            buildEntrance.setIcon(String.valueOf(R.mipmap.icon_sign_in));
                            buildEntrance.setDirect("https://web.example/store-view/assign/index");
                            break;
                        case 5:
                            buildEntrance.setIcon(String.valueOf(R.mipmap.icon_publishn_classify_info));
                            buildEntrance.setDirect(context.getString(R.string.app_name_pinyin) + "://publishclassify?need_login=true");
                            break;
                        case 7:
                            buildEntrance.setIcon(String.valueOf(R.mipmap.icon_make_friends));
                            buildEntrance.setDirect(context.getString(R.string.app_name_pinyin) + "://encounter?need_login=true");
                            break;
                        case 8:
                            buildEntrance.setShare(true);
                            buildEntrance.setIconUrl(item.getIcon());
                            break;
                        default:
                            break;
                    }
                }

                // Same three-way color rule as the single case, with a default branch that leaves
                // tintColor unset.
                switch (item.getIcon_color_type()) {
                    case 0:
                        buildEntrance.setTintColor("");
                        break;
                    case 1:
                        buildEntrance.setTintColor(ConfigHelper.getColorMain(context));
                        break;
                    case 2:
                        if (item.getIcon_color().contains("#")) {
                            buildEntrance.setTintColor(item.getIcon_color());
                        } else {
                            buildEntrance.setTintColor("#" + item.getIcon_color());
                        }
                        break;
                    default:
                        break;
                }
                entrances.add(buildEntrance);
            }
            entrance.setEntrance_list(entrances);

            // Background of the menu's expand button: the data's bg, given a '#' in the same way
            // as icon colors, or the theme's main color when bg is empty. bindMenuItems parses
            // this value, so it has to end up as a valid color string.
            if (!TextUtils.isEmpty(dataEntity.getBg())) {
                if (dataEntity.getBg().contains("#")) {
                    entrance.setAggregation_bg_color(dataEntity.getBg());
                } else {
                    entrance.setAggregation_bg_color("#" + dataEntity.getBg());
                }
            } else {
                entrance.setAggregation_bg_color(ConfigHelper.getColorMain(context));
            }
        }

        return entrance;
    }

    /**
     * Creates the single floating button using the layout params passed in, which are the menu's
     * params sized in addEntranceAt. A non-empty iconUrl is loaded asynchronously by loadIcon into
     * the icon drawable. Otherwise the mipmap named by icon becomes the background, tinted when
     * bg_color is non-empty.
     */
    private static FloatingActionButton createFloatButton(Context context, FloatEntrance floatEntrance, ShareClickListener
            shareClickListener, ViewGroup.LayoutParams arg) {

        FloatingActionButton button = new FloatingActionButton(context);
        button.setLayoutParams(arg);
        button.setColorPressed(0);
        button.setColorNormal(0);

        if (!TextUtils.isEmpty(floatEntrance.getIconUrl())) {
            try {
                loadIcon(button, floatEntrance.getIconUrl());
            } catch (Exception e) {
                // An exception while starting the load is only printed, so the button is still
                // returned, just without an icon.
                e.printStackTrace();
            }
        } else {
            String bgColor = floatEntrance.getBg_color();
            Drawable mainDrawable = ResourcesHelper.getMipmapDrawableByEntryName(context, floatEntrance.getIcon());
            if (TextUtils.isEmpty(bgColor)) {
                button.setBackground(mainDrawable);
            } else {
                // Color.parseColor throws IllegalArgumentException on a malformed string, so a
                // non-empty bg_color must be a valid color such as #FF6600.
                button.setBackground(DrawableTinter.tintDrawable(mainDrawable, Color.parseColor(bgColor)));
            }
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a null listener, as addFloatButtons passes, a share entrance takes the
                // navigation branch with whatever direct it holds.
                if (floatEntrance.isShare() && shareClickListener != null) {
                    shareClickListener.onShare();
                } else {
                    NavigationUtils.openUrlWithLogin(context, floatEntrance.getDirect(), false);
                }
            }
        });

        return button;
    }

    public static void addEntrance(FloatEntrance floatEntrance,
                                   final ShareClickListener shareClickListener,
                                   FrameLayout floatRootLayout) {
        // Delegates with index -1; all work happens in addEntranceAt.
        addEntranceAt(floatEntrance, shareClickListener, floatRootLayout, -1);
    }

    /**
     * Builds the floating UI for an entrance and attaches it to floatRootLayout. A null entrance
     * leaves the root untouched, and existing buttons are not removed either. The new
     * FloatDragLayout is appended after all other children, so it is drawn above them.
     */
    public static void addEntranceAt(FloatEntrance floatEntrance,
                                     final ShareClickListener shareClickListener,
                                     FrameLayout floatRootLayout, int index) {
        final Context context = floatRootLayout.getContext();
        if (floatEntrance != null) {
            removeFloatViews(floatRootLayout); // 防止重复添加按钮
            int type = floatEntrance.getType();
            // The menu layout is inflated with no parent. The single-button path only borrows the
            // menu's layout params from it, while the menu path detaches the menu and reuses it.
            final FrameLayout floatingActionMenuRootLayout = (FrameLayout) LayoutInflater.from(context)
                    .inflate(R.layout.layout_floating_actions_menu, null, false);
            final FloatingActionsMenu floatingActionsMenu = floatingActionMenuRootLayout.findViewById(R.id.floatingActionMenu);
            FrameLayout.LayoutParams buttonLayoutParams = (FrameLayout.LayoutParams) floatingActionsMenu.getLayoutParams();
            // The menu becomes a square one eighth of the screen width, for example 135 x 135 px
            // on a 1080 px wide screen. The single button receives these same params object.
            buttonLayoutParams.width = AppConstants.screenWidth / 8;
            buttonLayoutParams.height = AppConstants.screenWidth / 8;
            floatingActionsMenu.setLayoutParams(buttonLayoutParams);

            // Draggable container that fills the root and snaps its drag view to an edge, with
            // zero margins and offsets. It is tagged so that removeFloatViews can find it on the
            // next call.
            final FloatDragLayout floatDragLayout = new FloatDragLayout(context);
            floatDragLayout.setDragEnabled(true);
            floatDragLayout.setAttachToEdgeEnabled(true);
            floatDragLayout.setEdgeMargins(0, 0, 0, 0);
            floatDragLayout.setFinalOffsets(0);
            floatDragLayout.requestLayout();
            floatDragLayout.invalidate();
            floatDragLayout.setTag(DRAGGED_LAYOUT_TAG);
            floatDragLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            // Single-button path: the button is tagged, hides while the list scrolls, sits at
            // index 0, and becomes the view the container drags.
            if (type == LEVEL_THREE) {
                final FloatingActionButton button = createFloatButton(context, floatEntrance, shareClickListener,
                        floatingActionsMenu.getLayoutParams());
                button.setTag(FLOAT_BUTTON_TAG);

                // 绑定RecyclerView监听滑动效果
                bindScrollAnimation(context, floatRootLayout, button);
                // 添加浮点按钮
                floatDragLayout.addView(button, 0);
                floatDragLayout.setDragView(button);
            } else if (type == LEVEL_TWO) {
                // 创建菜单展开时显示的背景层
                final View backgroundView = createBackgroundLayout(context);
                // 移除资源布局中的视图，使菜单可以重新添加
                floatingActionMenuRootLayout.removeAllViews();

                // 绑定RecyclerView监听滑动效果
                bindScrollAnimation(context, floatRootLayout,
                        floatingActionsMenu.findViewById(R.id.fab_expand_menu_button));
                // 往Menu按钮中往添加子菜单的按钮信息，并绑定了按钮的点击事件
                bindMenuItems(context, floatEntrance, shareClickListener, floatingActionsMenu, backgroundView);
                // 添加点击的背景层的事件，点击则收起按钮
                backgroundView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the background collapses the menu.
                        floatingActionsMenu.collapse();
                    }
                });
                // The menu is tagged so removeFloatViews can find it. Its expand button, rather
                // than the whole menu, was bound to the scroll animation above.
                floatingActionsMenu.setTag(FLOAT_BUTTON_MENU_TAG);
                // 添加背景和菜单
                floatDragLayout.addView(backgroundView, 0);
                // The background goes in at index 0 and the menu at index 1, so the background is
                // drawn beneath the menu buttons and catches taps around them.
                floatDragLayout.addView(floatingActionsMenu, 1);
            }
            // 添加按钮
            floatRootLayout.addView(floatDragLayout, floatRootLayout.getChildCount());
        }
    }

    public static void addModuleEntrance(Module module,
                                         final ShareClickListener shareClickListener,
                                         FrameLayout floatRootLayout) {
        addModuleEntranceAt(module, shareClickListener, floatRootLayout, -1);
    }

    /**
     * A null module is ignored. Otherwise the module's float entrance is passed on, and
     * addEntranceAt in turn ignores a null entrance.
     */
    public static void addModuleEntranceAt(Module module,
                                           final ShareClickListener shareClickListener,
                                           FrameLayout floatRootLayout, int index) {
        if (module == null) {
            return;
        }

        addEntranceAt(module.getFloat_entrance(), shareClickListener, floatRootLayout, index);
    }

    /**
     * 添加浮点按钮
     */
    public static void addFloatButtons(FloatBtnEntity dataEntity,
                                       FrameLayout floatRootLayout) {
        // Repeats buildEntrance's conversion using the root's context, then calls addEntrance with
        // no share listener. Unlike buildEntrance, a fold value other than 0 or 1 adds nothing and
        // leaves any existing buttons in place.
        final Context context = floatRootLayout.getContext();
        if (dataEntity == null) {
            Logger.log(TAG, "floatBtns为空，不需要增加发布按钮");
            return;
        }
        FloatEntrance entrance = new FloatEntrance();
        if (dataEntity.getFold() == 0) {
            // Only the first item is used, so the list must hold at least one entry.
            FloatBtnEntity.ListEntity item = dataEntity.getList().get(0);
            entrance.setType(LEVEL_THREE);

            if (!TextUtils.isEmpty(item.getIcon()) && !TextUtils.isEmpty(item.getDirect())) {
                entrance.setIconUrl(item.getIcon());
                entrance.setDirect(item.getDirect());
            } else {
                // Same direct_type table as in buildEntrance: a remote icon needs both icon and
                // direct, and any other case falls back to built-in icons and targets.
                switch (item.getDirect_type()) {
                    case 1:
                        entrance.setIcon(String.valueOf(R.mipmap.icon_camera_pai));
                        entrance.setDirect(context.getString(R.string.app_name_pinyin) + "://paipublishvideo");
                        break;
                    case 2:
                        entrance.setIcon(String.valueOf(R.mipmap.icon_album_pai));
                        entrance.setDirect(context.getString(R.string.app_name_pinyin) + "://paipublish");
                        break;
                    case 3:
                        entrance.setIcon(String.valueOf(R.mipmap.icon_publish_forum));
                        entrance.setDirect(context.getString(R.string.app_name_pinyin) + "://forumpublish?need_login=true");
                        break;
                    case 4:
                        entrance.setIcon(String.valueOf(R.mipmap.icon_sign_in));
                        entrance.setDirect("https://web.example/store-view/assign/index");
                        break;
                    case 5:
                        entrance.setIcon(String.valueOf(R.mipmap.icon_publishn_classify_info));
                        entrance.setDirect(context.getString(R.string.app_name_pinyin) + "://publishclassify?need_login=true");
                        break;
                    case 7:
                        entrance.setIcon(String.valueOf(R.mipmap.icon_make_friends));
                        entrance.setDirect(context.getString(R.string.app_name_pinyin) + "://encounter?need_login=true");
                        break;
                    case 8:
                        entrance.setShare(true);
                        entrance.setIconUrl(item.getIcon());
                        break;
                    default:
                        break;
                }
            }

            // Color rule as in buildEntrance: 0 gives no tint, 1 the theme's main color, and 2 the
            // item's color with a '#' added when it is missing.
            entrance.setBg_color_type(item.getIcon_color_type());
            switch (item.getIcon_color_type()) {
                case 0:
                    entrance.setBg_color("");
                    break;
                case 1:
                    entrance.setBg_color(ConfigHelper.getColorMain(context));
                    break;
                case 2:
                    if (item.getIcon_color().contains("#")) {
                        entrance.setBg_color(item.getIcon_color());
                    } else {
                        entrance.setBg_color("#" + item.getIcon_color());
                    }
                    break;
            }
            // The entrance goes out with a null share listener, so a share entry here opens its
            // direct when clicked.
            addEntrance(entrance, null, floatRootLayout);
        } else if (dataEntity.getFold() == 1) {
            // Menu path with the same per-item rules as buildEntrance; the entrances list keeps
            // the data's item order, which becomes the order of the menu buttons.
            entrance.setType(LEVEL_TWO);
            List<Entrance> entrances = new ArrayList<>();
            for (FloatBtnEntity.ListEntity item : dataEntity.getList()) {
                Entrance buildEntrance = new Entrance();
                buildEntrance.setDesc(item.getText());
                if (!TextUtils.isEmpty(item.getIcon()) && !TextUtils.isEmpty(item.getDirect())) {
                    buildEntrance.setIconUrl(item.getIcon());
                    buildEntrance.setDirect(item.getDirect());
                } else {
                    switch (item.getDirect_type()) {
                        case 1:
                            buildEntrance.setIcon(String.valueOf(R.mipmap.icon_camera_pai));
                            buildEntrance.setDirect(context.getString(R.string.app_name_pinyin) + "://paipublishvideo");
                            break;
                        case 2:
                            buildEntrance.setIcon(String.valueOf(R.mipmap.icon_album_pai));
                            buildEntrance.setDirect(context.getString(R.string.app_name_pinyin) + "://paipublish");
                            break;
                        case 3:
                            buildEntrance.setIcon(String.valueOf(R.mipmap.icon_publish_forum));
                            buildEntrance.setDirect(context.getString(R.string.app_name_pinyin) + "://forumpublish?need_login=true");
                            break;
                        case 4:
                            buildEntrance.setIcon(String.valueOf(R.mipmap.icon_sign_in));
                            buildEntrance.setDirect("https://web.example/store-view/assign/index");
                            break;
                        case 5:
                            buildEntrance.setIcon(String.valueOf(R.mipmap.icon_publishn_classify_info));
                            buildEntrance.setDirect(context.getString(R.string.app_name_pinyin) + "://publishclassify?need_login=true");
                            break;
                        case 7:
                            buildEntrance.setIcon(String.valueOf(R.mipmap.icon_make_friends));
                            buildEntrance.setDirect(context.getString(R.string.app_name_pinyin) + "://encounter?need_login=true");
                            break;
                        case 8:
                            buildEntrance.setShare(true);
                            buildEntrance.setIconUrl(item.getIcon());
                            break;
                        default:
                            break;
                    }
                }

                switch (item.getIcon_color_type()) {
                    case 0:
                        buildEntrance.setTintColor("");
                        break;
                    case 1:
                        buildEntrance.setTintColor(ConfigHelper.getColorMain(context));
                        break;
                    case 2:
                        if (item.getIcon_color().contains("#")) {
                            buildEntrance.setTintColor(item.getIcon_color());
                        } else {
                            buildEntrance.setTintColor("#" + item.getIcon_color());
                        }
                        break;
                    default:
                        break;
                }
                entrances.add(buildEntrance);
            }
            entrance.setEntrance_list(entrances);

            // Menu background: data bg with a '#' added, or the theme's main color when bg is
            // empty.
            if (!TextUtils.isEmpty(dataEntity.getBg())) {
                if (dataEntity.getBg().contains("#")) {
                    entrance.setAggregation_bg_color(dataEntity.getBg());
                } else {
                    entrance.setAggregation_bg_color("#" + dataEntity.getBg());
                }
            } else {
                entrance.setAggregation_bg_color(ConfigHelper.getColorMain(context));
            }
            addEntrance(entrance, null, floatRootLayout);
        }
    }

    /**
     * 设置子菜单
     */
    private static void bindMenuItems(final Context context,
                                      final FloatEntrance floatEntrance,
                                      final ShareClickListener shareClickListener,
                                      final FloatingActionsMenu floatingActionsMenu,
                                      View view
    ) {
        // The menu's own expand button uses aggregation_bg_color for both its normal and pressed
        // colors. parseColor throws on a malformed value before any entry button is created.
        FloatingActionButton addButton = floatingActionsMenu.findViewById(R.id.fab_expand_menu_button);
        addButton.setColorNormal(Color.parseColor(floatEntrance.getAggregation_bg_color()));
        addButton.setColorPressed(Color.parseColor(floatEntrance.getAggregation_bg_color()));
        if (floatEntrance.getEntrance_list() != null) {
            // Each entry gets a new button with its own icon and click handling; a null list
            // leaves only the expand button, which still gets the state listener below.
            for (Entrance item : floatEntrance.getEntrance_list()) {
                FloatingActionButton floatingActionButton = new FloatingActionButton(context);
                // Title and content description are set only for a non-empty desc, so an entry
                // without text shows just its icon.
                if (!StringUtils.isEmpty(item.getDesc())) {
                    floatingActionButton.setTitle(item.getDesc());
                    floatingActionButton.setContentDescription(item.getDesc());
                }

                // The icon follows createFloatButton's rule: a remote iconUrl is loaded into the
                // icon drawable, and otherwise the mipmap is set as background, tinted by
                // tintColor when that is non-empty.
                if (!TextUtils.isEmpty(item.getIconUrl())) {
                    try {
                        loadIcon(floatingActionButton, item.getIconUrl());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    String bgColor = item.getTintColor();
                    Drawable mainDrawable = ResourcesHelper.getMipmapDrawableByEntryName(context, item.getIcon());

                    if (TextUtils.isEmpty(bgColor)) {
                        floatingActionButton.setBackground(mainDrawable);
                    } else {
                        floatingActionButton.setBackground(DrawableTinter.tintDrawable(mainDrawable, Color.parseColor(bgColor)));
                    }
                }
                floatingActionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A share entry calls the listener when one is set. Either way the
                        // collapse that follows makes MenuStateListener hide the background layer.
                        if (item.isShare() && shareClickListener != null) {
                            shareClickListener.onShare();
                        } else {
                            NavigationUtils.openUrlWithLogin(context, item.getDirect(), false);
                        }
                        // After each entry's action, the menu collapses.
                        floatingActionsMenu.collapse();
                    }
                });
                // Buttons are added in list order.
                floatingActionsMenu.addButton(floatingActionButton);
            }
        }
        // The listener receives the background layer, so expanding shows it after a delay and
        // collapsing hides it at once.
        floatingActionsMenu.setOnFloatingActionsMenuUpdateListener(new MenuStateListener(floatingActionsMenu, view, context));
    }

    /**
     * 移除浮动按钮
     */
    public static void removeFloatViews(ViewGroup viewGroup) {
        // 删除float button
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            // Each pass looks up the button, the menu and the drag layout by tag (findViewWithTag
            // checks the group and its descendants) and hands any match to removeView. Removing
            // the drag layout also takes out the button or menu it holds.
            View floatButton = viewGroup.findViewWithTag(FLOAT_BUTTON_TAG);
            if (floatButton != null) {
                viewGroup.removeView(floatButton);
            }

            View floatButtonMenu = viewGroup.findViewWithTag(FLOAT_BUTTON_MENU_TAG);
            if (floatButtonMenu != null) {
                viewGroup.removeView(floatButtonMenu);
            }

            View floatDraggedLayout = viewGroup.findViewWithTag(DRAGGED_LAYOUT_TAG);
            if (floatDraggedLayout != null) {
                viewGroup.removeView(floatDraggedLayout);
            }
        }
    }

    /**
     * 绑定滑动同步动画的效果
     */
    private static void bindScrollAnimation(final Context context,
                                            FrameLayout floatRootLayout,
                                            final View floatingActionButtonView) {
        // 查找打RecyclerView View布局
        RecyclerView recyclerView = findRecyclerView(floatRootLayout);

        // When no RecyclerView exists under the root, nothing is bound and the view keeps its
        // current visibility.
        if (recyclerView != null) {
            // Both animations are created once and reused for every scroll state change.
            final Animation showAnim = AnimationFactory.createShowAnimation(context, null);
            final Animation hideAnim = AnimationFactory.createHideAnimation(context, null);

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Dragging or settling hides the view and idle shows it. The visibility checks
                    // start each animation only on a real change: DRAGGING followed by SETTLING
                    // hides the view once, and IDLE then shows it once.
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                        if (floatingActionButtonView.getVisibility() != View.GONE) {
                            floatingActionButtonView.setVisibility(View.GONE);
                            floatingActionButtonView.startAnimation(hideAnim);
                        }
                    } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        if (floatingActionButtonView.getVisibility() != View.VISIBLE) {
                            floatingActionButtonView.setVisibility(View.VISIBLE);
                            floatingActionButtonView.startAnimation(showAnim);
                        }
                    }
                }
            });
        }
    }

    /**
     * 遍历子View找到RecyclerView
     */
    private static RecyclerView findRecyclerView(ViewGroup viewGroup) {
        // Depth-first search in child order. The first RecyclerView found is returned without
        // searching inside it, so an outer list wins over a nested one, and null comes back when
        // there is none.
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View view = viewGroup.getChildAt(i);
            if (view instanceof RecyclerView) {
                return (RecyclerView) view;
            } else {
                if (view instanceof ViewGroup) {
                    RecyclerView recyclerView = findRecyclerView((ViewGroup) view);
                    if (recyclerView != null) {
                        return recyclerView;
                    }
                }

            }
        }
        return null;
    }

    /** Loads a remote icon into a button; a failed load leaves the button without an icon. */
    private static void loadIcon(final FloatingActionButton button, final String url) {
        // The bitmap arrives through a callback, possibly after the button is already attached. On
        // success it becomes the button's icon drawable, whereas the mipmap path sets the button's
        // background instead.
        BitmapLoader.loadBitmap(button.getContext(), Uri.parse(url), new BitmapLoader.BitmapCallback() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                button.setIconDrawable(new BitmapDrawable(button.getResources(), bitmap));
            }

            @Override
            public void onFailure() {
                Logger.log(TAG, "icon not loaded: " + url);
            }
        });
    }

    /**
     * Receives clicks on share entrances (direct_type 8). It is used in place of navigation only
     * when it is non-null.
     */
    public interface ShareClickListener {
        void onShare();
    }
}
