/*
 * Switches an activity's theme at runtime and restyles views that are already on screen. The
 * Builder collects ThemeItems, each pairing a found view with a theme attribute, and build wraps
 * the Builder in a ThemeChanger. applyTheme and fadeOutAndApply both end in applyThemeResource,
 * which sets the theme on the activity first and then has every item restyle its view. Views are
 * looked up when items are added, so the layout must be inflated before the add methods run.
 */
package app.theme;

import android.animation.Animator;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.HashSet;
import java.util.Set;

public final class ThemeChanger {


    public static class Builder {
        public Activity activity;

        /**
         * Items are kept in a HashSet, and ThemeItem keeps Object equality, so two items for the
         * same view are both kept; the order in which items apply is unspecified.
         */
        public Set<ThemeItem> themeItems = new HashSet<>();


        public Builder(Activity activity) {
            this.activity = activity;
        }

        /**
         * The activity is captured once, so the fragment must already be attached; a detached
         * fragment leaves activity null, and later calls on it throw.
         */
        public Builder(Fragment fragment) {
            this.activity = fragment.getActivity();
        }


        /**
         * Returns null when the id is not found; items holding a null view skip themselves when
         * applied.
         */
        private View findView(int viewId) {
            View view = activity.findViewById(viewId);
            return view;
        }


        private void applyItems(int themeRes) {
            Resources.Theme theme = activity.getTheme();

            for (ThemeItem themeItem : themeItems) {
                themeItem.applyTheme(theme, themeRes);
            }
        }

        public Builder addBackgroundColor(int viewId, int attributeId) {
            View view = findView(viewId);
            themeItems.add(new BackgroundColorItem(view, attributeId));
            return this;
        }


        public Builder addBackgroundDrawable(int viewId, int attributeId) {
            View view = findView(viewId);
            themeItems.add(new BackgroundDrawableItem(view, attributeId));
            return this;
        }

        public ThemeChanger build() {
            return new ThemeChanger(this);
        }


        /**
         * setTheme runs first because applyItems reads activity.getTheme() to resolve colours; in
         * the other order, items would pick up the old theme's values.
         */
        public void applyThemeResource(int themeRes) {
            activity.setTheme(themeRes);
            applyItems(themeRes);
        }

        public Builder addItem(ThemeItem themeItem) {
            themeItems.add(themeItem);
            return this;
        }

        /**
         * The found view is cast to TextView, so an id for another view type throws
         * ClassCastException here; a missing id gives null, which passes the cast.
         */
        public Builder addTextColor(int viewId, int attributeId) {
            TextView textView = ((TextView) findView(viewId));
            themeItems.add(new TextColorItem(textView, attributeId));
            return this;
        }
    }

    public Builder builder;

    private ThemeChanger(final ThemeChanger.Builder builder) {
        this.builder = builder;
    }

    public void applyTheme(int themeRes) {
        builder.applyThemeResource(themeRes);
    }

    // Overlays a snapshot of the window and fades it out while the new theme is applied
    public void fadeOutAndApply(final int theme, final Activity activity) {
        // The decor view's drawing cache supplies a snapshot of the current window.
        final View decorView = activity.getWindow().getDecorView();
        decorView.setDrawingCacheEnabled(true);
        decorView.buildDrawingCache(true);

        // The cache is copied into a new bitmap because disabling the cache on the next line
        // releases the original.
        final Bitmap bitmap = decorView.getDrawingCache() == null ? null : Bitmap.createBitmap(decorView.getDrawingCache());
        decorView.setDrawingCacheEnabled(false);

        // A snapshot can be overlaid only on a ViewGroup decor; otherwise the theme is applied at
        // once, with no fade.
        if (null != bitmap && decorView instanceof ViewGroup) {
            final View view = new View(activity.getApplicationContext());
            BitmapDrawable bitmapDrawable = new BitmapDrawable(activity.getResources(), bitmap);
            view.setBackgroundDrawable(bitmapDrawable);
            // The overlay fills the decor and is added last, so it draws over the content while
            // the real views restyle underneath.
            ViewGroup.LayoutParams layoutParams =
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
            ((ViewGroup) decorView).addView(view, layoutParams);
            // Fades the overlay to transparent over 400 ms. The theme is applied as the animation
            // starts, so the new look shows through the fading snapshot; at the end the overlay is
            // removed and its bitmap recycled.
            view.animate()
                    .alpha(0.0f)
                    .setDuration(400L)
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            builder.applyThemeResource(theme);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            ((ViewGroup) decorView).removeView(view);
                            bitmap.recycle();
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    }).start();
        } else {
            builder.applyThemeResource(theme);
        }
    }


}
