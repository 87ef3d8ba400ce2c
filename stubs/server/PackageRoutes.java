// Stand-in for the forum server (see ForumServer): red packets. A packet (table "packets": sum in
// cents, num of shares, msg, sender uid, the receipts so far) is opened by package/open: each
// signed-in user other than the sender gets one share once (the shares are equal, the last one
// takes the rest of the cents), which is added to the user's wallet balance (wallet/account).
// Answers status 1 (received, msg "x.xx元"), 2 (this user has it already), 3 (none left),
// 4 (expired). package/detail-v2 (package_id, page) answers a packet's total, count and what is
// left, and ten a page of the shares taken (who, how much, when). A seeded packet with a "to" uid
// was sent before in a chat: on start its sender's chat account sends that user the packet's
// message (the chat stand-in, com.hyphenate), as the app does after paying for one. A packet won in an activity (table "user_envelopes": uid, envelope_id, name, source,
// status as the app's list shows it, real_code) that waits for its owner (status 4) is confirmed by
// evnelope/confirm-receive (user_envelope_id, code: a real_code of 0 needs none), and is then
// received (status 5).
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class PackageRoutes {
    static final int ERR_NO_PACKET = 2010;
    static final int ERR_NOT_WAITING = 2011;
    static final int ERR_WRONG_CODE = 2012;
    static final int DETAIL_PAGE_SIZE = 10;

    private PackageRoutes() {
    }

    public static void register(ForumServer s) {
        ForumStore store = s.store();
        sendChatPackets(store);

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
                receipt.put("time", System.currentTimeMillis() / 1000);
                receipts.add(receipt);
                user.put("balance_cents", user.getIntValue("balance_cents") + share);
                data.put("status", 1);
                data.put("msg", cents(share) + "元");
                return ForumServer.ok(data);
            }
        });

        s.route("package/detail-v2", req -> {
            synchronized (store) {
                JSONObject packet = store.find("packets", "id", req.intParam("package_id", 0));
                if (packet == null) {
                    return ForumServer.error(ERR_NO_PACKET, "no such red packet");
                }
                JSONArray receipts = packet.getJSONArray("receipts") == null ? new JSONArray() : packet.getJSONArray("receipts");
                int given = 0;
                for (Object o : receipts) {
                    given += ((JSONObject) o).getIntValue("cents");
                }
                JSONArray list = new JSONArray();
                int from = (Math.max(1, req.intParam("page", 1)) - 1) * DETAIL_PAGE_SIZE;
                for (int i = from; i < Math.min(receipts.size(), from + DETAIL_PAGE_SIZE); i++) {
                    JSONObject receipt = receipts.getJSONObject(i);
                    JSONObject user = store.find("users", "id", receipt.getIntValue("uid"));
                    JSONObject row = new JSONObject(true);
                    row.put("username", user == null ? "" : user.getString("username"));
                    row.put("amt", cents(receipt.getIntValue("cents")));
                    row.put("time", new SimpleDateFormat("MM-dd HH:mm").format(new Date(receipt.getLongValue("time") * 1000)));
                    list.add(row);
                }
                JSONObject data = new JSONObject(true);
                data.put("sum", cents(packet.getIntValue("sum")));
                data.put("num", packet.getIntValue("num"));
                data.put("left_sum", cents(packet.getIntValue("sum") - given));
                data.put("left_num", packet.getIntValue("num") - receipts.size());
                data.put("list", list);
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

    /** The seeded packets sent before in a chat (with a "to" uid) reach that user's chat. */
    private static void sendChatPackets(ForumStore store) {
        for (Object o : store.table("packets")) {
            JSONObject packet = (JSONObject) o;
            if (packet.containsKey("to")) {
                JSONObject sender = store.find("users", "id", packet.getIntValue("uid"));
                EMMessage message = EMMessage.createTxtSendMessage(packet.getString("msg"), packet.getString("to"));
                message.setAttribute("from", sender.getString("username"));
                message.setAttribute("fheadimg", sender.getString("avatar"));
                org.json.JSONObject ext = new org.json.JSONObject();
                try {
                    ext.put("red_packet_id", packet.getIntValue("id"));
                    ext.put("red_packet_msg", packet.getString("msg"));
                    ext.put("red_packet_status", 0);
                } catch (org.json.JSONException e) {
                    throw new IllegalStateException(e);
                }
                message.setAttribute("red_packet", ext);
                EMClient.forUser(sender.getString("id")).chatManager().sendMessage(message);
            }
        }
    }

    private static String cents(int cents) {
        return String.format(java.util.Locale.ROOT, "%d.%02d", cents / 100, cents % 100);
    }
}
