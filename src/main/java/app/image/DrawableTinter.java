/*
 * Loads a drawable resource and returns a tinted copy, so the tint doesn't change other drawables
 * loaded from the same resource.
 */
package app.image;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

public class DrawableTinter {

    public static Drawable loadTintedDrawable(Context context, int drawableId, int tintColorResId) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        Drawable tintedDrawable = drawable != null ? tintDrawable(drawable, ContextCompat.getColor(context, tintColorResId)) : null;
        return tintedDrawable;
    }

    public static Drawable tintDrawable(Drawable drawable, @ColorInt int tintColor) {
        Drawable.ConstantState state = drawable.getConstantState();
        // newDrawable gives a fresh instance before mutate. Without a constant state, the passed
        // drawable itself is wrapped and mutated.
        Drawable drawableToMutate = state == null ? drawable : state.newDrawable();
        Drawable tintableDrawable = DrawableCompat.wrap(drawableToMutate).mutate();
        // Intrinsic sizes are -1 for drawables that have none, which gives negative bounds.
        tintableDrawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        DrawableCompat.setTint(tintableDrawable, tintColor);
        return tintableDrawable;
    }
}
