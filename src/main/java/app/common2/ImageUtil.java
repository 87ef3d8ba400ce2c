/*
 * Static helpers for images: they read sizes, MIME types and EXIF orientation from files, and they
 * decode, rotate, downsample and recompress bitmaps. They also compute display sizes, build local
 * image paths and URIs, and load images into Fresco drawee views. compressImage chains decoding,
 * getRotationAngle and rotateBitmap before it writes the output file. decodeSampledBitmap chains
 * calculateTargetSize and calculateInSampleSize before a final exact scale. Local "/storage/"
 * paths become file URIs with "#" escaped before they reach Fresco, and computeBoundedSize takes
 * its limits from the screen dimensions held in AppConstants.
 */
package app.common2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ImageDecodeOptionsBuilder;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.hyphenate.util.EMLog;
import com.hyphenate.util.PathUtil;
import com.talvaza.forum.util.StaticUtil;

import app.common.image.BitmapOptionsHelper;
import app.network.AppConstants;
import shared.toolkit.util.Logger;
import base.util.StringUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

/**
 * 图片处理工具类
 *
 */
public class ImageUtil {

    /**
     * 加载随机占位图底
     *
     * @param context
     * @param draweeView
     * @param url
     */
    public static void loadRandomPlaceholder(Context context, SimpleDraweeView draweeView, String url) {
        // The placeholder and the failure image share one drawable taken from indices 0 to 6 of
        // StaticUtil.placeholderDrawables, so that array needs at least seven entries. Loading
        // then goes through loadImage, which requests a 200x200 static thumbnail.
        GenericDraweeHierarchy hierarchy = draweeView.getHierarchy();
        Random rand = new Random();
        Drawable drawable = StaticUtil.placeholderDrawables[rand.nextInt(7)];
        hierarchy.setPlaceholderImage(drawable);
        hierarchy.setFailureImage(drawable);

        loadImage(context, draweeView, url);
    }


