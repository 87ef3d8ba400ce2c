// Stand-in for the forum server (see ForumServer): the login page's extra endpoints. init/login
// answers no find-password link (the app's own recovery flow is used); user/third-login answers
// 1008 (no account bound to that open id): no route here binds open ids to users. init/avatar
// lists the seed's default avatars for a gender (as storage file URLs) and the register button text.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public final class LoginRoutes {
    public static final int ERR_NOT_BOUND = 1008;

    private LoginRoutes() {
    }

    public static void register(ForumServer s) {
        s.route("init/login", req -> {
            JSONObject data = new JSONObject(true);
            data.put("find_pwd", "");
            return ForumServer.ok(data);
        });

        s.route("init/avatar", req -> {
            int gender = req.intParam("gender", 0);
            JSONArray avatars = new JSONArray();
            for (Object o : s.store().table("default_avatars")) {
                JSONObject row = (JSONObject) o;
                if (row.getIntValue("gender") == gender) {
                    avatars.add(s.url() + "storage/file/" + row.getString("key"));
                }
            }
            JSONObject data = new JSONObject(true);
            data.put("avatars", avatars);
            data.put("register_text", s.store().value("register_text"));
            return ForumServer.ok(data);
        });

        s.route("user/third-login", req -> {
            return ForumServer.error(ERR_NOT_BOUND, "该账号尚未绑定，请先完善资料");
        });
    }
}
