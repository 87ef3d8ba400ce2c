/*
 * Assembles the two kinds of publish URL from the stream's host, hub, title and publish key.
 * buildDynamic signs its own path and query with sign, so the token covers that exact nonce.
 */
package app.util;

import android.util.Base64;

import com.qiniu.pili.droid.streaming.StreamingProfile;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Publish URLs of a Pili stream. Static security: scheme://host/hub/title?key=publishKey. Dynamic
 * security: the path with a nonce (the current second), signed with the publish key (HMAC-SHA1,
 * URL-safe Base64) as token: scheme://host/hub/title?nonce=N&token=T.
 */
public class UrlBuilder {
    private UrlBuilder() {
    }

    public static String buildStatic(StreamingProfile.Stream stream, String scheme) {
        return scheme + "://" + stream.getPublishHost(scheme) + "/" + stream.getHub() + "/" + stream.getTitle() + "?key=" + stream.getPublishKey();
    }

    public static String buildDynamic(StreamingProfile.Stream stream, String scheme) {
        // The nonce is whole seconds since the epoch. The signed text starts at the slash and
        // leaves out the scheme and host, e.g. "/hub/title?nonce=N".
        String path = "/" + stream.getHub() + "/" + stream.getTitle() + "?nonce=" + System.currentTimeMillis() / 1000;
        return scheme + "://" + stream.getPublishHost(scheme) + path + "&token=" + sign(stream.getPublishKey(), path);
    }

    private static String sign(String key, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            byte[] digest = mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
            // URL_SAFE swaps + and / for - and _ and keeps the = padding; NO_WRAP leaves out the
            // trailing newline, which would break the URL.
            return Base64.encodeToString(digest, Base64.URL_SAFE | Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