    /**
     * 设置textView右边图标
     *
     * @param mContext
     * @param textView
     * @param RIds     ：如果是0，表示不显示在右边
     */
    public static void setRightDrawable(Context mContext, TextView textView, int RIds) {
        // Any positive resource id becomes the right drawable. Zero or a negative id clears all
        // four compound drawables, including any set earlier on other sides. Bounds are set to the
        // drawable's minimum size because setCompoundDrawables draws nothing without bounds.
        if (RIds > 0) {
            Drawable drawableLeft = ContextCompat.getDrawable(mContext, RIds);
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(),
                    drawableLeft.getMinimumHeight());
            textView.setCompoundDrawables(null, null, drawableLeft, null);
        } else {
            textView.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * 图片压缩
     *
     * @param srcPath 图片路径
     * @param desPath 压缩后路径
     * @param quality 压缩质量
     * @return
     */
    public static String compressImage(String srcPath, String desPath, int quality) {
        // Decode options come from BitmapOptionsHelper for this path. A null bitmap means the file
        // could not be decoded, and the caller gets the source path back unchanged.
        Bitmap bm = BitmapFactory.decodeFile(srcPath, BitmapOptionsHelper.createDecodeOptions(srcPath));
        if (bm == null) {
            //解码失败，直接返回源文件
            return srcPath;
        }
        //获取图片旋转角度
        int degree = ImageUtil.getRotationAngle(srcPath);
        // Only a positive EXIF angle triggers rotation. bm is reassigned because rotateBitmap
        // recycles the unrotated bitmap whenever it creates a new one.
        if (degree > 0) {
            bm = rotateBitmap(bm, degree);
        }
        FileOutputStream fos = null;
        try {
            // The parent directory is not created here, so a missing directory ends in
            // FileNotFoundException and the source path is returned.
            fos = new FileOutputStream(new File(desPath));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Logger.log("压缩失败");
            //压缩失败，直接返回源文件
            return srcPath;
        }
        boolean canSave = Boolean.FALSE;
        // The format follows the destination name. Any path containing ".png" is written as
        // lossless PNG, where quality has no effect; everything else is written as JPEG.
        if (desPath.contains(".png")) {//如果图片是PNG格式
            canSave = bm.compress(Bitmap.CompressFormat.PNG, quality, fos);
        } else {
            canSave = bm.compress(Bitmap.CompressFormat.JPEG, quality, fos);
        }
        try {
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The bitmap is recycled after writing whatever the outcome, releasing its pixels before
        // either path is returned.
        if (!bm.isRecycled()) {
            bm.recycle();
        }
        // Callers can detect success by comparing the result with desPath. On a failed compress,
        // the file opened above is left in place.
        if (canSave) {
            Logger.log("压缩成功");
            return desPath;
        } else {
            Logger.log("压缩失败");
            //压缩失败，直接返回源文件
            return srcPath;
        }
    }

    /**
     * 根据图片宽高与目标宽高算出图片的缩放比例（2的幂）
     *
     * @param imgWidth
     * @param ImgHeight
     * @param reqWidth
     * @param reqHeight
     * @return inSampleSize（缩放比例）
     */
    public static int calculateInSampleSize(int imgWidth, int ImgHeight,
                                            int reqWidth, int reqHeight) {
        // Each ratio compares one image side with its requested size. Taking the smaller ratio
        // keeps both sampled sides at or above the request.
        final double heightRatio = (double) imgWidth / (double) reqWidth;
        final double widthRatio = (double) ImgHeight / (double) reqHeight;
        float inSampleSize = 1;

        double ratio = Math.min(heightRatio, widthRatio);
        // The value doubles from 1 while the next power of two still fits within the ratio. A
        // ratio of 5.3 gives 1, 2, 4 and stops because 8 exceeds 5.3, so it returns 4. Ratios
        // below 2 return 1, meaning no subsampling.
        while (inSampleSize * 2 <= ratio){
            inSampleSize = inSampleSize * 2;
        }
        return (int)inSampleSize;
    }

    /**
     * 图片旋转角度 然后自动调整图片
     *
     * @param filePath
     * @return
     */
    public static int getRotationAngle(String filePath) {
        // Orientation values other than the three plain rotations, including flips and a missing
        // tag, fall through to 0. Any exception while reading EXIF also yields 0.
        int rotationAngle = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(filePath);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotationAngle = 90;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotationAngle = 180;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotationAngle = 270;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rotationAngle;
    }

    /**
     * 文件存在时解码图片
     *
     * @param path
     * @return
     */
    public static Bitmap decodeFileIfExists(String path) {
        Bitmap bitmap = null;
        try {
            // Returns null when the file is missing or cannot be decoded, and also when any
            // exception occurs, since it is swallowed. Decoding is at full size with no sampling.
            if (new File(path).exists()) {
                Logger.logWithTag("ImageDecode", "exist");
                bitmap = BitmapFactory.decodeFile(path);
            }
        } catch (Exception e) {
        }
        return bitmap;
    }

    /**
     * 获取图片旋转比例
     *
     * @param imagePath
     * @return
     */
    public static int getExifRotation(String imagePath) {
        // Same angle mapping as getRotationAngle, but only IOException is caught. A missing tag
        // reads as -1 and returns 0.
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(imagePath);
        } catch (IOException e) {
            Logger.logWithTag("ImageExif", "cannot read exif" + e);
        }
        if (exif != null) {
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            if (orientation != -1) {
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        return 90;

                    case ExifInterface.ORIENTATION_ROTATE_180:
                        return 180;

                    case ExifInterface.ORIENTATION_ROTATE_270:
                        return 270;
                }
            }
        }

        return 0;
    }


