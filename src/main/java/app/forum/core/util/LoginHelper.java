/*
 * saveLogin only stores the user entity through DbManager, while signIn runs the whole sign-in
 * sequence on top of it. Order matters in signIn: the user is saved first, and the later steps
 * read the current user from UserManager, not from the data argument.
 */
package app.forum.core.util;

import android.content.Context;

import com.talvaza.forum.activity.LoginActivity;
import com.wangjing.dbhelper.model.UserDataEntity;

import app.base.data.DbManager;
import app.common2.AccountUtils;
import app.common2.InitDataManager;
import app.sdk.core.stats.StatisticsManager;
import app.user.UserManager;

/** Saves a signed-in user as the current one (loginType names the way they signed in). */
public class LoginHelper {

    public static void saveLogin(Context context, UserDataEntity data, String loginType) {
        DbManager.getInstance().saveUserData(data);
    }

    /**
     * Signs the user of a register or code-login answer in as a password login does: saved as the
     * current user, the statistics id, the settings fetched again, the account kept (with its
     * password, when one was typed) and the chat client signed in.
     */
    public static void signIn(Context context, UserDataEntity data, String loginType, String password) {
        saveLogin(context, data, loginType);
        // The id comes from UserManager, not from data, so this step must come after saveLogin has
        // stored the new user.
        StatisticsManager.getInstance().setUserId(String.valueOf(UserManager.getInstance().getUserId()));
        InitDataManager.getInstance().reset();
        // The password may be null or empty when the user typed none, as after a code login.
        AccountUtils.saveAccount(data, password);
        LoginActivity.getImAccount(false);
    }
}
