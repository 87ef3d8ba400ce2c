/*
 * Builds a vertical list of five tappable TextViews in code and shows it as a focusable popup that
 * closes on an outside touch. Each tap first dismisses the popup, then either hands a fresh module
 * straight back or opens the matching screen with handBack as its result callback. module() gives
 * every new module the same empty starting state. handBack is the single exit, so the callback set
 * through setCallBack receives every result, whichever screen produced it.
 */
package com.talvaza.forum.newforum.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talvaza.forum.R;
import com.talvaza.forum.activity.Pai.PaiPublishChoosePoiActivity;
import com.talvaza.forum.entity.MapAddressResultData;
import com.talvaza.forum.newforum.activity.AccessorySelectActivity;
import com.talvaza.forum.newforum.activity.AddGoodsActivity;
import com.talvaza.forum.newforum.activity.AddVotingActivity;
import com.talvaza.forum.newforum.callback.GetDataListener;
import com.talvaza.forum.newforum.entity.ForumItemEntity;

import java.util.ArrayList;

/**
 * The module editor's "add a module" menu: text and images (7), attachment (2), vote (3), goods
 * (4) and address (5). Text and images is handed back at once; the others once their own screen
 * has filled them in.
 */
public class AddPostItemPopupWindow extends PopupWindow {
    private final Context context;
    private GetDataListener<ForumItemEntity> callBack;

    public AddPostItemPopupWindow(Context context) {
        super(context);
        this.context = context;
        LinearLayout menu = new LinearLayout(context);
        menu.setOrientation(LinearLayout.VERTICAL);
        menu.setBackgroundColor(0xFFFFFFFF);
        addOption(menu, R.id.add_module_text, "图文", v -> handBack(module(7)));
        addOption(menu, R.id.add_module_attach, "附件", v -> AccessorySelectActivity.navToActivity(context, false, module(2), this::handBack));
        addOption(menu, R.id.add_module_vote, "投票", v -> AddVotingActivity.navToActivity(context, false, false, module(3), this::handBack));
        // The goods screen can return several items; each is handed back on its own, so one pick
        // can add several modules.
        addOption(menu, R.id.add_module_goods, "商品", v -> AddGoodsActivity.navToActivity(context, null, goods -> {
            for (ForumItemEntity item : goods) {
                handBack(item);
            }
        }));
        addOption(menu, R.id.add_module_address, "地址", v -> PaiPublishChoosePoiActivity.startWithCallBack(context, "", "", new GetDataListener<MapAddressResultData>() {
            @Override
            public void getData(MapAddressResultData address) {
                ForumItemEntity item = module(5);
                // A poi_name equal to "显示位置" is stored as empty content; any other name becomes
                // the module's text, and the coordinates are copied alongside it.
                item.content = "显示位置".equals(address.poi_name) ? "" : address.poi_name;
                item.latitude = address.latitude;
                item.longitude = address.lontitude;
                handBack(item);
            }
        }));
        setContentView(menu);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable together with outside-touchable lets a touch outside the menu, or the back
        // key, close the popup.
        setFocusable(true);
        setOutsideTouchable(true);
    }

    private void addOption(LinearLayout menu, int id, String text, View.OnClickListener listener) {
        TextView option = new TextView(context);
        option.setId(id);
        option.setText(text);
        // Twelve dp converted to pixels: at density 3 that is 36 px above and below and 72 px on
        // each side.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        option.setPadding(pad * 2, pad, pad * 2, pad);
        // The popup is dismissed before the option runs, so the menu does not stay open above the
        // screen that the option opens.
        option.setOnClickListener(v -> {
            dismiss();
            listener.onClick(v);
        });
        menu.addView(option);
    }

    /**
     * Every module starts with empty content and an empty, non-null attach list, so the screens
     * that fill it can append without null checks.
     */
    private static ForumItemEntity module(int type) {
        ForumItemEntity item = new ForumItemEntity();
        item.setType(type);
        item.content = "";
        item.attaches = new ArrayList<>();
        return item;
    }

    /**
     * Null results, and results that arrive while no callback is set, are dropped without notice.
     */
    private void handBack(ForumItemEntity item) {
        if (callBack != null && item != null) {
            callBack.getData(item);
        }
    }

    public void setCallBack(GetDataListener<ForumItemEntity> callBack) {
        this.callBack = callBack;
    }

    /** Shows the menu below the anchor, moved by the given offsets. */
    public void showAtAnchorView(View anchor, int xOffset, int yOffset) {
        showAsDropDown(anchor, xOffset, yOffset);
    }
}
