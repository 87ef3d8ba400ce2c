/*
 * Skin processor that replaces the drawable used for the unselected dots of a CircleIndicator with
 * one resolved from the skin's ci_drawable_unselected value.
 */
package app.skin.attr;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.qianfanyun.skinlibrary.BaseAttributeProcessor;
import com.qianfanyun.skinlibrary.ConfigProvider;
import com.qianfanyun.skinlibrary.resource.ResourcesHelper;
import com.talvaza.forum.wedgit.CircleIndicator;

/**
 * description: 未选中的小圆点指示器drawable 资源
 */
public class CiUnselectedDrawableAttrProcessor  extends BaseAttributeProcessor{
    /**
     * Only CircleIndicator views change. When the resource lookup returns null, the indicator
     * keeps whatever unselected drawable it already had.
     */
    @Override
    public void applySkin(Context context, View view, ConfigProvider configProvider, String entryName, String attrValue) {
        if (view instanceof CircleIndicator){
            CircleIndicator circleIndicator = (CircleIndicator) view;
            Drawable drawable = ResourcesHelper.getDrawableByResEntry(context, entryName, attrValue);
            if (drawable != null) {
                circleIndicator.setIndicatorUnselectedBackgroundDrawable(drawable);
            }
        }
    }

    /**
     * Counterpart of CiDrawableAttrProcessor, which handles the selected dot under ci_drawable.
     */
    @Override
    public String getAttributeName() {
        return "ci_drawable_unselected";
    }
}
