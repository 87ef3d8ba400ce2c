// Stand-in for the forum server (see ForumServer): what every route answers alike about the user a
// request comes from, in the codes the app reads for any answer (ServerCodeHandler). A request that
// needs a signed-in user and carries no token the server knows gets 2005 (sign in again), whatever
// "not signed in" code its route gives; an action the phone limits cover (phone_limit in
// seed-login.json: post, post_side, comment, a live room's comment too), asked by a user with no
// bound phone, gets 2006 (bind a phone) and is not done.
package server;

import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Session {
    static final int SIGN_IN_AGAIN = 2005;
    static final int BIND_PHONE = 2006;
    private static final List<Integer> NOT_SIGNED_IN = Arrays.asList(UserRoutes.ERR_NOT_LOGGED_IN,
            LiveRoutes.ERR_NOT_LOGGED_IN, PublishRoutes.ERR_LOGIN, PaiRoutes.NOT_SIGNED_IN);
    /** The phone limit each action's route falls under. */
    private static final Map<String, String> LIMITS = new HashMap<>();

    static {
        LIMITS.put("forum/create-thread", "post");
        LIMITS.put("publish/add", "post");
        LIMITS.put("side/create", "post_side");
        LIMITS.put("forum/reply-thread", "comment");
        LIMITS.put("live/room/bullet", "comment");
    }

    private Session() {
    }

    /** The route's answer to the request, or the answer above when the user's state decides it. */
    static Object answer(ForumStore store, Req req, ForumServer.Handler route) throws Exception {
        JSONObject user = UserRoutes.current(store, req);
        JSONObject limits = (JSONObject) store.value("phone_limit");
        String limit = LIMITS.get(req.route);
        if (user != null && limit != null && limits != null && limits.getIntValue(limit) == 1
                && (user.getString("phone") == null || user.getString("phone").isEmpty())) {
            return ForumServer.error(BIND_PHONE, "请先绑定手机号");
        }
        Object answer = route.handle(req);
        if (answer instanceof Map && NOT_SIGNED_IN.contains(((Map<?, ?>) answer).get("ret"))) {
            return ForumServer.error(SIGN_IN_AGAIN, "登录已失效，请重新登录");
        }
        return answer;
    }
}
