/*
 * Checks four skin attribute processors against fresh views on a set-up activity. Each applySkin
 * call gets the activity, the view, the ConfigProvider and two strings, and must change only its
 * own attribute. The colour processors take the colour as the last string, and an empty string
 * leaves the earlier colour. The drawable processor takes a resource name and type, and keeps the
 * old drawable when nothing matches.
 */
package app.skin.attr;

import android.app.Activity;
import android.graphics.Color;

import com.qianfanyun.skinlibrary.ConfigProvider;
import com.samluys.filtertab.FilterTabView;
import com.talvaza.forum.wedgit.CircleIndicator;
import com.talvaza.forum.wedgit.CommonTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

/** Skin attribute processors recolour the views they handle and leave others alone. */
@RunWith(RobolectricTestRunner.class)
public class SkinAttrTest {

    @org.junit.BeforeClass
    public static void stands() {
        com.talvaza.forum.Stands.start();
    }

    @Test
    public void processorsApplyTheirAttributeOnlyToTheirViews() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConfigProvider config = ConfigProvider.getInstance(activity);

        CommonTabLayout tabs = new CommonTabLayout(activity);
        new CommonTabIndicatorColorAttrProcessor().applySkin(activity, tabs, config, "", "#FF0000");
        new TabTextSelectColorAttrProcessor().applySkin(activity, tabs, config, "", "#00FF00");
        // Both processors wrote to the same tab layout, and each changed only its own colour.
        assertEquals(Color.RED, tabs.getIndicatorColor());
        assertEquals(Color.GREEN, tabs.getTextSelectColor());
        // An empty colour string is ignored, so the green set above stays.
        new TabTextSelectColorAttrProcessor().applySkin(activity, tabs, config, "", "");
        assertEquals(Color.GREEN, tabs.getTextSelectColor());

        FilterTabView filter = new FilterTabView(activity);
        new FilterTabMainColorAttrProcessor().applySkin(activity, filter, config, "", "#0000FF");
        assertEquals(Color.BLUE, filter.getColorMain());

        CircleIndicator dots = new CircleIndicator(activity);
        // icon_default_avatar resolves as a mipmap, giving the indicator a background drawable.
        new CiDrawableAttrProcessor().applySkin(activity, dots, config, "icon_default_avatar", "mipmap");
        assertNotNull(dots.getIndicatorBackgroundDrawable());
        android.graphics.drawable.Drawable before = dots.getIndicatorBackgroundDrawable();
        new CiDrawableAttrProcessor().applySkin(activity, dots, config, "no_such_entry", "drawable");
        // An unknown name leaves the very same drawable instance in place.
        assertSame(before, dots.getIndicatorBackgroundDrawable());
    }
}
