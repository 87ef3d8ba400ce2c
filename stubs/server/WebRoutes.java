// Stand-in for the forum server (see ForumServer): the web pages the app's web screens open
// (h5/*.html, with the JS bridge calls a page makes) and the offline H5 pack h5/pack.zip (a zip
// of the pages under "h5/pack/").
package server;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class WebRoutes {
    private WebRoutes() {
    }

    /** The pages served under h5/ (name -> html); the pack zips those under "pack/". */
    static final Map<String, String> PAGES = new LinkedHashMap<>();

    static {
        PAGES.put("page.html", "<html><head><title>Forum page</title></head><body><h1>Forum page</h1>"
                + "<script>function QFH5ready(){ if (window.QFH5) { QFH5.setTitle('Forum page'); } }</script></body></html>");
        PAGES.put("pack/index.html", "<html><head><title>Offline page</title><script src=\"js/app.js\"></script></head><body>offline</body></html>");
        PAGES.put("pack/js/app.js", "document.title = 'Offline page';");
    }

    public static void register(ForumServer s) {
        // The XiaoE shop's login token for the signed-in user; anyone else is refused.
        s.route("plugins/xiaoe/login", req -> {
            String bearer = req.bearer();
            Object user = bearer == null ? null : s.store().find("users", "token", bearer);
            if (user == null) {
                return ForumServer.error(1, "请先登录");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("token_key", "xe_token");
            data.put("token_value", "xe-" + java.util.UUID.nameUUIDFromBytes(bearer.getBytes(StandardCharsets.UTF_8)));
            return ForumServer.ok(data);
        });
        // The device's tokens the web screens sign their pages in with (third_app_token, wapToken);
        // login_status says whether the bearer is a signed-in user; with the site's phone limits
        // (which actions need a bound phone) and whether the user is forbidden to post, and why.
        s.route("user/get-token", req -> {
            Map<String, Object> data = new LinkedHashMap<>();
            String bearer = req.bearer();
            JSONObject user = bearer == null ? null : s.store().find("users", "token", bearer);
            data.put("third_app_token", "app-" + java.util.UUID.randomUUID());
            data.put("wapToken", "wap-" + java.util.UUID.randomUUID());
            data.put("login_status", user != null ? 1 : 0);
            data.put("phone_limit", s.store().value("phone_limit"));
            data.put("is_forbid", user != null ? user.getIntValue("is_forbid") : 0);
            data.put("forbid_reason", user != null ? user.getString("forbid_reason") : "");
            return ForumServer.ok(data);
        });
        s.route("h5/pack.zip", req -> new ForumServer.Raw(200, "application/zip", zip("pack/")));
        s.route("h5/*", req -> {
            String html = PAGES.get(req.route.substring("h5/".length()));
            if (html == null) {
                return new ForumServer.Raw(404, "text/html; charset=utf-8", "<html><head><title>Not found</title></head></html>".getBytes(StandardCharsets.UTF_8));
            }
            return new ForumServer.Raw(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        });
    }

    private static byte[] zip(String prefix) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Map.Entry<String, String> e : PAGES.entrySet()) {
                if (e.getKey().startsWith(prefix)) {
                    zip.putNextEntry(new ZipEntry(e.getKey().substring(prefix.length())));
                    zip.write(e.getValue().getBytes(StandardCharsets.UTF_8));
                    zip.closeEntry();
                }
            }
        }
        return bytes.toByteArray();
    }
}
