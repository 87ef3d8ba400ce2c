/*
 * Interpolates a point along a cubic Bezier curve from the animator's start value to its end
 * value, bending through two control points fixed at construction; an animator calls evaluate once
 * for each fraction.
 */
package app.ui;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public class BezierPointEvaluator implements TypeEvaluator<PointF> {
    private PointF controlPoint1;
    private PointF controlPoint2;

    public BezierPointEvaluator(PointF controlPoint1, PointF controlPoint2) {
        this.controlPoint1 = controlPoint1;
        this.controlPoint2 = controlPoint2;
    }

    // Cubic Bezier weighting of start, both control points and end.
    @Override
    public PointF evaluate(float fraction, PointF startValue, PointF endValue) {
        float inverse = 1.0F - fraction;
        PointF point = new PointF();
        float startWeight = inverse * inverse * inverse;
        float tripleInverse = 3.0F * inverse;
        // The four weights are (1-t)^3, 3(1-t)^2·t, 3(1-t)·t^2 and t^3, and they sum to 1. At
        // fraction 0.5 they are 0.125, 0.375, 0.375 and 0.125.
        float firstWeight = inverse * tripleInverse * fraction;
        float secondWeight = tripleInverse * fraction * fraction;
        float endWeight = fraction * fraction * fraction;
        point.x = startValue.x * startWeight + controlPoint1.x * firstWeight + controlPoint2.x * secondWeight + endValue.x * endWeight;
        point.y = startWeight * startValue.y + firstWeight * controlPoint1.y + secondWeight * controlPoint2.y + endWeight * endValue.y;

        return point;
    }
}
