/*
 * Builds forum-server page addresses by prefixing HostManager.HOST.
 */
package app.core.base.common.url;

import com.talvaza.forum.base.retrofit.HostManager;

/** Addresses of the site's own pages, on the forum server (HostManager.HOST). */
public class UrlConfig {
    /** The page a shared thread opens; its tid is appended. */
    public static final String SHARE_THREAD = "wap/view-thread-advance?tid=";

    public static String getUrl(String path) {
        // Plain concatenation with no separator added, so getUrl(SHARE_THREAD + tid) is HOST
        // followed directly by the path and id.
        return HostManager.HOST + path;
    }
}
