/*
 * Sends sign-in requests to the WeChat, QQ and Weibo SDKs. Each WeChat request carries a state
 * string telling the answer's receiver where it came from: "from_login" for the login screen,
 * empty otherwise, and "from_h5" for a web page. The QQ and Weibo listeners act only on errors,
 * showing the SDK's message in a toast.
 */
package app.common2;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.sina.weibo.sdk.auth.WbAuthHandler;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.talvaza.forum.R;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

/**
 * Starts a QQ, WeChat or Weibo sign-in for the login screen. WeChat goes through its open SDK
 * (state "from_login"); its answer comes back to the login screen on the bus as ShareArgs. A
 * failed sign-in is shown as a toast.
 */
public class ThirdPartyLogin {

    public static void loginWeixin(Context context, Activity activity, boolean fromLogin) {
        // The last argument turns on the SDK's signature check of the WeChat app; the same app id
        // string is read for creation and registration.
        IWXAPI api = WXAPIFactory.createWXAPI(context, context.getString(R.string.wx_appId), true);
        // Checked before registering, so a device without WeChat gets a toast and no request is
        // sent.
        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, "未安装微信", Toast.LENGTH_SHORT).show();
            return;
        }
        api.registerApp(context.getString(R.string.wx_appId));
        SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo asks WeChat for a grant that covers the user's profile, not only the
        // openid.
        req.scope = "snsapi_userinfo";
        req.state = fromLogin ? "from_login" : "";
        api.sendReq(req);
    }

    public static void loginQq(final Context context, Activity activity, boolean fromLogin) {
        // The "all" scope asks QQ for every permission the app is set up for.
        Tencent.createInstance("", context).login(activity, "all", new IUiListener() {
            @Override
            public void onComplete(Object response) {
            }

            @Override
            public void onError(UiError error) {
                Toast.makeText(context, "QQ登录失败：" + error.errorMessage, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    public static void loginWeibo(final Context context, Activity activity, boolean fromLogin) {
        // Authorization is tied to the given Activity, while toasts use the separate context.
        new WbAuthHandler(activity).authorize(new WbAuthListener() {
            @Override
            public void onComplete(Object token) {
            }

            @Override
            public void onError(String code, String message) {
                Toast.makeText(context, "微博登录失败：" + message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /** The answer to a web page's WeChat sign-in request. */
    public interface LoginCallback {
        void onSuccess(String accessToken, String unionId, String openId);

        void onFailure(String error);
    }

    /**
     * A web page asks for a WeChat sign-in (ShareArgs): without the WeChat app it fails at once;
     * otherwise the request goes to WeChat (state "from_h5"), whose answer comes back through the
     * WeChat entry screen, not this callback.
     */
    public static void login(common.forum.core.event.js.system.ShareArgs args, LoginCallback callback) {
        // Uses the application context, so a web page's request needs no Activity.
        Context context = shared.toolkit.util.AppContext.getContext();
        IWXAPI api = WXAPIFactory.createWXAPI(context, context.getString(R.string.wx_appId), true);
        if (!api.isWXAppInstalled()) {
            callback.onFailure("未安装微信");
            return;
        }
        api.registerApp(context.getString(R.string.wx_appId));
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // A state distinct from the login screen's lets the handler of WeChat's answer tell a web
        // page's request from the login screen's.
        req.state = "from_h5";
        api.sendReq(req);
    }
}
