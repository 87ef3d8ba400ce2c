/*
 * Draws a bitmap stretched to the drawable's bounds and inset by a border width, through a paint
 * backed by a clamped bitmap shader. onBoundsChange recomputes three rectangles and the shader
 * matrix, and draw relies on them. Bounds must therefore be set before the first draw.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class RoundedBitmapDrawable extends Drawable {
    public RectF bottomRect = new RectF();
    public final RectF bitmapRect;
    public RectF clipRect = new RectF();
    public final float cornerRadius;
    public final int borderWidth;
    public final RectF shaderRect = new RectF();
    public final BitmapShader shader;
    public final Paint paint;

    public RoundedBitmapDrawable(Bitmap bitmap, int cornerRadius, int borderWidth) {
        this.cornerRadius = cornerRadius;
        this.borderWidth = borderWidth;
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // Source rectangle inside the bitmap, inset by the same border. The matrix maps it onto
        // shaderRect, so the bitmap's outer border pixels fall outside the drawn area.
        bitmapRect = new RectF(borderWidth, borderWidth, bitmap.getWidth() - borderWidth, bitmap.getHeight() - borderWidth);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(shader);
        paint.setFilterBitmap(true);
        paint.setDither(true);
    }

    // Only the top corners are rounded: the rounded rect is clipped above the bottom strip, which is drawn square.
    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.clipRect(clipRect);
        RectF rect = shaderRect;
        float radius = cornerRadius;
        canvas.drawRoundRect(rect, radius, radius, paint);
        canvas.restore();
        canvas.drawRect(bottomRect, paint);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the rounded corners leave transparent pixels and the
        // alpha can be changed.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Example: bounds 200x100, border 2 and radius 10 give shaderRect (2,2,198,98), clipRect
        // (2,2,198,88) and bottomRect (2,88,198,98). The square strip therefore covers exactly the
        // height of the bottom corners.
        shaderRect.set(borderWidth, borderWidth, bounds.width() - borderWidth, bounds.height() - borderWidth);
        clipRect.set(borderWidth, borderWidth, bounds.width() - borderWidth, bounds.height() - borderWidth - cornerRadius);
        bottomRect.set(borderWidth, bounds.height() - borderWidth - cornerRadius, bounds.width() - borderWidth, bounds.height() - borderWidth);
        Matrix matrix = new Matrix();
        // FILL scales x and y separately, so the bitmap is stretched without keeping its aspect
        // ratio.
        matrix.setRectToRect(bitmapRect, shaderRect, Matrix.ScaleToFit.FILL);
        shader.setLocalMatrix(matrix);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }
}
