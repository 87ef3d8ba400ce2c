/*
 * Sets the background colour of a VariableStateButton from the skin's color_background value.
 */
package app.skin.attr;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.qianfanyun.skinlibrary.BaseAttributeProcessor;
import com.qianfanyun.skinlibrary.ConfigProvider;
import com.talvaza.forum.wedgit.Button.VariableStateButton;

import base.util.StringUtils;

/**
 * description：VariableStateButton 背景色
 */
public class VariableButtonBgColorAttrProcessor extends BaseAttributeProcessor {
    /**
     * Only VariableStateButton views with a non-empty value are changed. The string goes through
     * Color.parseColor, so a malformed value like "red1" throws IllegalArgumentException.
     */
    @Override
    public void applySkin(Context context, View view, ConfigProvider configProvider, String entryName, String attrValue) {
        if (view instanceof VariableStateButton){
            VariableStateButton roundButton = (VariableStateButton) view;
            if (!StringUtils.isEmpty(attrValue)) {
                roundButton.setBgColor(Color.parseColor(attrValue));
            }
        }
    }

    @Override
    public String getAttributeName() {
        return "color_background";
    }
}
