/*
 * Sets the selected-tab text colour of a CommonTabLayout from the tl_textSelectColor skin value.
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
 * description: CommonTabLayout，选中字体颜色
 */
public class TabTextSelectColorAttrProcessor extends BaseAttributeProcessor {
    /**
     * Ignores other view types and empty values. Color.parseColor turns strings such as "#FF9800"
     * into the int colour and throws on text it cannot parse.
     */
    @Override
    public void applySkin(Context context, View view, ConfigProvider configProvider, String entryName, String attrValue) {
        if (view instanceof CommonTabLayout){
            CommonTabLayout commonTabLayout = (CommonTabLayout) view;
            if (!StringUtils.isEmpty(attrValue)) {
                commonTabLayout.setTextSelectColor(Color.parseColor(attrValue));
            }
        }
    }

    @Override
    public String getAttributeName() {
        return "tl_textSelectColor";
    }
}
