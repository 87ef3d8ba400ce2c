package app.forum.core.util;

import android.content.Context;

import com.wangjing.dbhelper.model.UserDataEntity;

import app.base.data.DbManager;
import app.prefs.PrefsStore;

/** Saves a signed-in user as the current one, with the way they signed in. */
public class LoginHelper {
    public static final String KEY_LOGIN_TYPE = "login_type";

    public static void saveLogin(Context context, UserDataEntity data, String loginType) {
        DbManager.getInstance().saveUserData(data);
        PrefsStore.getInstance().putString(KEY_LOGIN_TYPE, loginType);
    }
}
