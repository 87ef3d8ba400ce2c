/*
 * Inline span that replaces its text range with a filled rounded rectangle, 14dp high, holding its
 * own label. The constructor measures the tag width once. getSize reports that width plus a
 * trailing gap, and draw centres the rectangle on the line and the label inside it.
 */
package app.text.span;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class RoundedTagSpan extends ReplacementSpan {
    /**
     * Tag height in pixels, fixed at 14dp; it is also the width used for labels of one character
     * or fewer.
     */
    private float textHeight;
    /**
     * 标签宽度
     */
    private float tagWidth;
    /**
     * 标签左右边距
     */
    private float horizontalPadding;
    /**
     * Kept for dp-to-pixel conversion at the current display density.
     */
    private Context context;
    private int textColor;
    private int backgroundColor;
    /**
     * cornerRadius and textSize are used as pixels directly, with no dp conversion.
     */
    private int cornerRadius;
    private int textSize;
    private String text;

    /**
     * @param context
     * @param backgroundColor  标签背景色
     * @param cornerRadius     标签圆角半径
     * @param textSize         标签内字体尺寸
     * @param text             标签内文字
     * @param textColor        标签内字体颜色
     */
    public RoundedTagSpan(Context context, int backgroundColor, int cornerRadius, int textSize, String text, int textColor) {
        this.context = context;
        this.backgroundColor = backgroundColor;
        this.cornerRadius = cornerRadius;
        this.textSize = textSize;
        this.text = text;
        this.textColor = textColor;
        this.textHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14.0f, context.getResources().getDisplayMetrics());
        this.horizontalPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.0f, this.context.getResources().getDisplayMetrics());
        this.tagWidth = measureTagWidth(text);
    }

    /**
     * A label of two or more characters gets its bounding-box width under textSize plus 4dp on
     * each side. One character or an empty label gets textHeight, giving a square tag.
     */
    private float measureTagWidth(String text) {
        if (text.length() > 1) {
            Rect textBounds = new Rect();
            Paint reverse = new Paint();
            reverse.setTextSize(textSize);
            reverse.getTextBounds(text, 0, text.length(), textBounds);
            float textWidth = textBounds.width(); // 获取文本宽度
            float paddingHorizon = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, context.getResources().getDisplayMetrics());
            return textWidth + 2 * paddingHorizon;
        } else {
            return textHeight;
        }
    }


    /**
     * Takes dp and stores pixels. getSize reads the value, so it only affects layouts measured
     * after this call.
     */
    public void setHorizontalPadding(int leftPadding) {
        this.horizontalPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftPadding, context.getResources().getDisplayMetrics());
    }




    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        paint.setColor(backgroundColor);
        paint.setAntiAlias(true);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float descent = fontMetrics.descent;
        float ascent = fontMetrics.ascent;
        // Centres the tag on the text line. For example, ascent -30, descent 8 and textHeight 42
        // give cy = y - 32, so the rectangle spans y-32 to y+10, centred at y-11 like the line
        // box.
        float cy = y + (descent - ascent - textHeight) / 2.0f + ascent;
        RectF rectF = new RectF(x, cy, x + tagWidth, cy + textHeight); //绑定span的矩形区域
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);//画个圆角
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fontMetrics1 = paint.getFontMetrics();
        // Baseline that centres the label's font top-to-bottom box in the rectangle. For example,
        // top -20 and bottom 5 give cy + 8.5 + 20.
        canvas.drawText(this.text, x + tagWidth / 2f, cy + (textHeight - (fontMetrics1.bottom - fontMetrics1.top)) / 2 - fontMetrics1.top, paint);

    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        // The padding only adds space after the tag, since drawing starts at x. For example, 42.0
        // + 6.0 gives 48. fm is left unchanged.
        return (int) (tagWidth + horizontalPadding);
    }


}
