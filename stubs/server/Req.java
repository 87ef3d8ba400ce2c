// Stand-in for the forum server (see ForumServer): one parsed request. Parameters are looked up
// in the query, a form body, a JSON body and multipart fields, in that order.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;

import okhttp3.HttpUrl;

public final class Req {
    public final String method;
    /** Path without leading "/" and version prefix, e.g. "user/login". */
    public final String route;
    public final byte[] body;
    public final HttpExchange raw;
    private final Map<String, String> params = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private JSONObject json;

    Req(HttpExchange request) throws IOException {
        raw = request;
        method = request.getRequestMethod();
        HttpUrl url = HttpUrl.get("http://server" + request.getRequestURI());
        String path = url.encodedPath().substring(1);
        route = path.replaceFirst("^v\\d+_\\d+/", "");
        body = UploadRoutes.body(request.getRequestBody(), route);
        for (String name : url.queryParameterNames()) {
            params.put(name, url.queryParameter(name));
        }
        String type = request.getRequestHeaders().getFirst("Content-Type");
        String text = new String(body, StandardCharsets.UTF_8);
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            HttpUrl form = HttpUrl.get("http://form/?" + text);
            for (String name : form.queryParameterNames()) {
                params.putIfAbsent(name, form.queryParameter(name));
            }
        } else if (type != null && type.startsWith("multipart/form-data")) {
            Multipart.parse(body, type, params, files);
        } else if (text.trim().startsWith("{")) {
            json = JSON.parseObject(text);
            for (String key : json.keySet()) {
                Object v = json.get(key);
                params.putIfAbsent(key, v == null ? null : String.valueOf(v));
            }
        }
    }

    public String param(String name) {
        return params.get(name);
    }

    public String param(String name, String fallback) {
        String v = params.get(name);
        return v == null ? fallback : v;
    }

    public int intParam(String name, int fallback) {
        String v = params.get(name);
        try {
            return v == null || v.isEmpty() ? fallback : Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public JSONObject json() {
        return json;
    }

    public byte[] file(String name) {
        return files.get(name);
    }

    public String header(String name) {
        return raw.getRequestHeaders().getFirst(name);
    }

    /** The token of an "Authorization: Bearer TOKEN" header, or null. */
    public String bearer() {
        String h = header("Authorization");
        return h != null && h.startsWith("Bearer ") ? h.substring(7) : null;
    }
}
