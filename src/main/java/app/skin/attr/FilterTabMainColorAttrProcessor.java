/*
 * Sets the main colour of a FilterTabView from the skin's color_main value and leaves other view
 * types alone.
 */
package app.skin.attr;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.qianfanyun.skinlibrary.BaseAttributeProcessor;
import com.qianfanyun.skinlibrary.ConfigProvider;
import com.samluys.filtertab.FilterTabView;

import base.util.StringUtils;

/**
 * description: 筛选菜单栏主色
 */
public class FilterTabMainColorAttrProcessor extends BaseAttributeProcessor {
    /**
     * An empty value keeps the view's current colour. Otherwise the string, e.g. "#3F51B5", is
     * parsed by Color.parseColor, which throws on an unrecognised format.
     */
    @Override
    public void applySkin(Context context, View view, ConfigProvider configProvider, String entryName, String attrValue) {
        if (view instanceof FilterTabView){
            FilterTabView filterTabView = (FilterTabView) view;
            if (!StringUtils.isEmpty(attrValue)) {
                filterTabView.setColorMain(Color.parseColor(attrValue));
            }
        }
    }

    @Override
    public String getAttributeName() {
        return "color_main";
    }
}
