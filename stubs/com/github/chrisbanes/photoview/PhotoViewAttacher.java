/* Stand-in for PhotoView (com.github.chrisbanes.photoview, not on Maven Central): called members only.
 * It fits the picture in the view and reports taps; pinch zoom is not simulated. */
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public class PhotoViewAttacher {
    private final ImageView imageView;
    private OnViewTapListener viewTapListener;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(v -> {
            // Reports the view's centre for every tap, whereas PhotoView passes the point touched.
            if (viewTapListener != null) viewTapListener.onViewTap(v, v.getWidth() / 2f, v.getHeight() / 2f);
        });
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        this.viewTapListener = listener;
    }

    /** Call after the picture changed. */
    public void update() {
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.invalidate();
    }
}
