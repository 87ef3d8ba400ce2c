/*
 * Applies a skin colour to the selected-tab indicator of a CommonTabLayout, read from the
 * tl_indicator_color value.
 */
package app.skin.attr;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.qianfanyun.skinlibrary.BaseAttributeProcessor;
import com.qianfanyun.skinlibrary.ConfigProvider;
import com.talvaza.forum.wedgit.CommonTabLayout;

import base.util.StringUtils;

/**
 * description: 普通tablayout，选中指示器颜色
 */
public class CommonTabIndicatorColorAttrProcessor extends BaseAttributeProcessor {
    /**
     * attrValue is a colour string such as "#FF5722" handed to Color.parseColor, which throws
     * IllegalArgumentException for text it cannot parse. Empty values and other view types are
     * skipped.
     */
    @Override
    public void applySkin(Context context, View view, ConfigProvider configProvider, String entryName, String attrValue) {
        if (view instanceof CommonTabLayout){
            CommonTabLayout customTabLayout = (CommonTabLayout) view;
            if (!StringUtils.isEmpty(attrValue)) {
                customTabLayout.setIndicatorColor(Color.parseColor(attrValue));
            }
        }
    }

    @Override
    public String getAttributeName() {
        return "tl_indicator_color";
    }
}
