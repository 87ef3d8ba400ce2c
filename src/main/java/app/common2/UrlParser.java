/*
 * Builds an ordered name-to-value map from a link's query.
 */
package app.common2;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

/** Reads a URL's query: each parameter name with its (decoded) value. */
public class UrlParser {
    public static Map<String, String> parseQueryParams(String url) {
        Map<String, String> params = new LinkedHashMap<>();
        Uri uri = Uri.parse(url);
        // Each name appears once, in first-seen order, with its first value, so "?a=1&b&a=2" gives
        // {a=1, b=""}; an opaque link such as "mailto:x" makes getQueryParameterNames throw
        // UnsupportedOperationException.
        for (String name : uri.getQueryParameterNames()) {
            params.put(name, uri.getQueryParameter(name));
        }
        return params;
    }
}
