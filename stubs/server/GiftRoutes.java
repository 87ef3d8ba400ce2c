// Stand-in for the forum server (see ForumServer): gifts. The gift list (gift/dialog, each gift's
// picture an address of this server), sending one (gift/send: a free gift is given at once; a gold
// or cash gift becomes an unpaid order that the pay screen must settle, so nothing is given) and a
// host's contribution ranking (gift/rank). A gift given in a live room (type 6) is pushed to the
// room's sockets as a -2 message. Rewards: reward/reward keeps what the signed-in user gives to a
// target (a thread), reward/reward-list ranks a target's givers by the sum they gave.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class GiftRoutes {
    public static final int TYPE_LIVE = 6;
    private static final int PAGE = 20;

    private GiftRoutes() {
    }

    public static void register(ForumServer s) {
        ForumStore store = s.store();

        s.route("gift/dialog", req -> {
            JSONObject data = new JSONObject(true);
            JSONArray gifts = new JSONArray();
            for (Object o : store.table("gifts")) {
                JSONObject gift = new JSONObject(true);
                gift.putAll((JSONObject) o);
                gift.put("cover", cover(gift));
                gifts.add(gift);
            }
            data.put("gifts", gifts);
            JSONObject user = UserRoutes.current(store, req);
            data.put("gold", user == null ? "0" : String.valueOf(user.getIntValue("gold")));
            return ForumServer.ok(data);
        });

        s.route("gift/send", req -> {
            JSONObject user = UserRoutes.current(store, req);
            if (user == null) {
                return ForumServer.error(LiveRoutes.ERR_NOT_LOGGED_IN, "not logged in");
            }
            JSONObject gift = store.find("gifts", "gid", req.intParam("gid", 0));
            if (gift == null) {
                return ForumServer.error(LiveRoutes.ERR_LIVE, "no such gift");
            }
            int num = Math.max(1, req.intParam("num", 1));
            JSONObject row = new JSONObject(true);
            row.put("gid", gift.getInteger("gid"));
            row.put("num", num);
            row.put("type", req.intParam("type", 0));
            row.put("target_id", req.intParam("target_id", 0));
            row.put("to_uid", req.intParam("to_uid", 0));
            row.put("from_uid", user.getInteger("id"));
            JSONObject data = new JSONObject(true);
            if (gift.getIntValue("type") != 0) {
                // Paid gifts wait for a payment that the pay stand-in never makes.
                row.put("paid", false);
                store.insert("gift_orders", row);
                data.put("order_id", row.getInteger("id"));
                data.put("is_pay", 1);
                return ForumServer.ok(data);
            }
            store.insert("gift_sends", row);
            data.put("order_id", 0);
            data.put("is_pay", 0);
            if (row.getIntValue("type") == TYPE_LIVE) {
                JSONObject room = store.find("live_rooms", "id", row.getInteger("target_id"));
                if (room != null) {
                    if (!room.getJSONArray("gift_users").contains(user.getInteger("id"))) {
                        room.getJSONArray("gift_users").add(user.getInteger("id"));
                    }
                    JSONObject msg = new JSONObject(true);
                    msg.put("id", row.getInteger("id"));
                    msg.put("room_id", room.getString("room_id"));
                    msg.put("cover", cover(gift));
                    msg.put("num", String.valueOf(num));
                    msg.put("send_hint", "送出" + gift.getString("name"));
                    msg.put("send_user", LiveRoutes.user(store, user, null));
                    LiveRoutes.push(room.getString("room_id"), "-2", msg);
                }
            }
            return ForumServer.ok(data);
        });

        s.route("gift/rank", req -> {
            int uid = req.intParam("uid", 0);
            int type = req.intParam("type", 0);
            int page = Math.max(1, req.intParam("page", 1));
            Map<Integer, Integer> hot = new LinkedHashMap<>();
            for (Object o : store.table("gift_sends")) {
                JSONObject send = (JSONObject) o;
                if (send.getIntValue("to_uid") != uid || send.getIntValue("type") != type) {
                    continue;
                }
                JSONObject gift = store.find("gifts", "gid", send.getInteger("gid"));
                int value = (gift == null ? 0 : gift.getIntValue("hot")) * send.getIntValue("num");
                hot.merge(send.getInteger("from_uid"), value, Integer::sum);
            }
            List<Map.Entry<Integer, Integer>> ranked = new ArrayList<>(hot.entrySet());
            ranked.sort((a, b) -> b.getValue() - a.getValue());
            JSONArray list = new JSONArray();
            for (int i = (page - 1) * PAGE; i < Math.min(ranked.size(), page * PAGE); i++) {
                JSONObject row = new JSONObject(true);
                row.put("floor", i + 1);
                row.put("user", LiveRoutes.user(store, store.find("users", "id", ranked.get(i).getKey()), null));
                row.put("amount", ranked.get(i).getValue() + "人气");
                list.add(row);
            }
            JSONObject data = new JSONObject(true);
            data.put("list", list);
            return ForumServer.ok(data);
        });

        s.route("reward/reward", req -> {
            JSONObject user = UserRoutes.current(store, req);
            if (user == null) {
                return ForumServer.error(LiveRoutes.ERR_NOT_LOGGED_IN, "not logged in");
            }
            double gold = Double.parseDouble(req.param("gold", "0"));
            if (gold <= 0) {
                return ForumServer.error(LiveRoutes.ERR_LIVE, "nothing given");
            }
            JSONObject row = new JSONObject(true);
            row.put("from_uid", user.getInteger("id"));
            row.put("to_uid", req.intParam("touid", 0));
            row.put("target_id", req.intParam("targetid", 0));
            row.put("target_type", req.intParam("targettype", 0));
            row.put("gold", gold);
            row.put("desc", req.param("desc", ""));
            store.insert("rewards", row);
            return ForumServer.ok(new JSONObject());
        });

        s.route("reward/reward-list", req -> {
            int id = req.intParam("id", 0);
            int type = req.intParam("type", 0);
            int page = Math.max(1, req.intParam("page", 1));
            Map<Integer, Double> given = new LinkedHashMap<>();
            for (Object o : store.table("rewards")) {
                JSONObject reward = (JSONObject) o;
                if (reward.getIntValue("target_id") == id && reward.getIntValue("target_type") == type) {
                    given.merge(reward.getInteger("from_uid"), reward.getDoubleValue("gold"), Double::sum);
                }
            }
            List<Map.Entry<Integer, Double>> ranked = new ArrayList<>(given.entrySet());
            ranked.sort((a, b) -> Double.compare(b.getValue(), a.getValue()));
            JSONArray list = new JSONArray();
            for (int i = (page - 1) * PAGE; i < Math.min(ranked.size(), page * PAGE); i++) {
                JSONObject row = new JSONObject(true);
                row.put("floor", i + 1);
                row.put("user", LiveRoutes.user(store, store.find("users", "id", ranked.get(i).getKey()), null));
                row.put("amount", String.format(Locale.ROOT, "%.2f", ranked.get(i).getValue()));
                list.add(row);
            }
            JSONObject data = new JSONObject(true);
            data.put("list", list);
            return ForumServer.ok(data);
        });
    }

    /** A gift's picture as an absolute address of this server (the seed names it by its path). */
    static String cover(JSONObject gift) {
        return ForumServer.get().url() + gift.getString("cover");
    }
}
