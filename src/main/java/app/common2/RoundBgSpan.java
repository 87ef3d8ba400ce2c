/*
 * Draws its text on a rounded rectangle, either filled or outlined according to mode. getSize
 * measures the text and stores the width in textWidth. draw uses that stored width for both the
 * rectangle and the centering, so getSize must run before draw, as it does during text layout.
 */
package app.common2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;
import android.util.DisplayMetrics;

// 带圆角背景的文本
public class RoundBgSpan extends ReplacementSpan {

    private Context context;
    private int fillColor;//填充色
    private int radius;//圆角半径
    private int strokeColor;//线条颜色
    /**
     * Stays MODE_FILL when the four-argument constructor is used.
     */
    private int mode = MODE_FILL;//模式
    private Paint paint;
    private int textWidth = 0;

    public RoundBgSpan(Context context, int fillColor, int strokeColor, int radius) {
        this.context = context;
        this.fillColor = fillColor;
        this.strokeColor = strokeColor;
        this.radius = radius;
        paint = new Paint();
    }

    public RoundBgSpan(Context context, int fillColor, int strokeColor, int radius, int mode) {
        this.fillColor = fillColor;
        this.context = context;
        this.strokeColor = strokeColor;
        this.radius = radius;
        this.mode = mode;
        paint = new Paint();
    }

    //把px转换成sp
    public int dpToPx(int dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float density = metrics.scaledDensity;
        // Divides by scaledDensity and rounds half up; with scaledDensity 3.0, an input of 30
        // gives 10.5, which truncates to 10.
        return (int) (dp / density + 0.5f);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        this.paint.setAntiAlias(true);
        if (mode == MODE_STROKE) {
            this.paint.setColor(strokeColor);
            this.paint.setStyle(Paint.Style.STROKE);
        } else {
            this.paint.setColor(fillColor);
            this.paint.setStyle(Paint.Style.FILL);
        }
        // The rectangle runs from the baseline plus ascent (a negative value) to the baseline plus
        // descent, using the paint's size before it is reduced below.
        RectF rect = new RectF(x, y + paint.ascent(), x + textWidth, y + paint.descent());
        canvas.drawRoundRect(rect, radius, radius, this.paint);
        // The text is redrawn 10 px smaller than measured, in strokeColor in both modes, on the
        // paint passed in.
        paint.setTextSize(paint.getTextSize() - 10);
        paint.setColor(strokeColor);
        float textLength = paint.measureText(text.subSequence(start, end).toString());
        // Centers the smaller text: a textWidth of 100 with text measuring 80 gives an offset of
        // 10.
        int xoffset = ((int) (textWidth - textLength)) / 2;
        canvas.drawText(text, start, end, x + xoffset, y, paint);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fm) {
        paint.setTextSize(paint.getTextSize());
        textWidth = (int) paint.measureText(text, start, end);
        return textWidth;
    }

    //矩形模式 空心或者实心
    public static final int MODE_FILL = 0;
    public static final int MODE_STROKE = 1;
}
