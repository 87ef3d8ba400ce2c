/*
 * Builds Fresco image pipeline configurations and loads images into SimpleDraweeView widgets.
 * createPipelineConfig first builds a config only to reach its pools, executors and cache factory,
 * assembles decoders from them, then builds the returned config with a density-tagging decoder and
 * an OkHttp fetcher from createHttpClient. That client stamps each request with the given
 * User-Agent and the shared static referer, and follows at most one redirect itself. The load
 * methods turn a string or resource id into a Uri and either set it on the view directly or build
 * a controller that reuses the view's old one.
 */
package app.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imageformat.ImageFormatChecker;
import com.facebook.imagepipeline.animated.factory.AnimatedFactory;
import com.facebook.imagepipeline.animated.factory.AnimatedFactoryProvider;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpNetworkFetcher;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactoryProvider;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.CloseableReferenceFactory;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.imagepipeline.decoder.DefaultImageDecoder;
import com.facebook.imagepipeline.decoder.ImageDecoder;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.image.QualityInfo;
import com.facebook.imagepipeline.listener.RequestListener;
import com.facebook.imagepipeline.listener.RequestLoggingListener;
import com.facebook.imagepipeline.platform.PlatformDecoder;
import com.facebook.imagepipeline.platform.PlatformDecoderFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ImageLoader {
    /**
     * Read by the HTTP interceptor on every image request, so a change applies to requests made
     * afterwards; an empty value sends no Referer header.
     */
    public static String referer = "";

    public static void init(Context context, final String userAgent) {
    }

    /**
     * The same settings chain appears twice: the first build only supplies the pool factory,
     * executors, leak tracker and cache factory that the decoders below are built from, and the
     * second, returned build adds those decoders and the network fetcher. RGB_565 stores 2 bytes
     * per pixel with no alpha channel, half of ARGB_8888.
     */
    public static ImagePipelineConfig createPipelineConfig(Context context, final String userAgent) {
        Set<RequestListener> requestListeners = new HashSet();
        requestListeners.add(new RequestLoggingListener());
        final ImagePipelineConfig config = ImagePipelineConfig.newBuilder(context).setBitmapsConfig(Bitmap.Config.RGB_565).setRequestListeners(requestListeners).setDownsampleEnabled(true).setResizeAndRotateEnabledForNetwork(true).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).experiment().setNativeCodeDisabled(true).build();
        // Platform decoder backed by the first config's pools, with the Gingerbread choice taken
        // from its experiments.
        PlatformDecoder decoder = PlatformDecoderFactory.buildPlatformDecoder(config.getPoolFactory(), config.getExperiments().isGingerbreadDecoderEnabled());
        // Bitmap factory for animated frames, sharing the platform decoder and tracking closeable
        // references with the first config's leak tracker.
        PlatformBitmapFactory platformBitmapFactory = PlatformBitmapFactoryProvider.buildPlatformBitmapFactory(config.getPoolFactory(), decoder, new CloseableReferenceFactory(config.getCloseableReferenceLeakTracker()));
        ImageDecoder gifDecoder;
        ImageDecoder webpDecoder;
        DefaultImageDecoder imageDecoder;
        // Creates a separate bitmap memory cache for animated images from the first config's cache
        // parameters and trim strategy.
        AnimatedFactory animatedFactory = AnimatedFactoryProvider.getAnimatedFactory(platformBitmapFactory, config.getExecutorSupplier(), config.getBitmapMemoryCacheFactory().create(config.getBitmapMemoryCacheParamsSupplier(), config.getMemoryTrimmableRegistry(), config.getBitmapMemoryCacheTrimStrategy(), config.getBitmapMemoryCacheEntryStateObserver()), config.getExperiments().shouldDownscaleFrameToDrawableDimensions(), config.getExecutorServiceForAnimatedImages());
        // When no animated factory is returned, both the GIF and WebP decoders are passed on as
        // null.
        if (animatedFactory != null) {
            gifDecoder = animatedFactory.getGifDecoder();
            webpDecoder = animatedFactory.getWebPDecoder();
        } else {
            gifDecoder = null;
            webpDecoder = null;
        }
        // Static bitmaps are tagged with the screen density after decoding
        if (config.getImageDecoderConfig() == null) {
            // Decodes through the default path, then, only for a static bitmap whose underlying
            // Bitmap is non-null, sets that Bitmap's density to the device densityDpi, for example
            // 480 on an xxhdpi screen; animated results pass through untouched.
            imageDecoder = new DefaultImageDecoder(gifDecoder, webpDecoder, decoder) {
                @Override
                public CloseableImage decode(EncodedImage encodedImage, int length, QualityInfo qualityInfo, ImageDecodeOptions options) {
                    CloseableImage closeableImage = super.decode(encodedImage, length, qualityInfo, options);
                    if (closeableImage instanceof CloseableStaticBitmap) {
                        Bitmap bitmap = ((CloseableStaticBitmap) closeableImage).getUnderlyingBitmap();
                        if (bitmap != null) {
                            bitmap.setDensity(context.getResources().getDisplayMetrics().densityDpi);
                        }
                    }
                    return closeableImage;
                }
            };
        } else {
            // Same density step, but the configured custom decoders are also handed to the default
            // decoder so their formats go through it as well.
            imageDecoder = new DefaultImageDecoder(gifDecoder, webpDecoder, decoder, config.getImageDecoderConfig().getCustomImageDecoders()) {
                @Override
                public CloseableImage decode(EncodedImage encodedImage, int length, QualityInfo qualityInfo, ImageDecodeOptions options) {
                    CloseableImage closeableImage = super.decode(encodedImage, length, qualityInfo, options);
                    if (closeableImage instanceof CloseableStaticBitmap) {
                        Bitmap bitmap = ((CloseableStaticBitmap) closeableImage).getUnderlyingBitmap();
                        if (bitmap != null) {
                            bitmap.setDensity(context.getResources().getDisplayMetrics().densityDpi);
                        }
                    }
                    return closeableImage;
                }
            };
            // Registers the custom format checkers on the global ImageFormatChecker so the custom
            // formats are recognised when the pipeline sniffs image bytes.
            ImageFormatChecker.getInstance().setCustomImageFormatCheckers(config.getImageDecoderConfig().getCustomImageFormats());
        }
        // Repeats the first build's settings and adds the density-tagging decoder and an OkHttp
        // fetcher bound to userAgent.
        return ImagePipelineConfig.newBuilder(context).setBitmapsConfig(Bitmap.Config.RGB_565).setRequestListeners(requestListeners).setDownsampleEnabled(true).setResizeAndRotateEnabledForNetwork(true).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).experiment().setNativeCodeDisabled(true).setImageDecoder(imageDecoder).setNetworkFetcher(new OkHttpNetworkFetcher(createHttpClient(userAgent))).build();
    }

    /**
     * OkHttp's own redirect handling is switched off for both plain and TLS redirects, so 3xx
     * responses reach the interceptor below instead of being followed without its headers.
     */
    private static OkHttpClient createHttpClient(final String userAgent) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.followRedirects(false);
        builder.followSslRedirects(false);
        // Adds User-Agent and Referer, and follows a single redirect with the User-Agent kept
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                String location;
                Request request = chain.request();
                // addHeader appends, so a User-Agent already on the incoming request stays
                // alongside this one.
                Request.Builder requestBuilder = request.newBuilder().addHeader("User-Agent", userAgent);
                if (!TextUtils.isEmpty(referer)) {
                    requestBuilder.addHeader("Referer", referer);
                }
                Response response = chain.proceed(requestBuilder.build());
                int code = response.code();
                // Anything other than the six redirect codes 300, 301, 302, 303, 307 and 308 is
                // returned as is, for example 200 or 304.
                if (code != 300 && code != 301 && code != 302 && code != 303 && code != 307 && code != 308) {
                    return response;
                }
                // A redirect status without a Location header is returned unchanged as well.
                String locationHeader = response.headers().get("Location");
                if (TextUtils.isEmpty(locationHeader)) {
                    return response;
                }
                // A Location without a host is joined to the original request's scheme, host and
                // port. A Location that has a host is used as given.
                if (TextUtils.isEmpty(Uri.parse(locationHeader).getHost())) {
                    location = request.url().scheme() + "://" + request.url().host() + ":" + request.url().port() + locationHeader;
                } else {
                    location = locationHeader;
                }
                // Built from the original request, so its method and headers carry over; only
                // User-Agent is added to this follow-up request.
                Request newRequest = request.newBuilder().addHeader("User-Agent", userAgent).url(location).build();
                // The redirect response is closed before the second call so its body and
                // connection are released.
                response.close();
                // Only one hop is followed here: if this second response is itself a redirect it
                // is returned as is, because the client does not follow redirects.
                return chain.proceed(newRequest);
            }
        });
        return builder.build();
    }

    /**
     * Lighter config with the same HTTP client, RGB_565 and downsampling flags, but the default
     * decoder, so no density tagging, and no request logging listener.
     */
    public static ImagePipelineConfig createNetworkConfig(Context context, String userAgent) {
        return ImagePipelineConfig.newBuilder(context).setNetworkFetcher(new OkHttpNetworkFetcher(createHttpClient(userAgent))).setDownsampleEnabled(true).setResizeAndRotateEnabledForNetwork(true).setBitmapsConfig(Bitmap.Config.RGB_565).build();
    }

    /**
     * Does nothing for a null or empty url; otherwise the view's default controller loads it, with
     * no resize and no explicit animation setting.
     */
    public static void loadUrl(SimpleDraweeView draweeview, String url) {
        if (!TextUtils.isEmpty(url)) {
            draweeview.setImageURI(Uri.parse("" + url));
        }
    }

    /**
     * Replaces the view's controller with one that reuses the previous controller and starts
     * animated images automatically; a null or empty url leaves the view unchanged.
     */
    public static void loadUri(SimpleDraweeView draweeview, String url) {
        if (!TextUtils.isEmpty(url)) {
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse("" + url)).build();
            DraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(request).setOldController(draweeview.getController()).setAutoPlayAnimations(true).build();
            draweeview.setController(controller);
        }
    }

    /**
     * Like loadUri, but ResizeOptions ask the pipeline to decode near width by height pixels, for
     * example 200 by 200 for a thumbnail, rather than at full size.
     */
    public static void loadUriResized(SimpleDraweeView draweeview, String url, int width, int height) {
        if (!TextUtils.isEmpty(url)) {
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse("" + url)).setResizeOptions(new ResizeOptions(width, height)).build();
            DraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(request).setOldController(draweeview.getController()).setAutoPlayAnimations(true).build();
            draweeview.setController(controller);
        }
    }

    public static void loadResource(Context context, SimpleDraweeView draweeview, int resourceId) {
        draweeview.setImageURI(Uri.parse("res://" + context.getPackageName() + "/" + resourceId));
    }

    /**
     * Decodes the resource at about width by height with the preview-frame option set; animations
     * are not auto-played because the builder's flag is left at its default of false.
     */
    public static void loadResourceResized(Context context, SimpleDraweeView draweeview, int resourceId, int width, int height) {
        ImageDecodeOptions imageDecodeOptions = ImageDecodeOptions.newBuilder().setDecodePreviewFrame(true).build();
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse("res://" + context.getPackageName() + "/" + resourceId)).setResizeOptions(new ResizeOptions(width, height)).setImageDecodeOptions(imageDecodeOptions).build();
        DraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(request).setOldController(draweeview.getController()).build();
        draweeview.setController(controller);
    }

    /**
     * forceStaticImage decodes a single frame even for GIF or animated WebP, and autoplay is off,
     * so the view shows a still image at about width by height.
     */
    public static void loadStaticImage(SimpleDraweeView draweeview, String url, int width, int height) {
        if (!TextUtils.isEmpty(url)) {
            ImageDecodeOptions imageDecodeOptions = ImageDecodeOptions.newBuilder().setForceStaticImage(true).setDecodePreviewFrame(true).build();
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse("" + url)).setResizeOptions(new ResizeOptions(width, height)).setImageDecodeOptions(imageDecodeOptions).build();
            DraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(request).setOldController(draweeview.getController()).setAutoPlayAnimations(false).build();
            draweeview.setController(controller);
        }
    }
}