    /**
     * 获取图片缓存路径
     **/
    public static String getImageLocalPath(String imgName) {
        String localPath;
        String remoteUrl = imgName; //http://xxxxxx/原格式后缀名
        // Keeps everything after the last "/", so "a/b/pic.jpg" becomes "pic.jpg", and a name
        // without a slash is used whole. The file is placed directly in PathUtil's image
        // directory.
        String fileName = remoteUrl.substring(remoteUrl.lastIndexOf("/") + 1, remoteUrl.length());  //原格式后缀名
        localPath = PathUtil.getInstance().getImagePath() + "/" + fileName;
        EMLog.d("msg", "image path:" + localPath);
        return localPath;
    }

    /**
     * 获取图片实际像素大小
     *
     * @param path
     * @return
     */

    public static Pair<Integer, Integer> getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode reads the header without allocating pixels. When the file cannot be
        // decoded, BitmapFactory reports -1 for both sizes.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new Pair<Integer, Integer>(options.outWidth, options.outHeight);
    }

    /**
     * 计算图片缩放后高度和宽度
     *
     * @param originHeight 原始高度
     * @param originWidth  原始宽度
     * @return 高度#宽度
     */
    public static String calculateScaledSize(float originHeight, float originWidth, float maxWidth, float minWidth, float maxHeight, float minHeight) {
        // ratio is width over height. Tall or square images keep maxHeight and derive the width;
        // wide images keep maxWidth and derive the height; each has only a lower bound. The
        // original size only sets the ratio, so small images are scaled up. For example, height
        // 400, width 200, maxHeight 300 and minWidth 100 give ratio 0.5, width 150 and "300#150",
        // height first.
        float ratio = originWidth / originHeight;

        //高不小于宽 按最大高度缩放宽度
        if (originHeight >= originWidth) {
            maxWidth = maxHeight * ratio;
            if (maxWidth < minWidth) {
                //防止宽度过小
                maxWidth = minWidth;
            }
        } else {
            maxHeight = maxWidth / ratio;
            if (maxHeight < minHeight) {
                //防止高度过小
                maxHeight = minHeight;
            }
        }
        return (int) maxHeight + "#" + (int) maxWidth;
    }

    /**
     * 计算图片在Max  MIN 尺寸画面中保持比例的缩放后宽高
     *
     * @param width
     * @param height
     * @return 宽#高
     */
    public static String computeBoundedSize(float width, float height) {
        // imgHWRatio is width divided by height. Width is kept between a quarter and two thirds of
        // the screen width, and height between a sixteenth and a third of the screen height.
        float imgHWRatio = 1.0f * width / height;
        final int maxWidth = AppConstants.screenWidth * 2 / 3;
        final int maxHeight = AppConstants.screenHeight / 3;
        final int minWidth = AppConstants.screenWidth / 4;
        final int minHeight = AppConstants.screenHeight / 16;
        // When height falls outside its range on either side, width is first derived from the
        // violated height limit and clamped. Height is then recomputed from the ratio and clamped,
        // so the ratio is lost only where a clamp applies. On a 1080x1920 screen (limits 270–720
        // wide, 120–640 high), a 400x800 image gives width 320 and height 640, returned as
        // "320#640".
        if (height >= maxHeight) {  //可能需要缩小  因为高度超出 优先做高度缩放
            //先尝试高度缩放
            width = imgHWRatio * maxHeight;
            if (width > maxWidth) {  //防止宽度过宽
                width = maxWidth;
            } else if (width < minWidth) {  //防止宽度过窄
                width = minWidth;
            }
            //最后尝试保持图片原始比例
            height = width / imgHWRatio;
            if (height >= maxHeight) {  //防止高度过大
                height = maxHeight;
            } else if (height <= minHeight) {  //防止高度过小
                height = minHeight;
            }
        } else if (height <= minHeight) {

            //先尝试高度缩放
            width = imgHWRatio * minHeight;
            if (width > maxWidth) {  //防止宽度过宽
                width = maxWidth;
            } else if (width < minWidth) {  //防止宽度过窄
                width = minWidth;
            }
            //最后尝试保持图片原始比例
            height = width / imgHWRatio;
            if (height >= maxHeight) {  //防止高度过大
                height = maxHeight;
            } else if (height <= minHeight) {  //防止高度过小
                height = minHeight;
            }
        } else {
            // With height in range, only a width outside its limits is replaced, and height
            // follows from the ratio. An image inside both ranges keeps its own size, truncated to
            // int, with width first.
            if (width >= maxWidth) {
                //宽度超出   优先做宽度缩放
                width = maxWidth;
                height = width / imgHWRatio;
                if (height > maxHeight) {  //防止高度过高
                    height = maxHeight;
                } else if (height < minHeight) {  //防止高度过小
                    height = minHeight;
                }
            } else if (width <= minWidth) {
                //宽度过窄
                width = minWidth;
                height = width / imgHWRatio;
                if (height > maxHeight) {  //防止高度过高
                    height = maxHeight;
                } else if (height < minHeight) {  //防止高度过小
                    height = minHeight;
                }
            }
        }
        return (int) width + "#" + (int) height;
    }

    /**
     * 按照最大宽度和高度 前提是图片大小大于我们的最大尺寸
     * 易产生  大于实际设置的最大值  需要注意
     * 返回经过缩放后的图片
     */
    public static Bitmap decodeSampledBitmap(String srcPath, int maxWidth, int maxHeight) {
        // The first pass reads only the dimensions, so the sample size is chosen before any pixels
        // are allocated.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);

        final int originWidth = options.outWidth;
        final int originHeight = options.outHeight;

        // Algorithm for adjusting the target width and height of the bitmap based on the max width and height
        // values set by the caller

        int reqWidth = calculateTargetSize(maxWidth, maxHeight, originWidth, originHeight);
        // The arguments are swapped for the height so each call limits one side by the other. For
        // example, 4000x3000 into 1000x1000 gives reqWidth 1000 and reqHeight 750, keeping the 4:3
        // ratio.
        int reqHeight = calculateTargetSize(maxHeight, maxWidth, originHeight, originWidth);

        // Determine the correct sample size for the image
        options.inJustDecodeBounds = false;
        // In that example both ratios are 4, so the decode samples by 4 and yields exactly
        // 1000x750, skipping the rescale below.
        options.inSampleSize = calculateInSampleSize(originWidth, originHeight, reqWidth,
                reqHeight);
        Bitmap unscaledBitmap = BitmapFactory.decodeFile(srcPath, options);

        // Sampling only by powers of two can leave the bitmap larger than requested. In that case
        // it is scaled exactly to reqWidth by reqHeight and the sampled bitmap is recycled. A
        // failed decode returns null.
        if (unscaledBitmap != null && (unscaledBitmap.getWidth() > reqWidth || unscaledBitmap
                .getHeight() > reqHeight)) {
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(unscaledBitmap, reqWidth, reqHeight,
                    true);
            unscaledBitmap.recycle();
            return scaledBitmap;
        }

        return unscaledBitmap;
    }


    /**
     * 获取缩略图本地路径
     *
     * @param imgName
     * @return
     */
    public static String getThumbImagePath(String imgName) {
        String thumbImageName = imgName;// 例如:xxxxx.png
        // Same name extraction as getImageLocalPath with "th" prefixed, so "pic.jpg" maps to
        // "thpic.jpg" in the same directory.
        String trueFileName = thumbImageName.substring(
                thumbImageName.lastIndexOf("/") + 1, thumbImageName.length());
        String path = PathUtil.getInstance().getImagePath() + "/"
                + "th" + trueFileName;
        EMLog.d("msg", "thum image path:" + path);
        return path;
    }

    /**
     * 根据图片 path 获得要加载的图片 Uri。
     *
     * @param context 上下文。
     * @param path    图片路径。
     * @return 图片 Uri。
     */
    public static Uri parseImageUri(Context context, String path) {
        if (path.contains("file://")) {
            path = path.replace("file://", "");
        }
        Uri uri;
        if (path.startsWith("/storage/")) {
            uri = Uri.parse("file://" + context.getPackageName() + "/" + escapeHashSign(path));
        } else if (path.contains(".gif")) {
            uri = Uri.parse(path + "/format/jpg");
        } else {
            uri = Uri.parse("" + path);
        }

        return uri;
    }

    /**
     * Same path handling as parseImageUri but without the GIF branch, so loadImage passes GIF URLs
     * to Fresco unchanged.
     */
    private static Uri toFrescoUri(String path, Context context) {
        if (path.contains("file://")) {
            path = path.replace("file://", "");
        }
        Uri uri;
        if (path.startsWith("/storage/")) {
            uri = Uri.parse("file://" + context.getPackageName() + "/" + escapeHashSign(path));
        } else {
            uri = Uri.parse("" + path);
        }
        return uri;
    }

    /**
     * 测量控件高度
     *
     * @param view 要测量的控件
     * @return 返回控件的测量高度（px）
     */
    public static float measureHeight(View view) {
        // UNSPECIFIED with size 0 lets the view report its own preferred size, free of any parent
        // constraint. This call replaces the view's previous measured size.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    /**
     * 测量控件宽度
     *
     * @param view 要测量的控件
     * @return 返回控件的测量宽度（px）
     */
    public static float measureWidth(View view) {
        // Same unconstrained measurement as measureHeight, reading the width instead.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredWidth();
    }

    /**
     * 判断一个资源是不是gif类型的图片
     *
     * @param res
     * @param resId
     * @return true是gif图片，false不是gif图片或者是出现了错误
     */
    public static boolean isGifResource(Resources res, int resId) {
        // A bounds-only decode fills outMimeType without decoding pixels. A null or empty type, as
        // for a non-decodable resource, counts as not GIF.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        String imageType = options.outMimeType;
        if (StringUtils.isEmpty(imageType) || !imageType.contains("gif")) {
            return false;
        }
        return true;
    }

    /**
     * 判断一个文件是不是gif格式的图片
     *
     * @param path
     * @return true是gif图片，false不是gif图片或者是出现了错误
     */
    public static boolean isGifFile(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // The MIME type is matched by substring, such as "image/gif". Undecodable files leave it
        // null and give false.
        return options.outMimeType != null && options.outMimeType.contains("gif") ? true : false;
    }

    /**
     * 判断是否是极端长宽比的图片
     *
     * @param path
     * @return
     */
    public static boolean isExtremeAspectRatio(String path) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // Appending "" turns a null path into the string "null" rather than passing null to
            // the decoder.
            BitmapFactory.decodeFile(path + "", options);
            final int originWidth = options.outWidth;
            final int originHeight = options.outHeight;

            // Integer division truncates, so 600x100 gives 6 and counts as extreme, while 599x100
            // gives 5 and does not. A zero dimension throws ArithmeticException, which the catch
            // turns into false.
            if (originWidth / originHeight >= 6 || originHeight / originWidth >= 6) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Every URL or local path goes through toFrescoUri and is loaded as a 200x200 static
     * thumbnail.
     */
    public static void loadImage(Context context, SimpleDraweeView draweeView, String url) {
        Uri uri = toFrescoUri(url, context);
        loadThumbnail(draweeView, uri);
    }

    public static void loadThumbnail(SimpleDraweeView avatarView, Uri uri) {
        // ResizeOptions let Fresco downsample toward 200x200 while decoding. Forcing a static
        // image shows only the first frame of animated formats.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(new ResizeOptions(200, 200))
                .setImageDecodeOptions(new ImageDecodeOptionsBuilder<>()
                        .setForceStaticImage(true).build())
                .build();
        avatarView.setController(Fresco
                .getDraweeControllerBuilderSupplier().get().setImageRequest(request).build());
    }

    /**
     * Same square resize as loadThumbnail with a caller-chosen size, but without forcing a static
     * image.
     */
    public static void loadUriWithSize(SimpleDraweeView draweeView, Uri uri, int targetSize) {
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(new ResizeOptions(targetSize, targetSize))
                .build();
        draweeView.setController(Fresco
                .getDraweeControllerBuilderSupplier().get().setImageRequest(request).build());
    }

    /**
     * 根据大小指定宽高
     *
     * @param draweeView
     * @param uri
     * @param maxWidth
     * @param maxHeight
     */
    public static void loadUriWithBounds(SimpleDraweeView draweeView, Uri uri, int maxWidth, int maxHeight) {
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(new ResizeOptions(maxWidth, maxHeight))
                .build();
        draweeView.setController(Fresco
                .getDraweeControllerBuilderSupplier().get().setImageRequest(request).build());
    }

    /**
     * An unescaped "#" would be parsed as the start of a URI fragment and cut the path. Only this
     * character is escaped.
     */
    public static String escapeHashSign(String src) {
        return src.replace("#", "%23");
    }

    /**
     * Rotates around the center of the view's unconstrained measured size, which can differ from
     * its laid-out size. setRotate replaces any earlier transform in the image matrix rather than
     * adding to it.
     */
    public static void rotateImageView(ImageView v, int degrees) {
        Matrix matrix = v.getImageMatrix();
        float centerX = measureWidth(v) / 2;
        float centerY = measureHeight(v) / 2;
        matrix.setRotate(degrees, centerX, centerY);
        v.setImageMatrix(matrix);
    }

    /**
     * On OutOfMemoryError the original is returned unrotated. createBitmap can return the same
     * instance, for example for an identity matrix, so the input is recycled only when a distinct
     * bitmap was made. Callers must then stop using the bitmap they passed in.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap resultBitmap = null;
        try {
            resultBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError memoryError) {
        }
        if (resultBitmap == null) {
            resultBitmap = bitmap;
        }
        if (bitmap != resultBitmap) {
            bitmap.recycle();
        }
        return resultBitmap;
    }

    /**
     * Returns the target for one side, where maxSize is that side's limit, minSize the other
     * side's limit, and 0 means no limit. If both are 0, originSize is kept. If only minSize is
     * set, originSize is scaled by minSize/minOriginSize, so 4000 paired with 3000 limited to 750
     * gives 1000. Otherwise maxSize is lowered when keeping the ratio would push the other side
     * past minSize.
     */
    public static int calculateTargetSize(int maxSize, int minSize, int originSize, int
            minOriginSize) {
        if (maxSize == 0 && minSize == 0) {
            return originSize;
        }

        if (maxSize == 0) {
            //noinspection SuspiciousNameCombination
            return (int) (originSize * ((double) minSize / minOriginSize));
        }

        if (minSize == 0) {
            return maxSize;
        }

        // With a 3000 side, a 4000 other side and both limits 1000, originRatio is 1.333 and 1000
        // times it is 1333, which exceeds 1000. The result is therefore 1000 divided by 1.333,
        // which is 750.
        double originRatio = (double) minOriginSize / originSize;
        double limit = minSize;
        if (maxSize * originRatio > limit) {
            return (int) (limit / originRatio);
        }

        return maxSize;
    }


    /** Compresses srcPath into the app's temp folder at quality 80; returns the new path. */
    public static String compressImage(String srcPath) {
        // The name is the current milliseconds plus AppConstants.imageExtension, so that extension
        // decides PNG or JPEG in compressImage. Two calls in the same millisecond share a file.
        return compressImage(srcPath, AppConstants.tempDir + System.currentTimeMillis() + AppConstants.imageExtension, 80);
    }
}
