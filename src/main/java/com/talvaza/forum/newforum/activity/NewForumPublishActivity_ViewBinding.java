/*
 * Connects a NewForumPublishActivity to its layout. The constructor looks up each view by resource
 * id and stores it in the activity's field. For clickable views, it also sets a debouncing
 * listener that forwards to the activity's onViewClicked. unbind clears the activity's fields,
 * then removes and drops each listener. The layout must already be set when binding, since a
 * missing view throws, and unbind can run only once.
 */
package com.talvaza.forum.newforum.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvaza.forum.R;
import com.talvaza.forum.newforum.widget.ExpressionView;

public class NewForumPublishActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which lets a second unbind detect it and throw.
     */
    private NewForumPublishActivity target;
    /**
     * This view and the ones that follow are kept only so unbind can remove their click listeners.
     * The activity's own fields are cleared separately.
     */
    private View view_tv_forum_preview;
    private View view_tv_choose_watch_limit;
    private View view_tv_choose_address;
    private View view_iv_delete_address;
    private View view_iv_dashang;
    private View view_iv_zaiyao;
    private View view_iv_fengmian;
    private View view_iv_emoje;
    private View view_iv_yingyue;
    private View view_iv_at;
    private View view_iv_huati;
    private View view_publish_forum_title;
    /**
     * View found by numeric id, with no activity field. Only its click is bound.
     */
    private View view2131299013;

    @UiThread
    public NewForumPublishActivity_ViewBinding(NewForumPublishActivity target) {
        // Binds against the window's decor view, so the activity's content view must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NewForumPublishActivity_ViewBinding(final NewForumPublishActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if source lacks the id. The description string names the field
        // and method in that error.
        view = Utils.findRequiredView(source, R.id.tv_forum_preview, "field 'tv_forum_preview' and method 'onViewClicked'");
        // castView checks the widget type, so a layout that puts another widget type under this id
        // fails here, not at first use.
        target.tv_forum_preview = Utils.castView(view, R.id.tv_forum_preview, "field 'tv_forum_preview'", TextView.class);
        view_tv_forum_preview = view;
        // ButterKnife's DebouncingOnClickListener drops further clicks on any debounced view until
        // the main thread returns to its queue, so a double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // p0 is the clicked view, the only thing telling all these handlers apart.
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_choose_watch_limit, "field 'tv_choose_watch_limit' and method 'onViewClicked'");
        target.tv_choose_watch_limit = Utils.castView(view, R.id.tv_choose_watch_limit, "field 'tv_choose_watch_limit'", TextView.class);
        view_tv_choose_watch_limit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_choose_address, "field 'tv_choose_address' and method 'onViewClicked'");
        target.tv_choose_address = Utils.castView(view, R.id.tv_choose_address, "field 'tv_choose_address'", TextView.class);
        view_tv_choose_address = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // No listener here: findRequiredViewAsType finds and casts in one step, and no view is
        // kept for unbind.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.iv_delete_address, "field 'iv_delete_address' and method 'onViewClicked'");
        target.iv_delete_address = Utils.castView(view, R.id.iv_delete_address, "field 'iv_delete_address'", ImageView.class);
        view_iv_delete_address = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Same steps as the views above: find, cast into the activity field, keep for unbind,
        // debounce clicks.
        view = Utils.findRequiredView(source, R.id.iv_dashang, "field 'ivDashang' and method 'onViewClicked'");
        target.ivDashang = Utils.castView(view, R.id.iv_dashang, "field 'ivDashang'", ImageView.class);
        view_iv_dashang = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_zaiyao, "field 'ivZaiyao' and method 'onViewClicked'");
        target.ivZaiyao = Utils.castView(view, R.id.iv_zaiyao, "field 'ivZaiyao'", ImageView.class);
        view_iv_zaiyao = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_fengmian, "field 'ivFengmian' and method 'onViewClicked'");
        target.ivFengmian = Utils.castView(view, R.id.iv_fengmian, "field 'ivFengmian'", ImageView.class);
        view_iv_fengmian = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_emoje, "field 'ivEmoje' and method 'onViewClicked'");
        target.ivEmoje = Utils.castView(view, R.id.iv_emoje, "field 'ivEmoje'", ImageView.class);
        view_iv_emoje = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_yingyue, "field 'ivYingyue' and method 'onViewClicked'");
        target.ivYingyue = Utils.castView(view, R.id.iv_yingyue, "field 'ivYingyue'", ImageView.class);
        view_iv_yingyue = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_at, "field 'ivAt' and method 'onViewClicked'");
        target.ivAt = Utils.castView(view, R.id.iv_at, "field 'ivAt'", ImageView.class);
        view_iv_at = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The last bottom-bar icon follows the same pattern, forwarding to the shared
        // onViewClicked.
        view = Utils.findRequiredView(source, R.id.iv_huati, "field 'ivHuati' and method 'onViewClicked'");
        target.ivHuati = Utils.castView(view, R.id.iv_huati, "field 'ivHuati'", ImageView.class);
        view_iv_huati = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The four views from here on are plain references, with no click handler, so unbind only
        // nulls their fields.
        target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
        target.expression_view = Utils.findRequiredViewAsType(source, R.id.expression_view, "field 'expression_view'", ExpressionView.class);
        target.rlTitleBar = Utils.findRequiredViewAsType(source, R.id.rl_title_bar, "field 'rlTitleBar'", RelativeLayout.class);
        target.activityPublish = Utils.findRequiredViewAsType(source, R.id.activity_publish, "field 'activityPublish'", RelativeLayout.class);
        // Also clickable, and routed through the same onViewClicked as the others.
        view = Utils.findRequiredView(source, R.id.publish_forum_title, "field 'publishForumTitle' and method 'onViewClicked'");
        target.publishForumTitle = Utils.castView(view, R.id.publish_forum_title, "field 'publishForumTitle'", TextView.class);
        view_publish_forum_title = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Only the method is bound for this id, so the description mentions onViewClicked alone,
        // and the view is kept only for unbind.
        view = Utils.findRequiredView(source, 2131299013, "method 'onViewClicked'");
        view2131299013 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local before the field is cleared, so the activity's fields can still be
        // reached below.
        NewForumPublishActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, any use of these fields by the activity sees null.
        target.tv_forum_preview = null;
        target.tv_choose_watch_limit = null;
        target.tv_choose_address = null;
        target.recyclerView = null;
        target.iv_delete_address = null;
        target.ivDashang = null;
        target.ivZaiyao = null;
        target.ivFengmian = null;
        target.ivEmoje = null;
        target.ivYingyue = null;
        target.ivAt = null;
        target.ivHuati = null;
        target.llBottom = null;
        target.expression_view = null;
        target.rlTitleBar = null;
        target.activityPublish = null;
        target.publishForumTitle = null;

        // Removing the listeners stops the views from calling into the activity once unbound. Each
        // saved view is then dropped.
        view_tv_forum_preview.setOnClickListener(null);
        view_tv_forum_preview = null;
        view_tv_choose_watch_limit.setOnClickListener(null);
        view_tv_choose_watch_limit = null;
        view_tv_choose_address.setOnClickListener(null);
        view_tv_choose_address = null;
        view_iv_delete_address.setOnClickListener(null);
        view_iv_delete_address = null;
        view_iv_dashang.setOnClickListener(null);
        view_iv_dashang = null;
        view_iv_zaiyao.setOnClickListener(null);
        view_iv_zaiyao = null;
        view_iv_fengmian.setOnClickListener(null);
        view_iv_fengmian = null;
        view_iv_emoje.setOnClickListener(null);
        view_iv_emoje = null;
        view_iv_yingyue.setOnClickListener(null);
        view_iv_yingyue = null;
        view_iv_at.setOnClickListener(null);
        view_iv_at = null;
        view_iv_huati.setOnClickListener(null);
        view_iv_huati = null;
        view_publish_forum_title.setOnClickListener(null);
        view_publish_forum_title = null;
        // Cleared like the others, though no activity field ever held it.
        view2131299013.setOnClickListener(null);
        view2131299013 = null;
    }
}
