/*
 * Builds in code a bar of three parts: a hidden back image at the start, a centred title, and a
 * RightMenu at the end whose entries are found by their string tags. A Module supplies the title
 * and background colour through refresh(), which skips a null module, an empty title or an
 * unparsable colour and keeps what was drawn before. The title's click listener turns two taps
 * within DOUBLE_TAP_MS into one onDoubleTap call. The share entry exists from construction but
 * stays hidden until a share listener is set.
 */
package com.talvaza.forum.wedgit.MainTabBar;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qianfanyun.skinlibrary.bean.config.Module;
import com.talvaza.forum.R;

import app.forum.core.widget.doubletap.OnDoubleTapListener;
import app.forum.core.widget.menu.OnShareClickListener;

/**
 * The title bar of a main tab, drawn from the tab's {@link Module}: a back button on the left,
 * the module's title in the centre (tapped twice: the listener's onDoubleTap), and a right menu
 * whose entries are named ("share", "scan", ...) and shown or hidden by name.
 */
public class MainTabBar extends RelativeLayout {
    /**
     * Largest gap, in uptime milliseconds, between two title taps that still count as a double
     * tap.
     */
    private static final long DOUBLE_TAP_MS = 400;

    /** The right-hand menu: its entries, each tagged with its name. */
    public static class RightMenu extends LinearLayout {
        public RightMenu(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER_VERTICAL);
        }

        public View addMenuItem(String name, String text) {
            TextView item = new TextView(getContext());
            // The tag is the lookup key. If two entries share a name, a lookup by name reaches
            // only the first match.
            item.setTag(name);
            item.setText(text);
            // Padding is in raw pixels, not scaled by density.
            item.setPadding(20, 0, 20, 0);
            addView(item);
            return item;
        }

        public View getMenuItem(String name) {
            // Returns null when no entry carries the name; show and hide then do nothing.
            return findViewWithTag(name);
        }

        public void showMenuItem(String name) {
            View item = getMenuItem(name);
            if (item != null) {
                item.setVisibility(VISIBLE);
            }
        }

        public void hideMenuItem(String name) {
            View item = getMenuItem(name);
            if (item != null) {
                item.setVisibility(GONE);
            }
        }
    }

    private final ImageView backView;
    private final TextView titleView;
    private final RightMenu rightView;
    private Module module;
    private OnDoubleTapListener doubleTapListener;
    private OnShareClickListener shareClickListener;
    private long lastTitleTap;

    public MainTabBar(Context context) {
        this(context, null);
    }

    public MainTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        backView = new ImageView(context);
        backView.setId(R.id.main_tab_bar_back);
        backView.setVisibility(GONE);
        LayoutParams backParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // START and END follow the layout direction, so in a right-to-left layout the back button
        // and the menu swap sides.
        backParams.addRule(ALIGN_PARENT_START);
        addView(backView, backParams);
        titleView = new TextView(context);
        titleView.setId(R.id.main_tab_bar_title);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(17);
        LayoutParams titleParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(titleView, titleParams);
        rightView = new RightMenu(context);
        LayoutParams rightParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rightParams.addRule(ALIGN_PARENT_END);
        addView(rightView, rightParams);
        // The listener is read at click time, so it can be set after construction.
        rightView.addMenuItem("share", context.getString(R.string.main_tab_bar_share)).setOnClickListener(v -> {
            if (shareClickListener != null) {
                shareClickListener.onShareClick();
            }
        });
        // Stays hidden until setOnShareClickListener shows it.
        rightView.hideMenuItem("share");
        titleView.setOnClickListener(v -> {
            // Taps at 1000 and 1300 ms are 300 apart, under 400, so the listener fires and the
            // stored time resets to 0. A third tap at 1500 is then compared with 0 and starts a
            // new pair instead of firing again. With no listener, every tap only records its time.
            long now = android.os.SystemClock.uptimeMillis();
            if (now - lastTitleTap < DOUBLE_TAP_MS && doubleTapListener != null) {
                doubleTapListener.onDoubleTap();
                lastTitleTap = 0;
            } else {
                lastTitleTap = now;
            }
        });
    }

    /** Draws the bar from the module: its title and bar colour (the first of its colours). */
    public void setModule(Module module) {
        this.module = module;
        refresh();
    }

    public void applyModule(Module module) {
        setModule(module);
    }

    /** Draws the bar again from its module. */
    public void refresh() {
        if (module == null) {
            return;
        }
        if (!TextUtils.isEmpty(module.getTitle())) {
            titleView.setText(module.getTitle());
        }
        String[] barColor = module.getBar_color();
        // Only the first colour is used; a null or empty array or an empty first entry leaves the
        // background alone.
        if (barColor != null && barColor.length > 0 && !TextUtils.isEmpty(barColor[0])) {
            try {
                setBackgroundColor(Color.parseColor(barColor[0]));
            } catch (IllegalArgumentException ignored) {
                // not a colour: the bar keeps its background
            }
        }
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public TextView getTitleView() {
        return titleView;
    }

    public ImageView getBackView() {
        return backView;
    }

    public RightMenu getRightView() {
        return rightView;
    }

    public void setOnCenterDoubleClickListener(OnDoubleTapListener listener) {
        this.doubleTapListener = listener;
    }

    public void setOnShareClickListener(OnShareClickListener listener) {
        this.shareClickListener = listener;
        // Shows the entry even for a null listener; a tap then does nothing.
        rightView.showMenuItem("share");
    }
}
