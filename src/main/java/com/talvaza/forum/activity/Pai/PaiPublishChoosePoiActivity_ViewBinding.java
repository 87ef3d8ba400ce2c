/*
 * Fills PaiPublishChoosePoiActivity's nine view fields from a view tree by id, including the map
 * view and the recycler list, and nulls them again on unbind. Every id is required and
 * type-checked, so the layout must contain each one; unbind throws if it is called a second time.
 */
package com.talvaza.forum.activity.Pai;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvaza.forum.R;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.baidu.mapapi.map.TextureMapView;

public class PaiPublishChoosePoiActivity_ViewBinding implements Unbinder {
  private PaiPublishChoosePoiActivity target;

  @UiThread
  public PaiPublishChoosePoiActivity_ViewBinding(PaiPublishChoosePoiActivity target) {
    // Falls back to the decor view, so it works only after the activity's content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PaiPublishChoosePoiActivity_ViewBinding(PaiPublishChoosePoiActivity target, View source) {
    this.target = target;

    target.btn_reset_location = Utils.findRequiredViewAsType(source, R.id.btn_reset_location, "field 'btn_reset_location'", ImageButton.class);
    target.flRoot = Utils.findRequiredViewAsType(source, R.id.fl_root, "field 'flRoot'", FrameLayout.class);
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tvText'", TextView.class);
    // The field needs a TextureMapView; a different map view class under baidu_mapView fails the
    // lookup.
    target.mBaiduMapView = Utils.findRequiredViewAsType(source, R.id.baidu_mapView, "field 'mBaiduMapView'", TextureMapView.class);
    target.btn_zoom_in = Utils.findRequiredViewAsType(source, R.id.btn_zoom_in, "field 'btn_zoom_in'", ImageButton.class);
    target.btn_zoom_out = Utils.findRequiredViewAsType(source, R.id.btn_zoom_out, "field 'btn_zoom_out'", ImageButton.class);
    // The field name differs from its id: recyclerView binds choosepoi_recyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.choosepoi_recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.choose_title = Utils.findRequiredViewAsType(source, R.id.choosepoi_title, "field 'choose_title'", TextView.class);
    target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaiPublishChoosePoiActivity target = this.target;
    // target doubles as the bound flag; null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_reset_location = null;
    target.flRoot = null;
    target.tvText = null;
    target.mBaiduMapView = null;
    target.btn_zoom_in = null;
    target.btn_zoom_out = null;
    target.recyclerView = null;
    target.choose_title = null;
    // After this all of the activity's bound fields are null.
    target.rl_finish = null;
  }
}
