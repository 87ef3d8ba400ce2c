/*
 * Skin processor that swaps the drawable of the selected dot in a CircleIndicator when a skin
 * supplies a ci_drawable value.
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
 * description: 选中的小圆点指示器drawable 资源
 */
public class CiDrawableAttrProcessor extends BaseAttributeProcessor {
    /**
     * Views other than CircleIndicator are ignored. The drawable is resolved from entryName and
     * attrValue, and a null result leaves the current drawable untouched.
     */
    @Override
    public void applySkin(Context context, View view, ConfigProvider configProvider, String entryName, String attrValue) {
        if (view instanceof CircleIndicator){
            CircleIndicator circleIndicator = (CircleIndicator) view;
            Drawable drawable = ResourcesHelper.getDrawableByResEntry(context, entryName, attrValue);
            if (drawable != null) {
                circleIndicator.setIndicatorBackgroundDrawable(drawable);
            }
        }
    }


    @Override
    public String getAttributeName() {
        return "ci_drawable";
    }
}
