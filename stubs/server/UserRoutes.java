// Stand-in for the forum server (see ForumServer): user accounts. Register and password login
// (passwords kept as SHA-256), bearer tokens, profile read and update, a user's page (user/profile:
// its header module and the gifts they received), follow. A session answer carries the user's chat
// account (the user id) and its chat password, made once per user.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public final class UserRoutes {
    public static final int ERR_USER = 1;
    public static final int ERR_NOT_LOGGED_IN = 1001;

    private UserRoutes() {
    }

    public static void register(ForumServer s) {
        ForumStore store = s.store();

        s.route("user/register", req -> {
            String username = req.param("username");
            String password = req.param("password");
            if (username == null || username.trim().isEmpty() || password == null || password.isEmpty()) {
                return ForumServer.error(ERR_USER, "username and password are required");
            }
            if (store.find("users", "username", username) != null) {
                return ForumServer.error(ERR_USER, "username already taken");
            }
            String phone = req.param("phone", "");
            if (!phone.isEmpty() && !PhoneRoutes.takeCheckedPhone(store, phone)) {
                return ForumServer.error(ERR_USER, "手机号未验证");
            }
            JSONObject user = new JSONObject(true);
            user.put("username", username);
            user.put("password_sha256", sha256(password));
            user.put("avatar", req.param("avatar", ""));
            user.put("gender", req.intParam("gender", 0));
            user.put("phone", phone);
            user.put("sign", "");
            user.put("follows", new JSONArray());
            user.put("fans", new JSONArray());
            store.insert("users", user);
            return ForumServer.ok(session(user));
        });

        s.route("user/login", req -> {
            JSONObject user = store.find("users", "username", req.param("username"));
            if (user == null) {
                return ForumServer.error(ERR_USER, "no such user");
            }
            if (!sha256(req.param("password", "")).equals(user.getString("password_sha256"))) {
                return ForumServer.error(ERR_USER, "wrong password");
            }
            return ForumServer.ok(session(user));
        });

        ForumServer.Handler profile = req -> {
            int uid = req.intParam("uid", req.intParam("user_id", 0));
            JSONObject user = uid > 0 ? store.find("users", "id", uid) : current(store, req);
            if (user == null) {
                return uid > 0 ? ForumServer.error(ERR_USER, "no such user")
                        : ForumServer.error(ERR_NOT_LOGGED_IN, "not logged in");
            }
            return ForumServer.ok(view(user));
        };
        // A user's page: the person header module (134) built from the stored user, for any uid, and
        // the gifts given to them (136) when there are any.
        s.route("user/profile", req -> {
            JSONObject user = store.find("users", "id", req.intParam("uid", 0));
            if (user == null) {
                return ForumServer.error(ERR_USER, "no such user");
            }
            JSONObject head = new JSONObject(true);
            head.put("uid", user.getIntValue("id"));
            head.put("username", user.getString("username"));
            head.put("avatar", user.getString("avatar"));
            head.put("signature", user.getString("sign"));
            head.put("follow_num", user.getJSONArray("follows").size());
            head.put("fans_num", user.getJSONArray("fans").size());
            JSONObject header = new JSONObject(true);
            header.put("cover", 0);
            header.put("remark_name", "");
            header.put("user", head);
            JSONObject module = new JSONObject(true);
            module.put("type", 134);
            module.put("data", header);
            JSONObject data = new JSONObject(true);
            data.put("ext", new JSONObject());
            data.put("top", new JSONArray());
            JSONArray modules = new JSONArray();
            modules.add(module);
            JSONArray gifts = receivedGifts(store, user.getIntValue("id"));
            if (!gifts.isEmpty()) {
                JSONObject received = new JSONObject(true);
                received.put("title", "收到的礼物");
                received.put("items", gifts);
                modules.add(new JSONObject(true).fluentPut("type", 136).fluentPut("data", received));
            }
            data.put("head", modules);
            return ForumServer.ok(data);
        });
        s.route("user/view", profile);
        s.route("user/get-user-info", profile);

        s.route("user/update", req -> {
            JSONObject user = current(store, req);
            if (user == null) {
                return ForumServer.error(ERR_NOT_LOGGED_IN, "not logged in");
            }
            for (String field : new String[]{"avatar", "sign", "phone"}) {
                if (req.param(field) != null) {
                    user.put(field, req.param(field));
                }
            }
            if (req.param("gender") != null) {
                user.put("gender", req.intParam("gender", 0));
            }
            return ForumServer.ok(view(user));
        });

        s.route("user/follow", req -> {
            JSONObject user = current(store, req);
            if (user == null) {
                return ForumServer.error(ERR_NOT_LOGGED_IN, "not logged in");
            }
            JSONObject other = store.find("users", "id", req.intParam("follower_id", 0));
            if (other == null) {
                return ForumServer.error(ERR_USER, "no such user");
            }
            boolean follow = req.intParam("follow", 1) == 1;
            JSONArray follows = user.getJSONArray("follows");
            JSONArray fans = other.getJSONArray("fans");
            follows.remove(other.getInteger("id"));
            fans.remove(user.getInteger("id"));
            if (follow) {
                follows.add(other.getInteger("id"));
                fans.add(user.getInteger("id"));
            }
            return ForumServer.ok(follow ? 1 : 0);
        });
    }

    /** The user whose token the request carries (Authorization: Bearer, or a token parameter), or null. */
    public static JSONObject current(ForumStore store, Req req) {
        String token = req.bearer() != null ? req.bearer() : req.param("token");
        return token == null ? null : store.find("users", "token", token);
    }

    /** A new token for the user and the user's data as login and register answer it. */
    static JSONObject session(JSONObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        user.put("token", token);
        if (user.getString("easemob") == null) {
            user.put("easemob", UUID.randomUUID().toString().replace("-", ""));
        }
        JSONObject data = view(user);
        data.put("bearer_token", token);
        data.put("easeaccount", String.valueOf(user.getIntValue("id")));
        data.put("easemob", user.getString("easemob"));
        return data;
    }

    /** What the server shows of a user: never the password or the token. */
    public static JSONObject view(JSONObject user) {
        JSONObject v = new JSONObject(true);
        v.put("user_id", user.getIntValue("id"));
        v.put("uid", user.getIntValue("id"));
        v.put("username", user.getString("username"));
        v.put("avatar", user.getString("avatar"));
        v.put("gender", user.getIntValue("gender"));
        v.put("phone", user.getString("phone"));
        v.put("sign", user.getString("sign"));
        v.put("follow_num", user.getJSONArray("follows").size());
        v.put("fans_num", user.getJSONArray("fans").size());
        return v;
    }

    static String sha256(String text) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The gifts given to a user (gift_sends), one item a gift with its picture and how many came. */
    private static JSONArray receivedGifts(ForumStore store, int uid) {
        Map<Integer, Integer> counts = new LinkedHashMap<>();
        for (Object o : store.table("gift_sends")) {
            JSONObject send = (JSONObject) o;
            if (send.getIntValue("to_uid") == uid) {
                counts.merge(send.getInteger("gid"), send.getIntValue("num"), Integer::sum);
            }
        }
        JSONArray items = new JSONArray();
        for (Map.Entry<Integer, Integer> e : counts.entrySet()) {
            JSONObject gift = store.find("gifts", "gid", e.getKey());
            if (gift != null) {
                items.add(new JSONObject(true).fluentPut("name", gift.getString("name") + " ×" + e.getValue())
                        .fluentPut("cover", GiftRoutes.cover(gift)));
            }
        }
        return items;
    }
}
