/*
 * Binds the single Weather15DayView of Weather15DayActivity from the window's decor view and nulls
 * it in unbind. Because unbind clears the target first, a second call throws
 * IllegalStateException.
 */
package com.talvaza.forum.activity.weather;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.talvaza.forum.R;
import com.talvaza.forum.wedgit.WeatherView.Weather15DayView;

import butterknife.internal.Utils;

public class Weather15DayActivity_ViewBinding implements Unbinder {
  private Weather15DayActivity target;

  @UiThread
  public Weather15DayActivity_ViewBinding(Weather15DayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Weather15DayActivity_ViewBinding(Weather15DayActivity target, View source) {
    this.target = target;

    // Fails if the layout lacks this id or the view there is not a Weather15DayView.
    target.weather15DayView = Utils.findRequiredViewAsType(source, R.id.weather15DayView, "field 'weather15DayView'", Weather15DayView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Weather15DayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.weather15DayView = null;
  }
}
