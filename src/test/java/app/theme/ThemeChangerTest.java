/*
 * Checks that ThemeChanger recolours views, registered by id, from attributes of the theme it
 * applies. The builder ties the root's id to colorBackground as its background and the text's id
 * to colorForeground as its text colour. The expected values are read from the activity's own
 * theme after each call, so the assertions hold only if applyTheme also applies the style to that
 * theme.
 */
package app.theme;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThemeChangerTest {
    /**
     * Resolves one colour attribute from the activity's current theme, giving 0 when it is unset.
     * The TypedArray is recycled after use, as the framework requires.
     */
    private static int color(Activity activity, int attr) {
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{attr});
        int c = a.getColor(0, 0);
        a.recycle();
        return c;
    }

    @Test
    public void applyThemeRecoloursTheRegisteredViews() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        root.setId(1);
        TextView text = new TextView(activity);
        text.setId(2);
        root.addView(text);
        // The ids set above are what the builder registers the views by, and setContentView puts
        // the views where the activity can find them.
        activity.setContentView(root);

        ThemeChanger changer = new ThemeChanger.Builder(activity)
                .addBackgroundColor(1, android.R.attr.colorBackground)
                .addTextColor(2, android.R.attr.colorForeground)
                .build();
        changer.applyTheme(android.R.style.Theme_Material);

        assertEquals(color(activity, android.R.attr.colorBackground), ((ColorDrawable) root.getBackground()).getColor());
        assertEquals(color(activity, android.R.attr.colorForeground), text.getCurrentTextColor());
        // Switching to the light theme recolours the text again, so a later call replaces the
        // earlier one.
        changer.applyTheme(android.R.style.Theme_Material_Light);
        assertEquals(color(activity, android.R.attr.colorForeground), text.getCurrentTextColor());
    }
}
