/*
 * Computes on-screen coordinates for a popup next to an anchor view.
 */
package app.common2;

import android.view.View;

public class ViewLocationUtils {

   /**
    * Measures the popup unconstrained and right-aligns it to the screen edge. It goes above the
    * anchor when the space below is too small. With screen height 1920, anchor top 1700 and anchor
    * height 100, 120 px remain below; a 300 px popup therefore gets y = 1400.
    */
   public static int[] computePopupPosition(View anchorView, View popupView) {
        int[] result = new int[2];
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        int anchorHeight = anchorView.getHeight();
        int screenHeight = NavigationUtils.getScreenHeightPx(anchorView.getContext());
        int screenWidth = NavigationUtils.getScreenWidthPx(anchorView.getContext());
        popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int popupHeight = popupView.getMeasuredHeight();
        int popupWidth = popupView.getMeasuredWidth();
        // 判断需要向上弹出还是向下弹出显示
        boolean isNeedShowUp = (screenHeight - location[1] - anchorHeight < popupHeight);
        if (isNeedShowUp) {
            result[0] = screenWidth - popupWidth;
            result[1] = location[1] - popupHeight;
        } else {
            result[0] = screenWidth - popupWidth;
            result[1] = location[1] + anchorHeight;
        }
        return result;
    }
}
