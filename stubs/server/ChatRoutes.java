// Stand-in for the forum server (see ForumServer): the chat admin's welcome. site/welcome has the
// site's admin chat account (init_index admin_easemob_account) send the signed-in user its
// welcome text through the chat stand-in (com.hyphenate), as the real server does through the
// chat service; the user finds it, unread, in the admin's conversation. user/followers lists the
// signed-in user's contacts (the @ pickers): the users they follow, then their followers.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

public final class ChatRoutes {
    private ChatRoutes() {
    }

    public static void register(ForumServer s) {
        s.route("site/welcome", req -> {
            JSONObject user = UserRoutes.current(s.store(), req);
            if (user == null) {
                return ForumServer.error(UserRoutes.ERR_NOT_LOGGED_IN, "not logged in");
            }
            JSONObject init = (JSONObject) s.store().value("init_index");
            JSONObject about = (JSONObject) s.store().value("about");
            String admin = init.getString("admin_easemob_account");
            EMMessage message = EMMessage.createTxtSendMessage("欢迎来到" + about.getString("name") + "，有问题可以随时找我哦",
                    String.valueOf(user.getIntValue("id")));
            message.setAttribute("from", init.getString("admin_username"));
            message.setAttribute("fheadimg", "");
            EMClient.forUser(admin).chatManager().sendMessage(message);
            return ForumServer.ok(null);
        });

        s.route("user/followers", req -> {
            JSONObject user = UserRoutes.current(s.store(), req);
            if (user == null) {
                return ForumServer.error(UserRoutes.ERR_NOT_LOGGED_IN, "not logged in");
            }
            JSONArray ids = new JSONArray();
            ids.addAll(user.getJSONArray("follows"));
            for (Object id : user.getJSONArray("fans")) {
                if (!ids.contains(id)) {
                    ids.add(id);
                }
            }
            JSONArray list = new JSONArray();
            for (Object id : ids) {
                JSONObject other = s.store().find("users", "id", id);
                if (other != null) {
                    JSONObject contact = new JSONObject(true);
                    contact.put("uid", other.getIntValue("id"));
                    contact.put("nickname", other.getString("username"));
                    contact.put("avatar", other.getString("avatar"));
                    list.add(contact);
                }
            }
            JSONObject data = new JSONObject(true);
            data.put("fixed", new JSONArray());
            data.put("list", list);
            return ForumServer.ok(data);
        });
    }
}
