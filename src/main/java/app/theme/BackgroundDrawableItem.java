/*
 * Theme item that replaces a view's background drawable with the one the theme style names for its
 * attribute.
 */
package app.theme;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.View;

public final class BackgroundDrawableItem extends ThemeItem {

    public BackgroundDrawableItem(int viewId, int attributeId) {
        super(viewId, attributeId);
    }

    public BackgroundDrawableItem(View view, int attributeId) {
        super(view, attributeId);
    }

    @Override
    public void applyTheme(Resources.Theme theme, int themeId) {
        if (null == view) {
            return;
        }
        // Reads the attribute from the style themeId and its parents rather than from the resolved
        // Theme; if the style does not define it, the resource id comes back as 0.
        TypedArray array =
                theme.obtainStyledAttributes(
                        themeId,
                        new int[]{
                                attrId
                        }
                );
        int resourceId = array.getResourceId(0, 0);
        Drawable drawable = view.getResources().getDrawable(resourceId);
        // The TypedArray is recycled once the id has been read, because it must not be used after
        // recycling.
        array.recycle();
        view.setBackgroundDrawable(drawable);
    }
}
