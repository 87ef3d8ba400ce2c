/*
 * Base for one themed view: holds the view and a theme attribute id, plus a helper that resolves
 * that attribute to a colour.
 */
package app.theme;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;

public abstract class ThemeItem {

    public ThemeItem(int viewId, int attributeId) {
        this.viewId = viewId;
        this.attrId = attributeId;
    }

    public ThemeItem(View view, int attributeId) {
        this.view = view;
        this.attrId = attributeId;
    }

    public int viewId;
    public int attrId;

    public View view;

    public abstract void applyTheme(Resources.Theme theme, int themeId);

    /**
     * Follows references to the final value and returns its data word, which is the colour for
     * colour attributes; if the attribute is not found, data keeps TypedValue's default of 0.
     */
    public int resolveColor(Resources.Theme theme) {
        TypedValue typedValue = new TypedValue();
        theme.resolveAttribute(attrId, typedValue, true);
        return typedValue.data;
    }

    /**
     * Reports the held view's id, or -1 when there is no view; the viewId field is not consulted.
     */
    public int getViewId() {
        return null != view ? view.getId() : -1;
    }

    public boolean isViewMissing() {
        return null == view;
    }


}
