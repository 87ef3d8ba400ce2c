/*
 * Connects ImagePreviewAndPingTuActivity's public view fields to views found in the given root and
 * sends clicks on the cancel, finish, delete and collage buttons to its onViewClicked. The
 * constructors do all lookups in one pass and keep the four clickable views so unbind can detach
 * their listeners. unbind then clears both the activity's fields and its own references, and may
 * run only once.
 */
package com.talvaza.forum.newforum.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qianfanyun.qfui.rlayout.RTextView;
import com.talvaza.forum.R;
import com.talvaza.forum.activity.photo.photodraweeview.MultiTouchViewPager;
import com.talvaza.forum.newforum.widget.PingTuWidget;

/**
 * Field and method binding for {@link ImagePreviewAndPingTuActivity}.
 */
public class ImagePreviewAndPingTuActivity_ViewBinding implements Unbinder {

    /**
     * Kept until unbind; null afterwards, which is how a second unbind is detected.
     */
    private ImagePreviewAndPingTuActivity target;

    /**
     * Held only so unbind can remove the click listeners set in the constructor.
     */
    private View tvCancelView;
    private View tvFinishView;
    private View ivDeleteView;
    private View tvPingtuView;

    @UiThread
    public ImagePreviewAndPingTuActivity_ViewBinding(ImagePreviewAndPingTuActivity target) {
        // Uses the window's decor view as root, so the activity's content view must already be
        // set; the activity calls setContentView before binding for this reason.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ImagePreviewAndPingTuActivity_ViewBinding(final ImagePreviewAndPingTuActivity target, View source) {
        this.target = target;
        // Throws if the id is absent from the layout; the description string names the field and
        // method in that error.
        View view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
        target.tvCancel = Utils.castView(view, 2131299013, "field 'tvCancel'", TextView.class);
        tvCancelView = view;
        // A debouncing listener drops taps that arrive in quick succession, so one burst of taps
        // runs onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view1 = Utils.findRequiredView(source, R.id.tv_finish, "field 'tvFinish' and method 'onViewClicked'");
        target.tvFinish = Utils.castView(view1, 2131299149, "field 'tvFinish'", TextView.class);
        tvFinishView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onViewClicked'");
        target.ivDelete = Utils.castView(view2, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
        ivDeleteView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view3 = Utils.findRequiredView(source, R.id.tv_pingtu, "field 'tvPingtu' and method 'onViewClicked'");
        target.tvPingtu = Utils.castView(view3, R.id.tv_pingtu, "field 'tvPingtu'", RTextView.class);
        tvPingtuView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Views without click handling are looked up and cast in one call, which throws if the id
        // is missing or the view has another type.
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", MultiTouchViewPager.class);
        target.pingtu_model_recycle = Utils.findRequiredViewAsType(source, R.id.pingtu_model_recycle, "field 'pingtu_model_recycle'", RecyclerView.class);
        target.tv_tip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tv_tip'", TextView.class);
        target.pingtu_widget = Utils.findRequiredViewAsType(source, R.id.pingtu_widget, "field 'pingtu_widget'", PingTuWidget.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Clearing the reference before nulling fields makes any later unbind call fail with the
        // exception above.
        ImagePreviewAndPingTuActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvCancel = null;
        target.tvFinish = null;
        target.ivDelete = null;
        target.tvPingtu = null;
        target.viewpager = null;
        target.pingtu_model_recycle = null;
        target.tv_tip = null;
        target.pingtu_widget = null;

        // Listeners are removed so the views no longer hold references back to the activity.
        tvCancelView.setOnClickListener(null);
        tvCancelView = null;
        tvFinishView.setOnClickListener(null);
        tvFinishView = null;
        ivDeleteView.setOnClickListener(null);
        ivDeleteView = null;
        tvPingtuView.setOnClickListener(null);
        tvPingtuView = null;
    }
}
