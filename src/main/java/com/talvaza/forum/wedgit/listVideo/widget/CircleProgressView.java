/*
 * Draws a white anti-aliased arc whose sweep is the stored progress times 360 degrees. setProgress
 * stores the value and invalidates, so onDraw runs again with it.
 */
package com.talvaza.forum.wedgit.listVideo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A ring that fills clockwise with the progress (0..1) of a video download. */
public class CircleProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float progress;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a tenth of the shorter side, and the oval is inset by that amount on every
        // side. A 100 by 80 view gets an 8 pixel stroke and an oval from (8,8) to (92,72).
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        paint.setStrokeWidth(stroke);
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        // Starting at -90 degrees puts zero at twelve o'clock; progress 0.25 sweeps 90 degrees,
        // ending at three o'clock.
        canvas.drawArc(oval, -90, 360 * progress, false, paint);
    }
}
