/*
 * Works out the URL to publish to. When a stream is given, the URL is built from the stream's
 * publish security mode; otherwise the URL passed in is kept. A non-null OVERRIDE_URL replaces
 * either result, and resolve() writes the outcome back into the public url field.
 */
package app.publish;

import app.util.UrlBuilder;

import com.qiniu.pili.droid.streaming.StreamingProfile;

public class PublishUrlResolver {

    // When non-null, replaces whatever URL was resolved
    public static final String OVERRIDE_URL = null;
    public String url;
    public StreamingProfile.Stream stream;

    /**
     * The given url is stored only when stream is null; with a stream, url stays null until
     * resolve() builds it.
     */
    public PublishUrlResolver(StreamingProfile.Stream stream, String url) {
        if (stream == null) {
            this.url = url;
        }
        this.stream = stream;
    }

    public String resolve() {
        if (stream != null) {
            url = buildUrl(stream);
        }
        if (OVERRIDE_URL != null) {
            url = OVERRIDE_URL;
        }
        return url;
    }

    public final String buildUrl(StreamingProfile.Stream stream) {
        // "static" uses the static builder; "dynamic" or any other value, including null, uses the
        // dynamic builder.
        if ("dynamic".equals(stream.getPublishSecurity())) {
            return UrlBuilder.buildDynamic(stream, "rtmp");
        } else if ("static".equals(stream.getPublishSecurity())) {
            return UrlBuilder.buildStatic(stream, "rtmp");
        } else {
            return UrlBuilder.buildDynamic(stream, "rtmp");
        }
    }

}
