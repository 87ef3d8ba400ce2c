// Stand-in for the forum server (see ForumServer): the column feeds of channel tabs (home/tab-data
// for a tab with a column type or a source table: info flow, special topic with its own tabs,
// activities), ten entries a page from the tab's source table; and the module rows of the home
// feed's first page (a big-picture banner of the home_banners rows, a card row of the home_cards
// rows, the ad slot home_ad_slot, an icon grid of the home_icons rows). HomeRoutes hands these requests over. Also the special topics (subject/index).
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public final class HomeColumnRoutes {
    private HomeColumnRoutes() {
    }

    /**
     * subject/index: a special topic (subjects row by sid) as a type 2 column, or one of its tabs
     * when tab_id names one. (home/tab-data is HomeRoutes' route, which asks {@link #columnTab}.)
     */
    public static void register(ForumServer s) {
        ForumStore store = s.store();
        s.route("subject/index", req -> {
            JSONObject subject = store.find("subjects", "id", req.intParam("sid", 0));
            if (subject == null) {
                return ForumServer.error(1, "no subject " + req.param("sid", ""));
            }
            JSONObject tab = subject;
            for (Object o : subject.getJSONArray("tabs")) {
                if (((JSONObject) o).getIntValue("tab_id") == req.intParam("tab_id", 0)) {
                    tab = (JSONObject) o;
                }
            }
            return ForumServer.ok(columnData(store, tab, req.intParam("page", 1)));
        });
    }

    /** The column tab (or special-topic sub-tab) with this id in any channel, or null. */
    static JSONObject columnTab(ForumStore store, int tabId) {
        for (Object c : store.table("channels")) {
            JSONArray tabs = ((JSONObject) c).getJSONArray("tabs");
            for (Object o : tabs == null ? new JSONArray() : tabs) {
                JSONObject tab = (JSONObject) o;
                if (tab.getIntValue("tab_id") == tabId && tab.containsKey("source")) {
                    return tab;
                }
                JSONArray sub = tab.getJSONArray("tabs");
                for (Object so : sub == null ? new JSONArray() : sub) {
                    if (((JSONObject) so).getIntValue("tab_id") == tabId) {
                        return (JSONObject) so;
                    }
                }
            }
        }
        return null;
    }

    /**
     * One page of a column: its source table's rows as type 114 entries, newest first; a special
     * topic (type 2) also names its tabs, and its own rows come as its head modules on page 1.
     */
    static JSONObject columnData(ForumStore store, JSONObject tab, int page) {
        JSONArray rows = store.table(tab.getString("source"));
        JSONArray items = new JSONArray();
        int from = Math.max(0, (page - 1) * HomeRoutes.PAGE_SIZE);
        for (int i = rows.size() - 1 - from; i >= 0 && i > rows.size() - 1 - from - HomeRoutes.PAGE_SIZE; i--) {
            JSONObject item = new JSONObject(true);
            item.put("id", rows.getJSONObject(i).getIntValue("id"));
            item.put("type", 114);
            item.put("data", rows.getJSONObject(i));
            items.add(item);
        }
        JSONObject ext = new JSONObject(true);
        ext.put("share_url", "");
        ext.put("float_btn", HomeRoutes.floatButton(store));
        JSONArray subTabs = new JSONArray();
        JSONObject data = new JSONObject(true);
        data.put("top", new JSONArray());
        if (tab.getIntValue("type") == 2) {
            for (Object o : tab.getJSONArray("tabs")) {
                JSONObject sub = new JSONObject(true);
                sub.put("tab_id", ((JSONObject) o).getIntValue("tab_id"));
                sub.put("tab_name", ((JSONObject) o).getString("tab_name"));
                subTabs.add(sub);
            }
            data.put("head", page == 1 ? items : new JSONArray());
            data.put("feed", new JSONArray());
        } else {
            data.put("head", new JSONArray());
            data.put("feed", items);
        }
        ext.put("tabs", subTabs);
        data.put("cursor", from + items.size());
        data.put("ext", ext);
        return data;
    }

    /** The module rows of the home feed: a big-picture banner, a card row, an ad slot (its cloud ad position) and an icon grid, each when it has rows. */
    static JSONArray homeModules(ForumStore store) {
        JSONArray modules = new JSONArray();
        JSONArray banners = store.table("home_banners");
        if (!banners.isEmpty()) {
            modules.add(module(2103, "Highlights", banners));
        }
        JSONArray cards = store.table("home_cards");
        if (!cards.isEmpty()) {
            modules.add(module(204, "Recommended", cards));
        }
        Object adSlot = store.value("home_ad_slot");
        if (adSlot != null) {
            JSONObject module = new JSONObject(true);
            module.put("id", 510);
            module.put("type", 510);
            module.put("data", adSlot);
            modules.add(module);
        }
        JSONArray icons = store.table("home_icons");
        if (!icons.isEmpty()) {
            modules.add(module(320, "Services", icons));
        }
        return modules;
    }

    private static JSONObject module(int type, String title, JSONArray rows) {
        JSONArray items = new JSONArray();
        for (Object o : rows) {
            JSONObject item = new JSONObject(true);
            item.putAll((JSONObject) o);
            item.put("icon", ForumServer.get().url() + item.getString("icon"));
            items.add(item);
        }
        JSONObject data = new JSONObject(true);
        data.put("title", title);
        data.put("show_title", 1);
        data.put("style", 1);
        data.put("items", items);
        JSONObject module = new JSONObject(true);
        module.put("id", type);
        module.put("type", type);
        module.put("data", data);
        return module;
    }
}
