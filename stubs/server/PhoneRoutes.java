// Stand-in for the forum server (see ForumServer): phone verification codes. A code is issued per
// phone and kind (six digits, valid for five minutes, a new one replaces the old), checked once by
// the step of its kind, and a wrong or expired one, or one of another kind, is refused. Sending the SMS is itself a stand-in: the text is printed on the
// console as "SMS to <phone>: <code>", where the phone's owner reads it. Codes are kept in the
// store's verify_codes table. Types: 1 register, 2 SMS login, 3 find password, 4 bind phone.
package server;

import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;

public final class PhoneRoutes {
    public static final long CODE_VALID_MILLIS = 5 * 60 * 1000;
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String NO_USER = "该手机号尚未注册";

    private PhoneRoutes() {
    }

    public static void register(ForumServer s) {
        ForumStore store = s.store();

        s.route("user/send-verify-code", req -> {
            String phone = req.param("phone", "").trim();
            int type = req.intParam("type", 0);
            if (!phone.matches("\\d{5,15}")) {
                return ForumServer.error(UserRoutes.ERR_USER, "请输入正确的手机号");
            }
            boolean taken = store.find("users", "phone", phone) != null;
            if ((type == 1 || type == 4) && taken) {
                return ForumServer.error(UserRoutes.ERR_USER, "该手机号已被绑定");
            }
            if ((type == 2 || type == 3) && !taken) {
                return ForumServer.error(UserRoutes.ERR_USER, NO_USER);
            }
            JSONObject row = codeRow(store, phone, type);
            if (row == null) {
                row = new JSONObject(true);
                row.put("phone", phone);
                row.put("type", type);
                store.insert("verify_codes", row);
            }
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            row.put("code", code);
            row.put("expires", System.currentTimeMillis() + CODE_VALID_MILLIS);
            row.put("checked", false);
            System.out.println("SMS to " + phone + ": " + code);
            return ForumServer.ok("验证码已发送");
        });

        s.route("user/check-verify-code", req -> {
            String refused = useCode(store, req, 1);
            if (refused != null) {
                return ForumServer.error(UserRoutes.ERR_USER, refused);
            }
            // The phone may now be given to user/register once.
            codeRow(store, req.param("phone").trim(), 1).put("checked", true);
            return ForumServer.ok("");
        });

        s.route("user/verifycode-login", req -> {
            JSONObject user = store.find("users", "phone", req.param("phone", "").trim());
            if (user == null) {
                return ForumServer.error(UserRoutes.ERR_USER, NO_USER);
            }
            String refused = useCode(store, req, 2);
            if (refused != null) {
                return ForumServer.error(UserRoutes.ERR_USER, refused);
            }
            return ForumServer.ok(UserRoutes.session(user));
        });

        s.route("user/find-pwd", req -> {
            String password = req.param("password", "");
            if (password.isEmpty()) {
                return ForumServer.error(UserRoutes.ERR_USER, "密码不能为空");
            }
            JSONObject user = store.find("users", "phone", req.param("phone", "").trim());
            if (user == null) {
                return ForumServer.error(UserRoutes.ERR_USER, NO_USER);
            }
            String refused = useCode(store, req, 3);
            if (refused != null) {
                return ForumServer.error(UserRoutes.ERR_USER, refused);
            }
            user.put("password_sha256", UserRoutes.sha256(password));
            return ForumServer.ok("");
        });

        s.route("user/change-mobile", req -> {
            JSONObject user = UserRoutes.current(store, req);
            if (user == null) {
                return ForumServer.error(UserRoutes.ERR_NOT_LOGGED_IN, "not logged in");
            }
            String refused = useCode(store, req, 4);
            if (refused != null) {
                return ForumServer.error(UserRoutes.ERR_USER, refused);
            }
            user.put("phone", req.param("phone").trim());
            return ForumServer.ok("");
        });
    }

    /** The code row of a phone for one kind, or null. */
    private static JSONObject codeRow(ForumStore store, String phone, int type) {
        for (Object o : store.table("verify_codes")) {
            JSONObject row = (JSONObject) o;
            if (phone.equals(row.getString("phone")) && row.getIntValue("type") == type) {
                return row;
            }
        }
        return null;
    }

    /**
     * Checks the request's phone and code against the code sent for that kind and uses it up;
     * answers why it is refused, or null.
     */
    private static String useCode(ForumStore store, Req req, int type) {
        JSONObject row = codeRow(store, req.param("phone", "").trim(), type);
        if (row == null || row.getString("code") == null) {
            return "请先获取验证码";
        }
        if (System.currentTimeMillis() > row.getLongValue("expires")) {
            row.remove("code");
            return "验证码已过期，请重新获取";
        }
        if (!row.getString("code").equals(req.param("code", "").trim())) {
            return "验证码错误";
        }
        row.remove("code");
        return null;
    }

    /** Whether the phone passed user/check-verify-code; the pass is used up. */
    static boolean takeCheckedPhone(ForumStore store, String phone) {
        JSONObject row = codeRow(store, phone, 1);
        if (row == null || !row.getBooleanValue("checked")) {
            return false;
        }
        row.put("checked", false);
        return true;
    }
}
