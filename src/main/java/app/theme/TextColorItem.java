/*
 * Theme item that sets a TextView's text colour from the resolved attribute; the view is cast to
 * TextView, and items built from an id alone are skipped.
 */
package app.theme;

import android.content.res.Resources;
import android.widget.TextView;

public class TextColorItem extends ThemeItem {
    public TextColorItem(int viewId, int attributeId) {
        super(viewId, attributeId);
    }

    public TextColorItem(TextView view, int attributeId) {
        super(view, attributeId);
    }

    @Override
    public void applyTheme(Resources.Theme theme, int themeId) {
        if (null == view) {
            return;
        }
        ((TextView) view).setTextColor(resolveColor(theme));
    }
}
