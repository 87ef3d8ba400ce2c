/*
 * Derives a lowercase file extension from a URL or path by cutting off any fragment, query and
 * directory part, then maps that extension to a MIME type through the platform's MimeTypeMap.
 * getMimeTypeFromUrl chains the two steps.
 */
package app.mime;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

public class MimeUtils {

    public static String getFileExtension(String url) {
        String path = url.toLowerCase();
        if (!TextUtils.isEmpty(path)) {
            int indexHash = path.lastIndexOf('#');
            if (indexHash > 0)
                path = path.substring(0, indexHash);
            int indexQuestion = path.lastIndexOf('?');
            if (indexQuestion > 0)
                path = path.substring(0, indexQuestion);
            int indexSlash = path.lastIndexOf('/');
            if (indexSlash >= 0)
                path = path.substring(indexSlash + 1);
            if (!path.isEmpty()) {
                int index = path.lastIndexOf('.');
                if (index >= 0)
                    return path.substring(index + 1);
            }
        }
        return "";
    }

    public static String getMimeType(String extension) {
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }

    public static String getMimeTypeFromUrl(String url) {
        return getMimeType(getFileExtension(url));
    }
}
