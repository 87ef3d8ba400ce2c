// Stand-in for the forum server (see ForumServer): the tribe page. tribe/my-tribe-status answers
// the tribe the signed-in user belongs to (tribe_id 0 and the store's alert when none, or when not
// signed in); tribe/index answers a tribe's header (its notice as the head module, its title and
// tabs) when subject_id is empty,
// and otherwise one page (ten) of the posts the store holds under that tab, as thread list items (111-113).
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public final class TribeRoutes {
    static final int PAGE_SIZE = 10;

    private TribeRoutes() {
    }

    public static void register(ForumServer s) {
        ForumStore store = s.store();
        s.route("tribe/my-tribe-status", req -> {
            JSONObject user = UserRoutes.current(store, req);
            JSONObject data = new JSONObject(true);
            int tribeId = 0;
            for (Object o : store.table("tribes")) {
                JSONObject tribe = (JSONObject) o;
                if (user != null && tribe.getJSONArray("members").contains(user.getIntValue("id"))) {
                    tribeId = tribe.getIntValue("id");
                    break;
                }
            }
            data.put("tribe_id", tribeId);
            data.put("alert_obj", tribeId == 0 ? store.value("tribe_alert") : null);
            return ForumServer.ok(data);
        });
        s.route("tribe/index", req -> {
            JSONObject tribe = store.find("tribes", "id", req.intParam("tribe_id", 0));
            if (tribe == null) {
                return ForumServer.error(1, "no such tribe");
            }
            String subject = req.param("subject_id", "");
            JSONObject ext = new JSONObject(true);
            ext.put("title", tribe.getString("title"));
            ext.put("tabs", tribe.getJSONArray("tabs"));
            JSONArray head = new JSONArray();
            JSONArray feed = new JSONArray();
            int cursor = 0;
            if (subject.isEmpty()) {
                head.add(item(tribe.getJSONObject("notice")));
            } else {
                JSONArray posts = new JSONArray();
                for (Object o : store.table("tribe_posts")) {
                    JSONObject p = (JSONObject) o;
                    if (p.getIntValue("tribe_id") == tribe.getIntValue("id") && subject.equals(p.getString("tab_id"))) {
                        posts.add(p);
                    }
                }
                int from = Math.max(0, (req.intParam("page", 1) - 1) * PAGE_SIZE);
                for (int i = from; i < Math.min(posts.size(), from + PAGE_SIZE); i++) {
                    feed.add(item(posts.getJSONObject(i)));
                }
                cursor = from + feed.size();
            }
            JSONObject data = new JSONObject(true);
            data.put("top", new JSONArray());
            data.put("head", head);
            data.put("feed", feed);
            data.put("cursor", cursor);
            data.put("ext", ext);
            return ForumServer.ok(data);
        });
    }

    /** A list item the tribe lists draw: 111 with no images, 112 with one or two, 113 with three or more (their addresses made absolute). */
    private static JSONObject item(JSONObject post) {
        JSONObject data = JSONObject.parseObject(post.toJSONString());
        JSONArray attaches = data.getJSONArray("attaches") == null ? new JSONArray() : data.getJSONArray("attaches");
        ForumServer.get().absolute(attaches);
        JSONObject item = new JSONObject(true);
        item.put("id", post.getIntValue("id"));
        item.put("type", attaches.isEmpty() ? 111 : attaches.size() < 3 ? 112 : 113);
        item.put("data", data);
        return item;
    }
}
