/*
 * Fills PaiPublishActivity's view fields from a view tree by id and clears them again. The
 * constructor looks up each id under the given root, checks the view's type and stores it in the
 * matching field. unbind nulls every field and forgets the activity. The binding must run after
 * the activity's layout is set, since the lookups need those views, and unbind may run only once.
 */
package com.talvaza.forum.activity.Pai;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvaza.forum.R;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.talvaza.forum.wedgit.CircleIndicator;
import com.talvaza.forum.wedgit.MyScrollView;
import com.talvaza.forum.wedgit.PasteEditText;
import com.talvaza.forum.wedgit.SquareGridView;
import com.talvaza.forum.wedgit.topicview.TopicView;

public class PaiPublishActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; this doubles as the marker that the bindings were cleared.
   */
  private PaiPublishActivity target;

  @UiThread
  public PaiPublishActivity_ViewBinding(PaiPublishActivity target) {
    // Uses the window's decor view, which holds the whole content, as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PaiPublishActivity_ViewBinding(PaiPublishActivity target, View source) {
    // Stored first so unbind can later find the activity whose fields it clears.
    this.target = target;

    // Each lookup throws when the id is missing or the view has a different type, naming the field
    // through the given text. A layout change therefore fails at once instead of leaving a field
    // null.
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", Button.class);
    target.photoGrid = Utils.findRequiredViewAsType(source, R.id.photo_gridview, "field 'photoGrid'", SquareGridView.class);
    target.paiPublishEtInput = Utils.findRequiredViewAsType(source, R.id.pai_publish_et_input, "field 'paiPublishEtInput'", PasteEditText.class);
    target.imvFace = Utils.findRequiredViewAsType(source, R.id.imv_face, "field 'imvFace'", ImageView.class);
    target.btnPublish = Utils.findRequiredViewAsType(source, R.id.btn_publish, "field 'btnPublish'", Button.class);
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
    // The type check is strict: a plain ScrollView under this id fails, because the field needs
    // MyScrollView.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", MyScrollView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.imvDelAddress = Utils.findRequiredViewAsType(source, R.id.imv_del_address, "field 'imvDelAddress'", ImageView.class);
    target.llHideKeyBoard = Utils.findRequiredViewAsType(source, R.id.ll_hide_keyboard, "field 'llHideKeyBoard'", LinearLayout.class);
    target.emojiViewPager = Utils.findRequiredViewAsType(source, R.id.emoji_viewpager, "field 'emojiViewPager'", ViewPager.class);
    target.circleIndicator = Utils.findRequiredViewAsType(source, R.id.circleIndicator, "field 'circleIndicator'", CircleIndicator.class);
    target.llFace = Utils.findRequiredViewAsType(source, R.id.ll_face, "field 'llFace'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.llTopic = Utils.findRequiredViewAsType(source, R.id.ll_topic, "field 'llTopic'", LinearLayout.class);
    target.tvHotTopic = Utils.findRequiredViewAsType(source, R.id.tv_hot_topic, "field 'tvHotTopic'", TextView.class);
    target.tvTopic = Utils.findRequiredViewAsType(source, R.id.tv_topic, "field 'tvTopic'", TextView.class);
    target.llAt = Utils.findRequiredViewAsType(source, R.id.ll_at, "field 'llAt'", LinearLayout.class);
    target.topicView = Utils.findRequiredViewAsType(source, R.id.topicView, "field 'topicView'", TopicView.class);
    // rl_video, sdv_video_cover and imv_play are required like the rest, so the layout must
    // include them on every opening.
    target.rlVideo = Utils.findRequiredViewAsType(source, R.id.rl_video, "field 'rlVideo'", RelativeLayout.class);
    target.sdvCover = Utils.findRequiredViewAsType(source, R.id.sdv_video_cover, "field 'sdvCover'", SimpleDraweeView.class);
    target.imvPlay = Utils.findRequiredViewAsType(source, R.id.imv_play, "field 'imvPlay'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaiPublishActivity target = this.target;
    // A second call finds target null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields; the local copy keeps the activity reachable for the lines below.
    this.target = null;

    // After this every field reads null, so activity code that runs after unbind must not touch
    // them.
    target.btnBack = null;
    target.photoGrid = null;
    target.paiPublishEtInput = null;
    target.imvFace = null;
    target.btnPublish = null;
    target.llRoot = null;
    target.scrollView = null;
    target.tvAddress = null;
    target.toolbar = null;
    target.imvDelAddress = null;
    target.llHideKeyBoard = null;
    target.emojiViewPager = null;
    target.circleIndicator = null;
    target.llFace = null;
    target.tvTitle = null;
    target.llTopic = null;
    target.tvHotTopic = null;
    target.tvTopic = null;
    target.llAt = null;
    target.topicView = null;
    target.rlVideo = null;
    target.sdvCover = null;
    target.imvPlay = null;
  }
}
