// Stand-in for the forum server (see ForumServer): the home feed (home/tab-data, built from the
// threads and home links the store holds, newest first, ten a page, with the float button) and the weather of a city
// (tool/weather, from the store's weather table); the weather screens: city search (tool/city-more,
// from the cities table), today's weather (tool/city-weather-detail) and the forecast
// (tool/city-weather-more, the forecast rows of the city).
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class HomeRoutes {
    static final int PAGE_SIZE = 10;

    private HomeRoutes() {
    }

    public static void register(ForumServer s) {
        ForumStore store = s.store();
        s.route("home/tab-data", req -> HomeColumnRoutes.columnTab(store, req.intParam("tab_id", 0)) != null
                ? ForumServer.ok(HomeColumnRoutes.columnData(store, HomeColumnRoutes.columnTab(store, req.intParam("tab_id", 0)), req.intParam("page", 1)))
                : ForumServer.ok(tabData(store, req.intParam("page", 1), channelTab(store, req.intParam("channel_id", 0), req.intParam("tab_id", 0)), req.param("city", ""))));
        s.route("home/channel", req -> {
            JSONObject channel = store.find("channels", "id", req.intParam("cid", 0));
            if (channel == null) {
                return ForumServer.error(1, "no channel " + req.param("cid", ""));
            }
            // Header modules: the home links (a tab without a board); tabs: the channel's tabs.
            JSONObject head = tabData(store, 1, new JSONObject(), "");
            JSONArray tabs = new JSONArray();
            for (Object o : channel.getJSONArray("tabs")) {
                JSONObject tab = new JSONObject(true);
                tab.put("tab_id", ((JSONObject) o).getIntValue("tab_id"));
                tab.put("tab_name", ((JSONObject) o).getString("tab_name"));
                tab.put("type", ((JSONObject) o).getIntValue("type"));
                tabs.add(tab);
            }
            JSONObject ext = new JSONObject(true);
            ext.put("title", channel.getString("title"));
            ext.put("tabs", tabs);
            JSONObject data = new JSONObject(true);
            data.put("head", head.getJSONArray("feed"));
            data.put("top", new JSONArray());
            data.put("feed", new JSONArray());
            data.put("ext", ext);
            return ForumServer.ok(data);
        });
        s.route("tool/weather", req -> {
            String name = req.param("name", "");
            String city = name.contains("-") ? name.substring(0, name.indexOf('-')) : name;
            JSONObject row = store.find("weather", "city_name", city);
            if (row == null) {
                return ForumServer.error(1, "no weather for " + name);
            }
            JSONObject data = new JSONObject();
            data.put("weather", row);
            return ForumServer.ok(data);
        });
        s.route("tool/city-more", req -> {
            String name = req.param("name", "");
            JSONArray list = new JSONArray();
            for (Object o : store.table("cities")) {
                JSONObject city = (JSONObject) o;
                if (!name.isEmpty() && city.getString("city_name").contains(name)) {
                    list.add(city);
                }
            }
            JSONObject data = new JSONObject();
            data.put("list", list);
            return ForumServer.ok(data);
        });
        s.route("tool/city-weather-detail", req -> {
            JSONObject row = store.find("weather", "city_name", req.param("name", ""));
            return row == null ? ForumServer.error(1, "no weather for " + req.param("name", "")) : ForumServer.ok(row);
        });
        s.route("tool/city-weather-more", req -> {
            JSONArray days = new JSONArray();
            for (Object o : store.table("forecast")) {
                if (req.param("name", "").equals(((JSONObject) o).getString("city_name"))) {
                    days.add(o);
                }
            }
            return ForumServer.ok(days);
        });
    }

    /**
     * The float publish button of the home feed (the store's home_float_btn), its icon paths made
     * into this server's URLs; null when the store has none.
     */
    static JSONObject floatButton(ForumStore store) {
        Object stored = store.value("home_float_btn");
        if (stored == null) {
            return null;
        }
        JSONObject button = JSONObject.parseObject(JSON.toJSONString(stored));
        for (Object o : button.getJSONArray("list")) {
            JSONObject item = (JSONObject) o;
            item.put("icon", ForumServer.get().url() + item.getString("icon"));
        }
        return button;
    }

    /** The tab of a channel (null when channel or tab is unknown). */
    static JSONObject channelTab(ForumStore store, int channelId, int tabId) {
        JSONObject channel = channelId == 0 ? null : store.find("channels", "id", channelId);
        if (channel != null) {
            for (Object o : channel.getJSONArray("tabs")) {
                if (((JSONObject) o).getIntValue("tab_id") == tabId) {
                    return (JSONObject) o;
                }
            }
        }
        return null;
    }

    /**
     * One page of the feed: type 114 entries for the threads and the home links; a channel tab
     * with a board (fid) lists that board's threads only, one without lists the home links only.
     * A chosen city's weather (type 1101) is page 1's top module.
     */
    static JSONObject tabData(ForumStore store, int page, JSONObject tab, String city) {
        List<JSONObject> entries = new ArrayList<>();
        JSONArray threads = store.table("threads");
        for (int i = threads.size() - 1; i >= 0; i--) {
            JSONObject t = threads.getJSONObject(i);
            if (tab != null && tab.getIntValue("fid") != t.getIntValue("fid")) {
                continue;
            }
            JSONObject e = new JSONObject(true);
            e.put("id", t.getIntValue("id"));
            e.put("title", t.getString("title"));
            e.put("desc", t.getString("content"));
            JSONObject author = store.find("users", "id", t.get("user_id"));
            e.put("user_name", author == null ? "" : author.getString("username"));
            e.put("direct", "talvaza://thread?tid=" + t.getIntValue("id"));
            e.put("need_login", 0);
            entries.add(e);
        }
        for (Object o : store.table("home_links")) {
            if (tab == null || tab.getIntValue("fid") == 0) {
                entries.add((JSONObject) o);
            }
        }
        JSONArray feed = new JSONArray();
        int from = Math.max(0, (page - 1) * PAGE_SIZE);
        for (int i = from; i < Math.min(entries.size(), from + PAGE_SIZE); i++) {
            JSONObject item = new JSONObject(true);
            item.put("id", entries.get(i).getIntValue("id"));
            item.put("type", 114);
            item.put("data", entries.get(i));
            feed.add(item);
        }
        JSONObject ext = new JSONObject(true);
        ext.put("weather", store.table("weather").isEmpty() ? 0 : 1);
        ext.put("share_url", "");
        ext.put("float_btn", floatButton(store));
        JSONObject data = new JSONObject(true);
        JSONArray top = new JSONArray();
        JSONObject weather = store.find("weather", "city_name", city);
        if (weather != null && page == 1) {
            JSONObject module = new JSONObject(true);
            module.put("type", 1101);
            module.put("data", weather);
            top.add(module);
        }
        data.put("top", top);
        data.put("head", tab == null && page == 1 ? HomeColumnRoutes.homeModules(store) : new JSONArray());
        data.put("feed", feed);
        data.put("cursor", from + feed.size());
        data.put("ext", ext);
        return data;
    }
}
