// Stand-in for the forum server (see ForumServer): the cloud promotion endpoints. cloud-ad/user-info
// registers the device's user report and answers its ad uuid; cloud-ad/request answers the ad the
// store holds for a position type (none: no data; its pictures' addresses made absolute); cloud-ad/click records a click. Answers use the
// cloud-ad shape: code (0 = ok), status, msg, data.
package server;

import com.alibaba.fastjson.JSONObject;

public final class AdRoutes {
    private AdRoutes() {
    }

    private static JSONObject answer(Object data) {
        JSONObject body = new JSONObject(true);
        body.put("code", 0);
        body.put("status", true);
        body.put("msg", "");
        body.put("data", data);
        return body;
    }

    public static void register(ForumServer s) {
        ForumStore store = s.store();
        s.route("cloud-ad/user-info", req -> {
            JSONObject row = new JSONObject(true);
            row.put("umid", req.param("umid", ""));
            row.put("user_id", req.intParam("user_id", 0));
            row.put("city", req.param("city", ""));
            row = store.insert("cloud_ad_users", row);
            JSONObject data = new JSONObject(true);
            data.put("uuid", "ad-" + row.getIntValue("id"));
            return ForumServer.json(200, answer(data));
        });
        s.route("cloud-ad/request", req -> {
            int type = req.intParam("ad_type", 0);
            for (Object o : store.table("cloud_ads")) {
                JSONObject ad = (JSONObject) o;
                if (ad.getIntValue("position_type") == type) {
                    JSONObject shown = JSONObject.parseObject(ad.toJSONString());
                    s.absolute(shown.getJSONArray("attach"));
                    return ForumServer.json(200, answer(shown));
                }
            }
            return ForumServer.json(200, answer(null));
        });
        s.route("cloud-ad/click", req -> {
            JSONObject click = new JSONObject(true);
            click.put("ad_id", req.intParam("ad_id", 0));
            click.put("ad_type", req.intParam("ad_type", 0));
            click.put("page", req.intParam("page", 0));
            click.put("uuid", req.param("uuid", ""));
            store.insert("cloud_ad_clicks", click);
            return ForumServer.json(200, answer(null));
        });
    }
}
