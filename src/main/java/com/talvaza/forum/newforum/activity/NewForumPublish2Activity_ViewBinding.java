/*
 * Connects NewForumPublish2Activity's view fields to views found in the given root and routes
 * clicks on cancel, draft, publish and the center title area to its onViewClicked. The constructor
 * does every lookup in one pass; each required view throws if its id is missing or has the wrong
 * type. The four clickable views are kept so unbind can remove their listeners, and unbind nulls
 * the activity's fields and may run only once.
 */
package com.talvaza.forum.newforum.activity;

import android.view.View;
import android.widget.EditText;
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
import com.talvaza.forum.newforum.widget.PostDetailBottomTextNav2;
import com.talvaza.forum.newforum.widget.RichEditor;

public class NewForumPublish2Activity_ViewBinding implements Unbinder {

    /**
     * Cleared by unbind; a null value marks the bindings as already released.
     */
    private NewForumPublish2Activity target;

    /**
     * Stored only for unbind, which detaches their click listeners; the center title view has no
     * activity field, so this is its only reference.
     */
    private View tvCancelView;
    private View tvDraftView;
    private View tvForumPublishView;
    private View llCenterTitleView;

    @UiThread
    public NewForumPublish2Activity_ViewBinding(NewForumPublish2Activity target) {
        // Roots the lookups at the window's decor view, which requires the content view to be set
        // before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NewForumPublish2Activity_ViewBinding(final NewForumPublish2Activity target, View source) {
        this.target = target;
        // The bottom navigation is a custom widget class, and the typed lookup fails if the layout
        // holds a different view under this id.
        target.bottomNav =
                Utils.findRequiredViewAsType(source,
                        R.id.bottom_nav, "field 'bottomNav'",
                        PostDetailBottomTextNav2.class);
        // The same view is both stored in a field and given a click handler, so one lookup serves
        // both uses.
        View view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
        target.tvCancel = Utils.castView(view, 2131299013, "field 'tvCancel'", TextView.class);
        tvCancelView = view;
        // A debouncing listener ignores taps in rapid succession so publishing or saving a draft
        // is not triggered twice by one burst.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.publishForumTitle =
                Utils.findRequiredViewAsType(source,
                        R.id.publish_forum_title, "field 'publishForumTitle'",
                        TextView.class);
        target.tvTextNumber =
                Utils.findRequiredViewAsType(source,
                        R.id.tv_text_number, "field 'tvTextNumber'",
                        TextView.class);
        target.tv_draft_state =
                Utils.findRequiredViewAsType(source,
                        R.id.tv_draft_state, "field 'tv_draft_state'",
                        TextView.class);
        View view1 = Utils.findRequiredView(source, R.id.tv_draft,
                "field 'tvDraft' and method 'onViewClicked'");
        target.tvDraft = Utils.castView(view1, R.id.tv_draft, "field 'tvDraft'", TextView.class);
        tvDraftView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.tv_forum_publish, "field 'tvForumPublish' and method 'onViewClicked'");
        target.tvForumPublish = Utils.castView(view2, R.id.tv_forum_publish, "field 'tvForumPublish'", TextView.class);
        tvForumPublishView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.rlTitleBar =
                Utils.findRequiredViewAsType(source,
                        R.id.rl_title_bar, "field 'rlTitleBar'",
                        RelativeLayout.class);
        target.tvWarnMessage =
                Utils.findRequiredViewAsType(source,
                        R.id.tv_warn_message, "field 'tvWarnMessage'",
                        TextView.class);
        target.llTop =
                Utils.findRequiredViewAsType(source, R.id.ll_top,
                        "field 'llTop'", LinearLayout.class);
        target.zhifuTipMessage =
                Utils.findRequiredViewAsType(source,
                        R.id.zhifu_tip_message, "field 'zhifuTipMessage'",
                        TextView.class);
        target.topTip =
                Utils.findRequiredViewAsType(source, R.id.top_tip,
                        "field 'topTip'", RelativeLayout.class);
        // The activity's recyclerView field is bound to the rv_biao_qian id, so the field name and
        // the layout id differ.
        target.recyclerView =
                Utils.findRequiredViewAsType(source,
                        R.id.rv_biao_qian, "field 'recyclerView'",
                        RecyclerView.class);
        // Looked up as a plain View with no cast, so any view type under this id is accepted.
        target.line =
                Utils.findRequiredView(source, R.id.line, "field " +
                        "'line'");
        target.etTitle =
                Utils.findRequiredViewAsType(source, R.id.et_title,
                        "field 'etTitle'", EditText.class);
        // The rich text editor is a custom class; this typed lookup ties the field to the
        // rich_webView id.
        target.mEditor =
                Utils.findRequiredViewAsType(source,
                        R.id.rich_webView, "field 'mEditor'",
                        RichEditor.class);
        target.web_top_view =
                Utils.findRequiredViewAsType(source,
                        R.id.web_top_view, "field 'web_top_view'",
                        LinearLayout.class);
        target.iv_arrow =
                Utils.findRequiredViewAsType(source, R.id.iv_arrow,
                        "field 'iv_arrow'", ImageView.class);
        // Only a click handler is bound here; the activity gets no field for this view.
        View view3 = Utils.findRequiredView(source, R.id.ll_center_title, "method 'onViewClicked'");
        llCenterTitleView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        NewForumPublish2Activity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulls every bound field so the activity no longer references the released views.
        target.bottomNav = null;
        target.tvCancel = null;
        target.publishForumTitle = null;
        target.tvTextNumber = null;
        target.tv_draft_state = null;
        target.tvDraft = null;
        target.tvForumPublish = null;
        target.rlTitleBar = null;
        target.tvWarnMessage = null;
        target.llTop = null;
        target.zhifuTipMessage = null;
        target.topTip = null;
        target.recyclerView = null;
        target.line = null;
        target.etTitle = null;
        target.mEditor = null;
        target.web_top_view = null;
        target.iv_arrow = null;

        // Each stored click view loses its listener and is then dropped, breaking the link from
        // the views back to the activity.
        tvCancelView.setOnClickListener(null);
        tvCancelView = null;
        tvDraftView.setOnClickListener(null);
        tvDraftView = null;
        tvForumPublishView.setOnClickListener(null);
        tvForumPublishView = null;
        llCenterTitleView.setOnClickListener(null);
        llCenterTitleView = null;
    }
}
