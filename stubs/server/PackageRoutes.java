// Stand-in for the forum server (see ForumServer): red packets. A packet (table "packets": sum in
// cents, num of shares, msg, sender uid, the receipts so far) is opened by package/open: each
// signed-in user other than the sender gets one share once (the shares are equal, the last one
// takes the rest of the cents), which is added to the user's wallet balance (wallet/account).
// Answers status 1 (received, msg "x.xx元"), 2 (this user has it already), 3 (none left),
// 4 (expired). A packet won in an activity (table "user_envelopes": uid, envelope_id, name, source,
// status as the app's list shows it, real_code) that waits for its owner (status 4) is confirmed by
// evnelope/confirm-receive (user_envelope_id, code: a real_code of 0 needs none), and is then
// received (status 5).
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public final class PackageRoutes {
    static final int ERR_NO_PACKET = 2010;
    static final int ERR_NOT_WAITING = 2011;
    static final int ERR_WRONG_CODE = 2012;

    private PackageRoutes() {
    }

    public static void register(ForumServer s) {
        ForumStore store = s.store();

        s.route("package/open", req -> {
            JSONObject user = UserRoutes.current(store, req);
            if (user == null) {
                return ForumServer.error(UserRoutes.ERR_NOT_LOGGED_IN, "not logged in");
            }
            synchronized (store) {
                JSONObject packet = store.find("packets", "id", req.intParam("package_id", 0));
                if (packet == null) {
                    return ForumServer.error(ERR_NO_PACKET, "no such red packet");
                }
                JSONArray receipts = packet.getJSONArray("receipts");
                if (receipts == null) {
                    receipts = new JSONArray();
                    packet.put("receipts", receipts);
                }
                int uid = user.getIntValue("id");
                JSONObject data = new JSONObject(true);
                data.put("amt", cents(packet.getIntValue("sum")));
                for (Object o : receipts) {
                    if (((JSONObject) o).getIntValue("uid") == uid) {
                        data.put("status", 2);
                        data.put("msg", "你已领取过该红包");
                        return ForumServer.ok(data);
                    }
                }
                if (packet.getBooleanValue("expired")) {
                    data.put("status", 4);
                    data.put("msg", "该红包已过期");
                    return ForumServer.ok(data);
                }
                int left = packet.getIntValue("num") - receipts.size();
                int given = 0;
                for (Object o : receipts) {
                    given += ((JSONObject) o).getIntValue("cents");
                }
                if (left <= 0 || uid == packet.getIntValue("uid")) {
                    data.put("status", 3);
                    data.put("msg", left <= 0 ? "手慢了，红包派完了" : "不能领取自己的红包");
                    return ForumServer.ok(data);
                }
                int remaining = packet.getIntValue("sum") - given;
                int share = left == 1 ? remaining : remaining / left;
                JSONObject receipt = new JSONObject(true);
                receipt.put("uid", uid);
                receipt.put("cents", share);
                receipts.add(receipt);
                user.put("balance_cents", user.getIntValue("balance_cents") + share);
                data.put("status", 1);
                data.put("msg", cents(share) + "元");
                return ForumServer.ok(data);
            }
        });

        s.route("evnelope/confirm-receive", req -> {
            JSONObject user = UserRoutes.current(store, req);
            if (user == null) {
                return ForumServer.error(UserRoutes.ERR_NOT_LOGGED_IN, "not logged in");
            }
            synchronized (store) {
                JSONObject envelope = store.find("user_envelopes", "id", req.intParam("user_envelope_id", 0));
                if (envelope == null || envelope.getIntValue("uid") != user.getIntValue("id")) {
                    return ForumServer.error(ERR_NO_PACKET, "no such red packet");
                }
                if (envelope.getIntValue("status") != 4) {
                    return ForumServer.error(ERR_NOT_WAITING, "该红包无需确认");
                }
                String code = envelope.getString("real_code");
                if (!"0".equals(code) && !code.equals(req.param("code"))) {
                    return ForumServer.error(ERR_WRONG_CODE, "领取码错误");
                }
                envelope.put("status", 5);
                return ForumServer.ok("领取成功");
            }
        });

        s.route("wallet/account", req -> {
            JSONObject user = UserRoutes.current(store, req);
            if (user == null) {
                return ForumServer.error(UserRoutes.ERR_NOT_LOGGED_IN, "not logged in");
            }
            JSONObject data = new JSONObject(true);
            data.put("balance", cents(user.getIntValue("balance_cents")));
            data.put("gold", String.valueOf(user.getIntValue("gold")));
            return ForumServer.ok(data);
        });
    }

    private static String cents(int cents) {
        return String.format(java.util.Locale.ROOT, "%d.%02d", cents / 100, cents % 100);
    }
}
