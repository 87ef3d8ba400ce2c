/*
 * Builds a per-frame matrix that turns the view about the Y axis with a Camera while moving it
 * along Z, then rescales the perspective terms and moves the pivot to (centerX, centerY).
 * initialize must run before applyTransformation, because it creates the Camera that every frame
 * uses; the Animation framework calls them in that order.
 */
package com.talvaza.forum.wedgit;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns a view about its vertical axis through (centerX, centerY), from fromDegrees to toDegrees,
 * pushed back by depthZ (at the start when reverse is false, towards the end when it is true).
 * The camera's depth is scaled by the screen density so the turn looks the same on every screen.
 */
public class Rotate3dAnimation extends Animation {
    private final float fromDegrees;
    private final float toDegrees;
    private final float centerX;
    private final float centerY;
    private final float depthZ;
    private final boolean reverse;
    private final float scale;
    private Camera camera;

    public Rotate3dAnimation(Context context, float fromDegrees, float toDegrees, float centerX, float centerY, float depthZ, boolean reverse) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.centerX = centerX;
        this.centerY = centerY;
        this.depthZ = depthZ;
        this.reverse = reverse;
        this.scale = context.getResources().getDisplayMetrics().density;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        camera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // The angle is linear in interpolated time: from 0 to 90 at time 0.5 it is 45 degrees.
        float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
        Matrix matrix = t.getMatrix();
        // save and restore bracket each frame, so every frame starts from the untouched camera
        // instead of adding to the previous one.
        camera.save();
        // Depth runs from depthZ down to 0 when reverse is false, and from 0 up to depthZ when it
        // is true; with depthZ 300 at time 0.25 that is 225 and 75.
        camera.translate(0.0f, 0.0f, reverse ? depthZ * interpolatedTime : depthZ * (1.0f - interpolatedTime));
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();
        // Undo the camera's perspective at the given density.
        float[] values = new float[9];
        matrix.getValues(values);
        values[Matrix.MPERSP_0] = values[Matrix.MPERSP_0] / scale;
        values[Matrix.MPERSP_1] = values[Matrix.MPERSP_1] / scale;
        matrix.setValues(values);
        // The camera turns about the origin, so the view is first moved so that its pivot sits at
        // the origin (pre, applied before the rotation) and moved back afterwards (post).
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
