/*
 * Adds an imageView2 JPG format suffix to GIF URLs and leaves other URLs unchanged; null or empty
 * input gives "".
 */
package app.image;

import android.text.TextUtils;

public class ImageUrls {
    public static final String JPG_FORMAT_SUFFIX = "/format/jpg";

    public static boolean isGif(String url) {
        return url.toLowerCase().contains(".gif");
    }

    public static String appendJpgFormat(String startImage) {
        if (TextUtils.isEmpty(startImage)) {
            return "";
        } else {
            // This check is case-sensitive, unlike isGif: "a.gif" becomes
            // "a.gif?imageView2/2/format/jpg", while "a.GIF" comes back unchanged.
            boolean isGif = startImage.contains(".gif");
            if (isGif) {
                if (startImage.contains("imageView2")) {
                    startImage = startImage + JPG_FORMAT_SUFFIX;
                } else {
                    startImage = startImage + "?imageView2/2" + JPG_FORMAT_SUFFIX;
                }
            }
            return startImage;
        }
    }
}
