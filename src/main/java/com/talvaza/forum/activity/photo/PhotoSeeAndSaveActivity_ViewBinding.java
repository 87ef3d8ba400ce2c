/*
 * Binds the views of PhotoSeeAndSaveActivity and later releases them. The constructor looks up
 * four views by id, checks each one's type and stores it in the activity's fields. unbind() sets
 * those fields back to null. A binding can be unbound only once.
 */
package com.talvaza.forum.activity.photo;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvaza.forum.R;
import com.talvaza.forum.activity.photo.photodraweeview.MultiTouchViewPager;

public class PhotoSeeAndSaveActivity_ViewBinding implements Unbinder {
  private PhotoSeeAndSaveActivity target;

  @UiThread
  public PhotoSeeAndSaveActivity_ViewBinding(PhotoSeeAndSaveActivity target) {
    // The one-argument form searches the whole window through its decor view, so the layout must
    // already be set on the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhotoSeeAndSaveActivity_ViewBinding(PhotoSeeAndSaveActivity target, View source) {
    this.target = target;

    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", MultiTouchViewPager.class);
    target.tv_num = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tv_num'", TextView.class);
    target.btn_save = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btn_save'", Button.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoSeeAndSaveActivity target = this.target;
    // Clearing target first makes a second unbind() fail here instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewpager = null;
    target.tv_num = null;
    target.btn_save = null;
    target.tvContent = null;
  }
}
