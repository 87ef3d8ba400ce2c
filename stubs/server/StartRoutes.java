// Stand-in for the forum server (see ForumServer): the start and init endpoints (start config,
// start ads, share words, init/index, offline H5 list, about), answered from what the store holds.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URI;

public final class StartRoutes {
    private StartRoutes() {
    }

    public static void register(ForumServer s) {
        ForumStore store = s.store();
        s.route("init/start", req -> ForumServer.ok(store.value("start_config")));
        s.route("init/start_ad", req -> ForumServer.ok(store.value("start_ads")));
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
