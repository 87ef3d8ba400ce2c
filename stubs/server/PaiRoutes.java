// Stand-in for the forum server (see ForumServer): the pai (short post and short video) endpoints.
// side/index lists the posts held in the "sides" table, newest first, ten a page; side/view pages
// through the videos after the one shown (ext.type 2, five a page) and, once they run out, answers
// the most-liked videos as recommendations (ext.type 3); side/create publishes a post for the
// signed-in user; side/like flips the user's like; side/publish-tag-list lists the topics. Each
// post is answered with the viewer's own like (is_liked), its share data and its video's length.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class PaiRoutes {
    static final int PAGE_SIZE = 10;
    static final int VIDEO_PAGE_SIZE = 5;
    /** Feed entry type of a pai post. */
    public static final int TYPE_PAI = 102;
    static final int NOT_SIGNED_IN = 401;

    private PaiRoutes() {
    }

    public static void register(ForumServer s) {
        ForumStore store = s.store();
        s.route("side/index", req -> {
            List<JSONObject> all = newestFirst(store, false);
            int page = Math.max(1, req.intParam("page", 1));
            int from = (page - 1) * PAGE_SIZE;
            return ForumServer.ok(dataOf(store, all.subList(Math.min(from, all.size()), Math.min(from + PAGE_SIZE, all.size())), from + PAGE_SIZE, 2, UserRoutes.current(store, req)));
        });
        s.route("side/view", req -> {
            int id = req.intParam("id", 0);
            int cursor = req.intParam("cursor", 0);
            JSONObject shown = store.find("sides", "id", id);
            if (shown == null) {
                return ForumServer.error(1, "no pai " + id);
            }
            JSONObject viewer = UserRoutes.current(store, req);
            if (req.intParam("prepare", 0) == 0) {
                List<JSONObject> one = new ArrayList<>();
                one.add(shown);
                return ForumServer.ok(dataOf(store, one, 0, 1, viewer));
            }
            List<JSONObject> videos = new ArrayList<>();
            for (JSONObject side : newestFirst(store, true)) {
                if (side.getIntValue("id") != id) {
                    videos.add(side);
                }
            }
            if (cursor < videos.size()) {
                int to = Math.min(videos.size(), cursor + VIDEO_PAGE_SIZE);
                return ForumServer.ok(dataOf(store, videos.subList(cursor, to), to, 2, viewer));
            }
            List<JSONObject> recommend = newestFirst(store, true);
            recommend.sort(Comparator.comparingInt((JSONObject o) -> o.getIntValue("like_num")).reversed());
            return ForumServer.ok(dataOf(store, recommend.subList(0, Math.min(VIDEO_PAGE_SIZE, recommend.size())), cursor, 3, viewer));
        });
        s.route("side/create", req -> {
            JSONObject user = UserRoutes.current(store, req);
            if (user == null) {
                return ForumServer.error(NOT_SIGNED_IN, "not signed in");
            }
            JSONObject body = req.json();
            JSONObject side = new JSONObject(true);
            side.put("id", nextId(store));
            side.put("user_id", user.getIntValue("id"));
            side.put("content", body.getString("content"));
            side.put("address", body.getString("address"));
            side.put("longitude", body.getString("longitude"));
            side.put("latitude", body.getString("latitude"));
            side.put("like_num", 0);
            side.put("reply_num", 0);
            side.put("liked_by", new JSONArray());
            side.put("attaches", body.getJSONArray("attaches") == null ? new JSONArray() : body.getJSONArray("attaches"));
            side.put("video", body.getJSONObject("video"));
            side.put("at_uid", body.getJSONArray("at_uid"));
            side.put("topics", new JSONArray());
            store.insert("sides", side);
            JSONObject data = new JSONObject(true);
            data.put("id", side.getIntValue("id"));
            data.put("share_url", ForumServer.get().url() + "side/view?id=" + side.getIntValue("id"));
            data.put("share_img", "");
            data.put("direct", "talvaza://pai?id=" + side.getIntValue("id"));
            return ForumServer.ok(data);
        });
        s.route("side/like", req -> {
            JSONObject user = UserRoutes.current(store, req);
            if (user == null) {
                return ForumServer.error(NOT_SIGNED_IN, "not signed in");
            }
            JSONObject side = store.find("sides", "id", req.intParam("side_id", 0));
            if (side == null) {
                return ForumServer.error(1, "no pai " + req.param("side_id"));
            }
            JSONArray likedBy = side.getJSONArray("liked_by");
            Integer uid = user.getInteger("id");
            if (likedBy.contains(uid)) {
                likedBy.remove(uid);
                side.put("like_num", side.getIntValue("like_num") - 1);
            } else {
                likedBy.add(uid);
                side.put("like_num", side.getIntValue("like_num") + 1);
            }
            return ForumServer.ok(null);
        });
        s.route("side/publish-tag-list", req -> ForumServer.ok(store.table("side_topics")));
    }

    static int nextId(ForumStore store) {
        int max = 0;
        for (Object o : store.table("sides")) {
            max = Math.max(max, ((JSONObject) o).getIntValue("id"));
        }
        return max + 1;
    }

    /** The posts, newest first; only those with a video when videosOnly. */
    static List<JSONObject> newestFirst(ForumStore store, boolean videosOnly) {
        List<JSONObject> list = new ArrayList<>();
        JSONArray sides = store.table("sides");
        for (int i = sides.size() - 1; i >= 0; i--) {
            JSONObject side = sides.getJSONObject(i);
            if (!videosOnly || side.getJSONObject("video") != null) {
                list.add(side);
            }
        }
        return list;
    }

    /** A post as the app's PaiNewDetailEntity reads it to the viewer (null when signed out): its author shown as the user routes show users. */
    static JSONObject view(ForumStore store, JSONObject side, JSONObject viewer) {
        JSONObject v = new JSONObject(true);
        v.putAll(side);
        v.remove("liked_by");
        v.put("is_liked", viewer != null && side.getJSONArray("liked_by").contains(viewer.getInteger("id")) ? 1 : 0);
        JSONObject author = store.find("users", "id", side.get("user_id"));
        JSONObject shownAuthor = author == null ? null : UserRoutes.view(author);
        if (shownAuthor != null) {
            JSONObject tags = new JSONObject(true);
            tags.put("is_join_meet", 0);
            shownAuthor.put("tags", tags);
        }
        v.put("author", shownAuthor);
        // the fields a list row (InfoFlowPaiHotEntity) reads: title, link to the post, picture sizes and kind
        v.put("title", side.getString("content"));
        v.put("direct", "talvaza://pai?id=" + side.getIntValue("id"));
        boolean video = side.getJSONObject("video") != null;
        v.put("video_time", video ? videoTime(side.getJSONObject("video")) : "");
        JSONArray attaches = new JSONArray();
        JSONArray held = side.getJSONArray("attaches");
        for (int i = 0; held != null && i < held.size(); i++) {
            JSONObject a = new JSONObject(true);
            a.putAll(held.getJSONObject(i));
            a.put("width", a.getIntValue("w"));
            a.put("height", a.getIntValue("h"));
            a.put("type", video && i == 0 ? 2 : 1);
            // an attach holds its stored file's key, as the app sends it: answered as the file's address
            if (!a.getString("url").startsWith("http")) {
                a.put("url", ForumServer.get().url() + "storage/file/" + a.getString("url"));
            }
            // a video's download address, a path on this server in the seed: answered in full
            if (a.containsKey("down_url")) {
                a.put("down_url", ForumServer.get().absolute(a.getString("down_url")));
            }
            attaches.add(a);
        }
        v.put("attaches", attaches);
        JSONObject share = new JSONObject(true);
        share.put("title", side.getString("content"));
        share.put("url", ForumServer.get().url() + "side/view?id=" + side.getIntValue("id"));
        share.put("image", attaches.isEmpty() ? "" : attaches.getJSONObject(0).getString("url"));
        share.put("direct", v.getString("direct"));
        v.put("share", share);
        return v;
    }

    /** A video's length as mm:ss: the one stored with it (time_length, ms, as the app sends it). */
    static String videoTime(JSONObject video) {
        long ms = video.getLongValue("time_length");
        return String.format("%02d:%02d", ms / 60000, ms / 1000 % 60);
    }

    static JSONObject dataOf(ForumStore store, List<JSONObject> sides, int cursor, int extType, JSONObject viewer) {
        JSONArray feed = new JSONArray();
        for (JSONObject side : sides) {
            JSONObject item = new JSONObject(true);
            item.put("id", side.getIntValue("id"));
            item.put("type", TYPE_PAI);
            item.put("data", view(store, side, viewer));
            feed.add(item);
        }
        JSONObject ext = new JSONObject(true);
        ext.put("type", extType);
        JSONObject data = new JSONObject(true);
        data.put("top", new JSONArray());
        data.put("head", new JSONArray());
        data.put("feed", feed);
        data.put("cursor", cursor);
        data.put("ext", ext);
        return data;
    }
}
