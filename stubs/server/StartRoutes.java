// Stand-in for the forum server (see ForumServer): the start and init endpoints (start config,
// start ads, share words, init/index, offline H5 list, about), answered from what the store holds.
package server;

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
        s.route("init/off-line", req -> ForumServer.ok(store.value("offline_h5")));
        s.route("init/about", req -> ForumServer.ok(store.value("about")));
    }
}
