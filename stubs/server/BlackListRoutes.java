// Stand-in for the forum server (see ForumServer): the signed-in user's black list. black-add and
// black-remove change the user's "blacks" (uids); black-list answers them, 20 a page, as
// {uid, username, avatar}.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public final class BlackListRoutes {
    private static final int PAGE = 20;

    private BlackListRoutes() {
    }

    private static JSONArray blacks(JSONObject user) {
        JSONArray blacks = user.getJSONArray("blacks");
        if (blacks == null) {
            blacks = new JSONArray();
            user.put("blacks", blacks);
        }
        return blacks;
    }

    public static void register(ForumServer s) {
        ForumStore store = s.store();

        s.route("user/black-add", req -> {
            JSONObject user = UserRoutes.current(store, req);
            if (user == null) {
                return ForumServer.error(UserRoutes.ERR_NOT_LOGGED_IN, "not logged in");
            }
            int uid = req.intParam("badman_id", 0);
            if (store.find("users", "id", uid) == null) {
                return ForumServer.error(UserRoutes.ERR_USER, "no such user");
            }
            if (!blacks(user).contains(uid)) {
                blacks(user).add(uid);
            }
            return ForumServer.ok(null);
        });

        s.route("user/black-remove", req -> {
            JSONObject user = UserRoutes.current(store, req);
            if (user == null) {
                return ForumServer.error(UserRoutes.ERR_NOT_LOGGED_IN, "not logged in");
            }
            blacks(user).remove(Integer.valueOf(req.intParam("badman_id", 0)));
            return ForumServer.ok(null);
        });

        s.route("user/black-list", req -> {
            JSONObject user = UserRoutes.current(store, req);
            if (user == null) {
                return ForumServer.error(UserRoutes.ERR_NOT_LOGGED_IN, "not logged in");
            }
            int page = Math.max(1, req.intParam("page", 1));
            JSONArray list = new JSONArray();
            JSONArray blacks = blacks(user);
            for (int i = (page - 1) * PAGE; i < Math.min(blacks.size(), page * PAGE); i++) {
                JSONObject bad = store.find("users", "id", blacks.get(i));
                if (bad == null) {
                    continue;
                }
                JSONObject row = new JSONObject(true);
                row.put("uid", bad.getIntValue("id"));
                row.put("username", bad.getString("username"));
                row.put("avatar", bad.getString("avatar"));
                list.add(row);
            }
            return ForumServer.ok(list);
        });
    }
}
