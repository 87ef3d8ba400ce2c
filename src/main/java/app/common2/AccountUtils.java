/*
 * Keeps one saved login per user id in the UserLoginEntity table. Logins are found by uid, written
 * with insertOrReplace and listed newest first by login time. A saved password stays usable until
 * its last login is ACCOUNT_VALID_MILLIS old, which isAccountExpired checks. saveUserInfo and
 * syncAccountInfo work through DbManager and UserManager, so the database must already be open.
 */
package app.common2;

import android.content.Context;
import android.util.Base64;

import com.greendao.UserLoginEntityDao;
import com.wangjing.dbhelper.model.UserDataEntity;
import com.wangjing.dbhelper.model.UserLoginEntity;

import java.util.List;

import app.base.data.DbManager;
import app.user.UserManager;

/**
 * Accounts signed in on this device (greenDAO UserLoginEntity, password kept Base64-encoded), as
 * the login screen's drop-down lists them, plus the checks the login and register screens ask.
 */
public class AccountUtils {
    /** A saved password is offered again for this long after its last login. */
    public static final long ACCOUNT_VALID_MILLIS = 30L * 24 * 60 * 60 * 1000;

    /** Told how a sync of the signed-in account went. */
    public interface AccountCallback {
        void onStart();

        void onSuccess();

        void onFailure(String code);
    }

    private static UserLoginEntityDao dao() {
        return DbManager.getInstance().getSession().getUserLoginDao();
    }

    /** Saved accounts, the one signed in last first. */
    public static List<UserLoginEntity> getSavedAccounts() {
        return dao().queryBuilder().orderDesc(UserLoginEntityDao.Properties.LoginTime).list();
    }

    private static UserLoginEntity find(int uid) {
        List<UserLoginEntity> found = dao().queryBuilder().where(UserLoginEntityDao.Properties.Uid.eq(uid)).list();
        // Only the first of any matches is used; no match gives null.
        return found.isEmpty() ? null : found.get(0);
    }

    /** Keeps the user's name and password (as typed) with the time of this login. */
    public static void saveAccount(UserDataEntity data, String password) {
        UserLoginEntity entity = find(data.getUser_id());
        // A first login gets a new entity. A later login reuses the stored row, so its key stays
        // the same and insertOrReplace overwrites it.
        if (entity == null) {
            entity = new UserLoginEntity();
            entity.setUid(data.getUser_id());
        }
        entity.setUserName(data.getUsername());
        // NO_WRAP keeps the encoded password on one line; a null password is stored as null.
        entity.setUserPassword(password == null ? null : Base64.encodeToString(password.getBytes(), Base64.NO_WRAP));
        entity.setLoginTime(System.currentTimeMillis());
        dao().insertOrReplace(entity);
    }

    /** Stores the signed-in user's data as the current user. */
    public static void saveUserInfo(UserDataEntity data) {
        DbManager.getInstance().saveUserData(data);
    }

    public static void deleteSavedAccount(int uid) {
        UserLoginEntity entity = find(uid);
        if (entity != null) {
            dao().delete(entity);
        }
    }

    /** True when the account was never saved or its last login is older than ACCOUNT_VALID_MILLIS. */
    public static boolean isAccountExpired(int uid) {
        UserLoginEntity entity = find(uid);
        // A login 31 days ago is more than ACCOUNT_VALID_MILLIS old, so it has expired. Exactly 30
        // days is still valid, because the test is strictly greater than.
        return entity == null || System.currentTimeMillis() - entity.getLoginTime() > ACCOUNT_VALID_MILLIS;
    }

    /** No login limit is set on this device: every name may try. */
    public static boolean isLoginRestricted(Context context, String username) {
        return false;
    }

    /** No register limit is set on this device. */
    public static boolean isRegisterRestricted(Context context) {
        return false;
    }

    /** Renews the signed-in account's saved name and login time from the current user. */
    public static void refresh() {
        UserDataEntity user = UserManager.getInstance().getUserData();
        // Nothing changes when no user is signed in or the user has no saved account.
        UserLoginEntity entity = user == null ? null : find(user.getUser_id());
        if (entity != null) {
            entity.setUserName(user.getUsername());
            entity.setLoginTime(System.currentTimeMillis());
            dao().update(entity);
        }
    }

    /** Reads the signed-in user back from the database and reports whether one is there. */
    public static void syncAccountInfo(AccountCallback callback) {
        callback.onStart();
        // clear drops the held user so getUserData reads the table again. The callback runs
        // synchronously, with onStart always before the outcome.
        UserManager.getInstance().clear();
        if (UserManager.getInstance().getUserData() != null) {
            callback.onSuccess();
        } else {
            callback.onFailure("no_user");
        }
    }
}
