/*
 * Starts the phone-related flows: binding a phone, finding a password, and verifying before
 * setting a pay password. Each flow goes either to the one-click verification screen, with a
 * comeType extra naming the flow, or to its own screen, depending on isSmsVerifyEnabled.
 * startFindPassword first asks the server for a find-password link and opens that link instead
 * when one is set. sendVerifyCode requests a code and puts a 60-second countdown on the button
 * that asked.
 */
package app.common2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.qianfanyun.skinlibrary.ConfigProvider;
import com.talvaza.forum.R;
import com.talvaza.forum.activity.My.BindPhoneActivity;
import com.talvaza.forum.activity.VerifySetPayPwdActivity;
import com.talvaza.forum.activity.login.FindPasswordByPhoneActivity;
import com.talvaza.forum.activity.login.OneClickVerifyPhoneActivity;
import com.talvaza.forum.base.retrofit.BaseEntity;
import com.talvaza.forum.base.retrofit.QfCallback;
import com.talvaza.forum.entity.login.FindPwdEntity;

import java.util.HashMap;
import java.util.Map;

import app.network.RetrofitClient;
import app.network.api.UserService;
import retrofit2.Call;

public class PhoneVerifyHelper {
    public static final String TRUE_STRING = "true";

    /**
     * True only when the config's sms_mode is 1 and the login flag is "1". Any exception along the
     * config chain, such as a missing section, also gives true and so picks the one-click screen.
     */
    public static boolean isSmsVerifyEnabled(Context context) {
        try {
            return 1 == ConfigProvider.getInstance(context).getConfig()
                    .getOther_setting().getSystem().getSms_mode() &&
                    "1".equals(InitDataManager.getInstance().getUmengLoginNum());
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Exact, case-sensitive match against the resource text, so "True" gives false.
     */
    public static boolean hasFindPassword(Context context) {
        if (context.getResources().getString(R.string.has_find_password).equals(TRUE_STRING)) {
            return true;
        } else {
            return false;
        }
    }

    public static void startBindPhone(Context context) {
        if (isSmsVerifyEnabled(context)) {
            Intent intent = new Intent(context, OneClickVerifyPhoneActivity.class);
            // comeType tells the shared one-click screen which flow to continue with.
            intent.putExtra("comeType", "bind_newphone");
            context.startActivity(intent);
        } else {
            context.startActivity(new Intent(context, BindPhoneActivity.class));
        }
    }

    public static void startFindPassword(Context context) {
        // Runs asynchronously, and only onSuc navigates; a non-success reply or a network failure
        // leaves the user where they are.
        RetrofitClient.getInstance().create(UserService.class).getLoginInfo().enqueue(new QfCallback<BaseEntity<FindPwdEntity>>() {
            @Override
            public void onSuc(BaseEntity<FindPwdEntity> data) {
                // An empty find_pwd means no link is set, so an in-app screen is chosen. Otherwise
                // the link is opened with the type_find_password flag.
                if (TextUtils.isEmpty(data.getData().getFind_pwd())) {
                    Intent intent;
                    if (isSmsVerifyEnabled(context)) {
                        intent = new Intent(context, OneClickVerifyPhoneActivity.class);
                        intent.putExtra("comeType", "find_pwd");
                    } else {
                        intent = new Intent(context, FindPasswordByPhoneActivity.class);
                    }

                    context.startActivity(intent);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("type_find_password", true);
                    SessionNavigator.openLinkWithBundle(context, data.getData().getFind_pwd(), bundle);
                }
            }

            @Override
            public void onOtherRet(BaseEntity<FindPwdEntity> data, int code) {

            }

            @Override
            public void onFail(Call<BaseEntity<FindPwdEntity>> call, Throwable error, int id) {

            }

            @Override
            public void onAfter() {

            }
        });

    }

    public static void startVerifySetPayPwd(Context context) {
        if (isSmsVerifyEnabled(context)) {
            Intent intent = new Intent(context, OneClickVerifyPhoneActivity.class);
            intent.putExtra("comeType", "verify_phone_setpaypwd");
            context.startActivity(intent);
        } else {
            context.startActivity(new Intent(context, VerifySetPayPwdActivity.class));
        }
    }

    /**
     * Asks the server to send a code of the given type (1 register, 2 login, 3 find password,
     * 4 bind phone) to the phone. The button waits a minute before it can ask again; a refusal
     * is shown.
     */
    public static void sendVerifyCode(final Context context, String phone, int type, final TextView button) {
        Map<String, Object> body = new HashMap<>();
        body.put("phone", phone);
        body.put("type", type);
        // Disabled before the request so repeated taps send nothing more while it is pending. It
        // is enabled again by a refusal, by a failure, or at the end of the countdown.
        button.setEnabled(false);
        RetrofitClient.getInstance().create(UserService.class).sendVerifyCode(body).enqueue(new QfCallback<BaseEntity<String>>() {
            @Override
            public void onSuc(BaseEntity<String> entity) {
                // Ticks every 1000 ms over 60000 ms and shows whole seconds left; for example,
                // 59400 ms remaining shows "59s".
                new CountDownTimer(60000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        button.setText(millisUntilFinished / 1000 + "s");
                    }

                    @Override
                    public void onFinish() {
                        button.setText("获取验证码");
                        button.setEnabled(true);
                    }
                }.start();
            }

            @Override
            public void onOtherRet(BaseEntity<String> entity, int ret) {
                button.setEnabled(true);
                // The concatenation makes a null text show as "null" instead of being passed on as
                // null.
                Toast.makeText(context, "" + entity.getText(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFail(Call<BaseEntity<String>> call, Throwable error, int id) {
                button.setEnabled(true);
                Toast.makeText(context, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
