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
        s.route("home/tab-data", req -> ForumServer.ok(tabData(store, req.intParam("page", 1))));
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

    /** One page of the feed: type 114 entries for the threads and the home links. */
    static JSONObject tabData(ForumStore store, int page) {
        List<JSONObject> entries = new ArrayList<>();
        JSONArray threads = store.table("threads");
        for (int i = threads.size() - 1; i >= 0; i--) {
            JSONObject t = threads.getJSONObject(i);
            JSONObject e = new JSONObject(true);
            e.put("id", t.getIntValue("id"));
            e.put("title", t.getString("title"));
            e.put("desc", t.getString("content"));
            JSONObject author = store.find("users", "id", t.get("author_id"));
            e.put("user_name", author == null ? "" : author.getString("username"));
            e.put("direct", "talvaza://thread?tid=" + t.getIntValue("id"));
            e.put("need_login", 0);
            entries.add(e);
        }
        for (Object o : store.table("home_links")) {
            entries.add((JSONObject) o);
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
        data.put("top", new JSONArray());
        data.put("head", new JSONArray());
        data.put("feed", feed);
        data.put("cursor", from + feed.size());
        data.put("ext", ext);
        return data;
    }
}
