// Stand-in for the forum server (see ForumServer): the start and init endpoints (start config,
// start ads (a cloud ad's pictures at this server's addresses), share words, init/index, offline
// H5 list, about, the skin package that carries the site's own app settings), answered from what
// the store holds.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class StartRoutes {
    private StartRoutes() {
    }

    public static void register(ForumServer s) {
        ForumStore store = s.store();
        // Site settings of the app's config (skin_system, e.g. sms_mode) other than the app's own
        // (0) go out in a skin package, which the start config dispatches. Its time is the second
        // the server first dispatched these settings: it grows when they change and stays while
        // they don't. Time "0" tells the phone to drop the skin it keeps; a dispatch after a drop is
        // a change.
        String[] sent = {"", "0"};
        s.route("init/start", req -> {
            JSONObject start = (JSONObject) ((JSONObject) JSON.toJSON(store.value("start_config"))).clone();
            JSONObject system = (JSONObject) store.value("skin_system");
            JSONObject dispatch = new JSONObject();
            dispatch.put("url", s.url() + "init/skin.apk");
            dispatch.put("time", "0");
            if (system.getIntValue("sms_mode") != 0) {
                synchronized (sent) {
                    if (!system.toJSONString().equals(sent[0])) {
                        sent[0] = system.toJSONString();
                        sent[1] = String.valueOf(Math.max(Long.parseLong(sent[1]) + 1, System.currentTimeMillis() / 1000));
                    }
                    dispatch.put("time", sent[1]);
                }
            } else {
                synchronized (sent) {
                    sent[0] = "";
                }
            }
            start.put("dispatch", dispatch);
            return ForumServer.ok(start);
        });
        // The skin package: the app's own config (assets/config.json) with the site's settings.
        s.route("init/skin.apk", req -> {
            JSONObject config = JSON.parseObject(new String(Files.readAllBytes(Paths.get("src/main/assets/config.json")), StandardCharsets.UTF_8));
            config.getJSONObject("other_setting").put("system", store.value("skin_system"));
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                zip.putNextEntry(new ZipEntry("assets/config.json"));
                zip.write(config.toJSONString().getBytes(StandardCharsets.UTF_8));
            }
            return new ForumServer.Raw(200, "application/vnd.android.package-archive", bytes.toByteArray());
        });
        s.route("init/start_ad", req -> {
            JSONArray ads = JSON.parseArray(JSON.toJSONString(store.value("start_ads")));
            for (Object o : ads) {
                if (((JSONObject) o).getIntValue("type") == 500) {
                    s.absolute(((JSONObject) o).getJSONObject("data").getJSONArray("attach"));
                }
            }
            return ForumServer.ok(ads);
        });
        s.route("init/share-words", req -> ForumServer.ok(store.value("share_words")));
        s.route("init/index", req -> {
            // The search page lives on this server, whose port is known only once it runs.
            com.alibaba.fastjson.JSONObject index = (com.alibaba.fastjson.JSONObject) com.alibaba.fastjson.JSON.toJSON(store.value("init_index"));
            index = (com.alibaba.fastjson.JSONObject) index.clone();
            index.put("search_url", s.url() + "wap/search");
            return ForumServer.ok(index);
        });
        s.route("init/off-line", req -> {
            // A pack seeded with a path lies on this server and serves this server's pages; both
            // addresses are known only once it runs.
            JSONObject seeded = (JSONObject) JSON.toJSON(store.value("offline_h5"));
            JSONArray list = new JSONArray();
            JSONArray domains = new JSONArray();
            domains.addAll(seeded.getJSONArray("domains"));
            URI own = URI.create(s.url());
            for (Object o : seeded.getJSONArray("list")) {
                JSONObject pack = (JSONObject) ((JSONObject) o).clone();
                if (!pack.getString("url").contains("://")) {
                    pack.put("url", s.url() + pack.getString("url"));
                    domains.add(own.getScheme() + "://" + own.getHost());
                }
                list.add(pack);
            }
            JSONObject offline = new JSONObject(true);
            offline.put("list", list);
            offline.put("domains", domains);
            return ForumServer.ok(offline);
        });
        s.route("init/about", req -> ForumServer.ok(store.value("about")));
    }
}
