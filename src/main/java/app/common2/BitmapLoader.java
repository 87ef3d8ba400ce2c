/*
 * Decodes the image at a URI through Fresco's image pipeline and hands the caller a private copy
 * of the bitmap, or a failure. Pipeline results are handled on a single background thread that is
 * shared by all calls. Every outcome is posted to the callback through a Handler on the main
 * looper, so the callback runs on the main thread and never inside loadBitmap itself.
 */
package app.common2;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.datasource.DataSubscriber;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片加载器，加载图片bitmap
 *
 */
public class BitmapLoader {
    /**
     * Its methods are called on the main thread, posted through mainHandler.
     */
    public interface BitmapCallback {
        void onSuccess(Bitmap bitmap);

        void onFailure();
    }

    /**
     * Created on the first loadBitmap and reused afterwards. Its single thread handles pipeline
     * results one at a time.
     */
    private static ExecutorService executor;

    /**
     * Bound to the main looper and created on first use by postSuccess or postFailure.
     */
    private static Handler mainHandler;

    /**
     * Builds a default request for the URI. Subscribing with executor makes the subscriber's
     * callbacks run on that thread.
     */
    private static void fetchBitmap(Context context, Uri uri, DataSubscriber subscriber) {
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(uri)
                .build();
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        imagePipeline.fetchDecodedImage(imageRequest, context).subscribe(subscriber, executor);
    }

    public static void loadBitmap(Context context, Uri uri, BitmapCallback callback) {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        DataSubscriber dataSubscriber = new BaseDataSubscriber<CloseableReference<CloseableBitmap>>() {
            @Override
            public void onNewResultImpl(DataSource<CloseableReference<CloseableBitmap>> dataSource) {
                // A result that is not final is reported as a failure here.
                boolean finished = dataSource.isFinished();
                if (finished) {
                    CloseableReference<CloseableBitmap> imageReference = dataSource.getResult();
                    if (imageReference != null) {
                        // The clone is a separate reference that keeps the bitmap usable while it
                        // is copied.
                        CloseableReference<CloseableBitmap> closeableReference = imageReference.clone();
                        try {
                            CloseableBitmap closeableBitmap = closeableReference.get();
                            Bitmap mBitmap = closeableBitmap.getUnderlyingBitmap();
                            // A recycled bitmap cannot be copied, so it counts as a failure.
                            if (mBitmap != null && !mBitmap.isRecycled()) {
                                // The pipeline may reuse the bitmap once the references close,
                                // so a copy is delivered to the callback.
                                Bitmap bitmapCopy = mBitmap.copy(mBitmap.getConfig(), false);
                                // Bitmap.copy returns null when it cannot produce the copy.
                                if (bitmapCopy != null) {
                                    notifySuccess(callback, bitmapCopy);
                                } else {
                                    notifyFailure(callback);
                                }
                            } else {
                                notifyFailure(callback);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            notifyFailure(callback);
                        } finally {
                            // Both the reference from getResult and its clone are released here,
                            // whether the copy worked or threw.
                            imageReference.close();
                            closeableReference.close();
                        }
                    } else {
                        notifyFailure(callback);
                    }
                } else {
                    notifyFailure(callback);
                }
            }

            @Override
            public void onFailureImpl(DataSource dataSource) {
                notifyFailure(callback);
            }
        };
        fetchBitmap(context, uri, dataSubscriber);
    }

    /**
     * The callback is posted, not run inline, so it always runs on the main thread.
     */
    private static void postFailure(final BitmapCallback callback) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure();
            }
        });
    }

    private static void postSuccess(final BitmapCallback callback, final Bitmap bitmap) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(bitmap);
            }
        });
    }

    /**
     * Public entry points that only post through the main handler; the subscriber above uses them
     * too.
     */
    public static void notifySuccess(BitmapCallback callback, Bitmap bitmap) {
        postSuccess(callback, bitmap);
    }

    public static void notifyFailure(BitmapCallback callback) {
        postFailure(callback);
    }
}
