/*
 * Binds the views of PhotoSeeAndSaveChatActivity and wires its look button, then releases both.
 * The constructor looks up five views by id with type checks and stores them in the activity. The
 * look button's click goes through a debouncing listener to the activity's OnClick. unbind() nulls
 * the fields and removes that listener, and it can run only once.
 */
package com.talvaza.forum.activity.photo;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvaza.forum.R;
import com.talvaza.forum.activity.photo.photodraweeview.MultiTouchViewPager;

public class PhotoSeeAndSaveChatActivity_ViewBinding implements Unbinder {
  private PhotoSeeAndSaveChatActivity target;

  /**
   * The look button is kept here so unbind() can detach its listener after the activity's field is
   * nulled.
   */
  private View btnLookView;

  @UiThread
  public PhotoSeeAndSaveChatActivity_ViewBinding(PhotoSeeAndSaveChatActivity target) {
    // This searches the whole window through its decor view, so the content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhotoSeeAndSaveChatActivity_ViewBinding(final PhotoSeeAndSaveChatActivity target, View source) {
    this.target = target;

    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", MultiTouchViewPager.class);
    target.tv_num = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tv_num'", TextView.class);
    target.btn_save = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btn_save'", Button.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.img, "field 'imageView'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_look, "field 'btn_look' and method 'OnClick'");
    target.btn_look = Utils.castView(view, R.id.btn_look, "field 'btn_look'", Button.class);
    btnLookView = view;
    // The debouncing listener drops rapid repeat clicks before they reach OnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoSeeAndSaveChatActivity target = this.target;
    // Clearing target first makes a second unbind() fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewpager = null;
    target.tv_num = null;
    target.btn_save = null;
    target.imageView = null;
    target.btn_look = null;

    // Removing the listener stops later clicks from reaching the released activity.
    btnLookView.setOnClickListener(null);
    btnLookView = null;
  }
}
