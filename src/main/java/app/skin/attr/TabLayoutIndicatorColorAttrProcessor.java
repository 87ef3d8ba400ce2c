/*
 * Sets the selected-tab indicator colour of a Material TabLayout from the tabIndicatorColor skin
 * value.
 */
package app.skin.attr;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.qianfanyun.skinlibrary.BaseAttributeProcessor;
import com.qianfanyun.skinlibrary.ConfigProvider;

import base.util.StringUtils;

/**
 * description：TabLayout指示器
 */
public class TabLayoutIndicatorColorAttrProcessor extends BaseAttributeProcessor {
    /**
     * Non-TabLayout views and empty values are left alone. A value such as "#009688" is parsed by
     * Color.parseColor, which throws IllegalArgumentException on malformed input.
     */
    @Override
    public void applySkin(Context context, View view, ConfigProvider configProvider, String entryName, String attrValue) {
        if (view instanceof TabLayout){
            TabLayout tabLayout = (TabLayout) view;
            if (!StringUtils.isEmpty(attrValue)) {
                tabLayout.setSelectedTabIndicatorColor(Color.parseColor(attrValue));
            }
        }
    }

    @Override
    public String getAttributeName() {
        return "tabIndicatorColor";
    }
}
