/*
 * Changes only the selected-tab text colour of a Material TabLayout from the tabSelectedTextColor
 * skin value, keeping the tabs' existing normal colour.
 */
package app.skin.attr;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.qianfanyun.skinlibrary.BaseAttributeProcessor;
import com.qianfanyun.skinlibrary.ConfigProvider;

import base.util.StringUtils;

/**
 * description：TabLayout tab 选中时字体颜色
 */
public class TabSelectedTextColorAttrProcessor extends BaseAttributeProcessor {
    @Override
    public void applySkin(Context context, View view, ConfigProvider configProvider, String entryName, String attrValue) {
        if (view instanceof TabLayout){
            TabLayout tabLayout = (TabLayout) view;
            if (!StringUtils.isEmpty(attrValue)) {
                // The current list supplies the unselected colour through getDefaultColor. For
                // example, grey normal tabs stay grey while "#E91E63" becomes the selected colour.
                // With no list set, nothing changes.
                ColorStateList colorStateList = tabLayout.getTabTextColors();
                if (colorStateList != null) {
                    tabLayout.setTabTextColors(colorStateList.getDefaultColor(), Color.parseColor(attrValue));
                }
            }
        }
    }

    @Override
    public String getAttributeName() {
        return "tabSelectedTextColor";
    }
}
