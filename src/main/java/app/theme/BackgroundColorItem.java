/*
 * Theme item that sets a view's background colour from its attribute, resolved against the current
 * theme; items with no view are skipped.
 */
package app.theme;

import android.content.res.Resources;
import android.view.View;

public class BackgroundColorItem extends ThemeItem {
    public BackgroundColorItem(int viewId, int attributeId) {
        super(viewId, attributeId);
    }

    public BackgroundColorItem(View view, int attributeId) {
        super(view, attributeId);
    }

    @Override
    public void applyTheme(Resources.Theme theme, int themeId) {
        if (null == view) {
            return;
        }
        view.setBackgroundColor(resolveColor(theme));
    }
}
