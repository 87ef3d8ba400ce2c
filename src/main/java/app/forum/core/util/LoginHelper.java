package app.forum.core.util;

import android.content.Context;

import com.wangjing.dbhelper.model.UserDataEntity;

import app.base.data.DbManager;

/** Saves a signed-in user as the current one (loginType names the way they signed in). */
public class LoginHelper {

    public static void saveLogin(Context context, UserDataEntity data, String loginType) {
        DbManager.getInstance().saveUserData(data);
    }
}
