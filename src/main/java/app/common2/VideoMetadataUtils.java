/*
 * Static helpers for video: reading duration, size and rotation through MediaMetadataRetriever,
 * taking a frame or a media-store thumbnail as a Bitmap, fitting dimensions into a 960-pixel box
 * and capping a bitrate. The methods share no state, and each metadata read creates its own
 * retriever on the given path.
 */
package app.common2;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.util.Pair;

import shared.toolkit.util.Logger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class VideoMetadataUtils {
    public static final int MAX_THUMBNAIL_SIZE = 960;


    /**
     * Caps the value at 3,000,000, so 5,000,000 becomes 3,000,000 while 2,000,000, zero and
     * negatives pass through unchanged.
     */
    public static int limitBitrate(int bitrate){
        if(bitrate > 3000000){
            bitrate = 3000000;
        }
        return bitrate;
    }
    /**
     * extract video length
     */
    public static int getVideoDuration(String videoPath) {
        int duration;
        File file = new File(videoPath);
        boolean isExist = file.exists();
        if (isExist) {
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(videoPath);
            // The duration is in milliseconds as the container reports it. A missing file gives 0,
            // while a present file without that key makes parseInt throw out of the method.
            duration = Integer.parseInt((mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
        } else {
            duration = 0;
        }
        return duration;
    }

    /**
     * 获取视频第一帧作为其预览图片
     */
    public static Bitmap extractVideoFrame(String url) {
        Bitmap bitmap;
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(url);
            // The time is given in microseconds, so this asks for a frame near the very start;
            // only an IllegalArgumentException from a bad source is caught, and it yields null.
            bitmap = retriever.getFrameAtTime(1);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * 获取压缩视频的所带的宽和高
     */
    public static Pair<Integer, Integer> calculateScaledSize(int width, int height) {
        // Fits the longer side to 960 and scales the other by the aspect ratio, truncating. For
        // example, 1920x1080 gives 960x540, 720x1280 gives 540x960, and a square takes the else
        // branch to 960x960; smaller inputs are scaled up too.
        if (width > height) {
            int scaledHeight = (int) (MAX_THUMBNAIL_SIZE * ((float) height / (float) width));
            return new Pair<>(MAX_THUMBNAIL_SIZE, scaledHeight);
        } else {
            int scaledWidth = (int) (MAX_THUMBNAIL_SIZE * ((float) width / (float) height));
            return new Pair<>(scaledWidth, MAX_THUMBNAIL_SIZE);
        }
    }
   /**
    * Checks only the extension, ignoring case: "clip.MP4" gives true, while null or an empty
    * string gives false.
    */
   public static synchronized boolean isMp4File(String filePath){
       if(!TextUtils.isEmpty(filePath)){
           filePath = filePath.toLowerCase();
           return filePath.endsWith(".mp4");
       }else{
           return false;
       }
   }

    /**
     * Asks the media store for the mini-size thumbnail of row videoId, decoded as RGB_565 without
     * dithering; it returns null when the store yields none.
     */
    public static Bitmap getVideoThumbnail(ContentResolver cr, long videoId) {
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDither = false;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        bitmap = MediaStore.Video.Thumbnails.getThumbnail(cr, videoId, MediaStore.Video.Thumbnails.MINI_KIND, options);
        if (bitmap != null) {
            Logger.d("thumnnail size width===>" + bitmap.getWidth() + "height====>" + bitmap.getHeight());
        }
        return bitmap;
    }


    /**
     * Runs the same media-store query as getVideoThumbnail with identical decode options.
     */
    public static Bitmap getVideoThumbnailFallback(ContentResolver cr, long videoId) {
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDither = false;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        bitmap = MediaStore.Video.Thumbnails.getThumbnail(cr, videoId, MediaStore.Video.Thumbnails.MINI_KIND, options);
        if (bitmap != null) {
            Logger.d("thumnnail size width===>" + bitmap.getWidth() + "height====>" + bitmap.getHeight());
        }
        return bitmap;
    }

    /**
     * Unlike getVideoWidthAndHeight, nothing is caught here, so a bad path or a missing height key
     * throws to the caller.
     */
    public static int getVideoHeight(String videoPath) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        mmr.setDataSource(videoPath);
        return Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
    }


    /**
     * Same as getVideoHeight, for the width key and with the same exceptions.
     */
    public static int getVideoWidth(String videoPath) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        mmr.setDataSource(videoPath);
        return Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
    }

    public static List<Integer> getVideoWidthAndHeight(String videoPath) {

        List<Integer> widthOrHeightList = new ArrayList<>();
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();

        // Both stay 0 unless every read succeeds, and the returned list always holds [width,
        // height] in that order.
        int height = 0, width = 0;
        try {
            mmr.setDataSource(videoPath);
            // 宽高都读取成功才记录宽
            int videoWidth = Integer.valueOf(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));//宽
            height = Integer.valueOf(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));//高
            width = videoWidth;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // release runs on every path, and it is wrapped because its signature declares
            // IOException.
            try {
                mmr.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        widthOrHeightList.add(width);
        widthOrHeightList.add(height);
        return widthOrHeightList;
    }

    /** The rotation (0, 90, 180, 270) the video is stored with; 0 when it can't be read. */
    public static int getVideoOrientation(String videoPath) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(videoPath);
            // A missing rotation key returns null, parseInt then throws, and the catch turns that
            // into 0.
            return Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
        } catch (Exception e) {
            return 0;
        }
    }
}
