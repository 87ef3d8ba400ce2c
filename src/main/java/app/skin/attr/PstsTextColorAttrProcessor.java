/*
 * Recolours the tab titles of a PagerSlidingTabStrip from the pstsTextColor skin value.
 */
package app.skin.attr;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.qianfanyun.skinlibrary.BaseAttributeProcessor;
import com.qianfanyun.skinlibrary.ConfigProvider;
import com.talvaza.forum.wedgit.PagerSlidingTabStrip;

import base.util.StringUtils;

public class PstsTextColorAttrProcessor extends BaseAttributeProcessor {
    /**
     * Skips other view types and empty values. The colour string is parsed with Color.parseColor,
     * so an unparseable value throws instead of being ignored.
     */
    @Override
    public void applySkin(Context context, View view, ConfigProvider configProvider, String entryName, String attrValue) {
        if (view instanceof PagerSlidingTabStrip){
            PagerSlidingTabStrip tabStrip = (PagerSlidingTabStrip) view;
            if (!StringUtils.isEmpty(attrValue)) {
                tabStrip.setTextColor(Color.parseColor(attrValue));
            }
        }
    }

    @Override
    public String getAttributeName() {
        return "pstsTextColor";
    }
}
