/*
 * Keeps the current user record in a static in-memory cache loaded lazily from the user table
 * through DbManager, and exposes its fields through null-safe getters. Every read goes through
 * getUserData, which on first use queries for a row whose user_id is not zero and caches it; clear
 * and setUserData replace the cache, and logout also clears the stored data. Setters that persist
 * write the change through DbManager.updateUserData and then onto the cache, while setBirthday2
 * and setGender2 change the cached object only.
 */
package app.user;

import android.text.TextUtils;

import com.greendao.UserDataEntityDao;
import com.wangjing.dbhelper.model.UserDataEntity;

import app.base.data.DbManager;

public class UserManager {
    /**
     * Shared by all callers; null means not loaded yet or cleared, so the next getUserData call
     * queries the database again.
     */
    private static UserDataEntity cachedUser;
    private static UserManager instance;
    private String tag;

    private UserManager() {
    }

    /**
     * Creates the single instance on first call under the class lock and returns the same one
     * afterwards.
     */
    public static synchronized UserManager getInstance() {
        UserManager userManager;
        synchronized (UserManager.class) {
            if (instance == null) {
                instance = new UserManager();
            }
            userManager = instance;
        }
        return userManager;
    }

    /**
     * Drops only the cache; the stored row remains, so the next getUserData reloads it from the
     * database.
     */
    public synchronized void clear() {
        setUserData(null);
    }

    /**
     * Unlike clear, also removes the stored user data through DbManager before dropping the cache.
     */
    public synchronized void logout() {
        DbManager.getInstance().clearUserData();
        setUserData(null);
    }

    public void clearUser() {
        logout();
    }

    /**
     * String getters of this form return an empty string when no user is loaded; otherwise they
     * prepend an empty string to the field, so a null field comes back as the text null.
     */
    public synchronized String getBbsCookieName2() {
        String str;
        UserDataEntity userData = getUserData();
        str = "";
        if (userData != null) {
            str = str + getUserData().getBbsCookieName();
        }
        return str;
    }

    public synchronized String getBbsCookieValue2() {
        String str;
        UserDataEntity userData = getUserData();
        str = "";
        if (userData != null) {
            str = str + getUserData().getBbsCookieValue();
        }
        return str;
    }

    /**
     * Returns the field directly, unlike the concatenating getters, so it can be null while a user
     * is loaded.
     */
    public synchronized String getBirthday2() {
        String birthday;
        UserDataEntity userData = getUserData();
        birthday = "";
        if (userData != null) {
            birthday = getUserData().getBirthday();
        }
        return birthday;
    }

    public synchronized String getEaseaccount2() {
        String easeaccount;
        UserDataEntity userData = getUserData();
        easeaccount = "";
        if (userData != null) {
            easeaccount = getUserData().getEaseaccount();
        }
        return easeaccount;
    }

    public synchronized String getEasemob2() {
        String str;
        UserDataEntity userData = getUserData();
        str = "";
        if (userData != null) {
            str = str + getUserData().getEasemob();
        }
        return str;
    }

    public String getFaceUrl() {
        return getAvatar2();
    }

    public String getFace() {
        return getAvatar2();
    }

    public synchronized String getAvatar2() {
        String str;
        UserDataEntity userData = getUserData();
        str = "";
        if (userData != null) {
            str = str + getUserData().getAvatar();
        }
        return str;
    }

    /**
     * Returns 0 when no user is loaded.
     */
    public synchronized int getGender2() {
        int gender;
        UserDataEntity userData = getUserData();
        gender = 0;
        if (userData != null) {
            gender = getUserData().getGender();
        }
        return gender;
    }

    /**
     * Yields "Bearer " plus the token, so token abc gives "Bearer abc"; empty when there is no
     * user or the token is null or empty, which lets callers test with isEmpty.
     */
    public synchronized String getAuthorizationHeader() {
        String str;
        UserDataEntity userData = getUserData();
        str = "";
        if (userData != null) {
            if (!TextUtils.isEmpty(getUserData().getBearerToken())) {
                str = "Bearer " + getUserData().getBearerToken();
            }
        }
        return str;
    }

    /**
     * Returns 0L when no user is loaded, otherwise the record's id as a long value.
     */
    public synchronized Long getId2() {
        Long id;
        UserDataEntity userData = getUserData();
        id = 0L;
        if (userData != null) {
            id = getUserData().getId().longValue();
        }
        return id;
    }

    public synchronized String getIntelcode2() {
        String str;
        UserDataEntity userData = getUserData();
        str = "";
        if (userData != null) {
            str = str + getUserData().getIntelcode();
        }
        return str;
    }

    public String getPhone() {
        return getPhone2();
    }

    public synchronized String getPhone2() {
        String str;
        UserDataEntity userData = getUserData();
        str = "";
        if (userData != null) {
            str = str + getUserData().getPhone();
        }
        return str;
    }

    public int getUid() {
        return getUserId();
    }

    public synchronized int getUserId() {
        int user_id;
        UserDataEntity userData = getUserData();
        user_id = 0;
        if (userData != null) {
            user_id = getUserData().getUser_id();
        }
        return user_id;
    }

    public UserDataEntity getCurrentUser() {
        return getUserData();
    }

    /**
     * Queries at most once per cache lifetime, for the row whose user_id is not 0. unique() fails
     * when more than one row matches, which lands in the catch and returns null. A row with a
     * negative user_id is returned as null and not cached, and no row leaves the cache null, so in
     * both cases every later call queries again.
     */
    public synchronized UserDataEntity getUserData() {
        UserDataEntity userDataEntity;
        boolean invalidUser = false;
        try {
            if (cachedUser == null) {
                UserDataEntity queriedUser = (UserDataEntity) DbManager.getInstance().getUserDataQuery().where(UserDataEntityDao.Properties.User_id.notEq(0)).unique();
                // A freshly loaded user without a positive id is not handed out
                if (queriedUser != null && queriedUser.getUser_id() <= 0) {
                    invalidUser = true;
                }
                if (invalidUser) {
                    return null;
                }
                cachedUser = queriedUser;
            }
            userDataEntity = cachedUser;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return userDataEntity;
    }

    public String getUserName() {
        return getUsername2();
    }

    public synchronized String getUsername2() {
        String str;
        UserDataEntity userData = getUserData();
        str = "";
        if (userData != null) {
            str = str + getUserData().getUsername();
        }
        return str;
    }

    public boolean isLogin() {
        return isLoggedIn();
    }

    /**
     * Needs a loaded user, a user_id above 0 and a non-empty bearer token; user_id 5 with an empty
     * token counts as logged out.
     */
    public synchronized boolean isLoggedIn() {
        boolean loggedIn;
        loggedIn = false;
        if (getUserData() != null && getUserData().getUser_id() > 0 && !TextUtils.isEmpty(getUserData().getBearerToken())) {
            loggedIn = true;
        }
        return loggedIn;
    }

    /**
     * Changes only the cached object; nothing is written to the database here, and with no user
     * loaded the call does nothing.
     */
    public synchronized void setBirthday2(String Birthday) {
        UserDataEntity userData = getUserData();
        if (userData != null) {
            getUserData().setBirthday(Birthday);
        }
    }

    public synchronized void setGender2(int gender) {
        UserDataEntity userData = getUserData();
        if (userData != null) {
            getUserData().setGender(gender);
        }
    }

    /**
     * Replaces the cache as given; passing null makes the next read reload from the database.
     */
    public synchronized void setUserData(UserDataEntity usersEntity) {
        cachedUser = usersEntity;
    }

    /**
     * Runs only when the current user id is non-zero; copies username, phone, sign, avatar and
     * gender from the argument, persists the cached record through DbManager, then sets the same
     * values on cachedUser. Not synchronized, unlike the getters it calls.
     */
    public void updateUserInfo(UserDataEntity usersEntity) {
        if (getUserId() != 0) {
            getUserData().setUsername(usersEntity.getUsername());
            getUserData().setPhone(usersEntity.getPhone());
            getUserData().setSign(usersEntity.getSign());
            getUserData().setAvatar(usersEntity.getAvatar());
            getUserData().setGender(usersEntity.getGender());
            DbManager.getInstance().updateUserData(getUserData());
            UserDataEntity userDataEntity = cachedUser;
            if (userDataEntity != null) {
                userDataEntity.setUsername(usersEntity.getUsername());
                cachedUser.setPhone(usersEntity.getPhone());
                cachedUser.setSign(usersEntity.getSign());
                cachedUser.setAvatar(usersEntity.getAvatar());
                cachedUser.setGender(usersEntity.getGender());
            }
        }
    }

    /**
     * Same pattern for the phone alone, guarded by a non-zero user id and with no null check on
     * phone.
     */
    public void setPhone2(String phone) {
        if (getUserId() != 0) {
            getUserData().setPhone(phone);
            DbManager.getInstance().updateUserData(getUserData());
            UserDataEntity userDataEntity = cachedUser;
            if (userDataEntity != null) {
                userDataEntity.setPhone(phone);
            }
        }
    }

    /**
     * Also ignores a null value, as setEasemob2 does, so this setter never clears a stored
     * account.
     */
    public void setEaseaccount2(String Easeaccount) {
        if (getUserId() != 0 && Easeaccount != null) {
            getUserData().setEaseaccount(Easeaccount);
            DbManager.getInstance().updateUserData(getUserData());
            UserDataEntity userDataEntity = cachedUser;
            if (userDataEntity != null) {
                userDataEntity.setEaseaccount(Easeaccount);
            }
        }
    }

    public void setEasemob2(String Easemob) {
        if (getUserId() != 0 && Easemob != null) {
            getUserData().setEasemob(Easemob);
            DbManager.getInstance().updateUserData(getUserData());
            UserDataEntity userDataEntity = cachedUser;
            if (userDataEntity != null) {
                userDataEntity.setEasemob(Easemob);
            }
        }
    }
}
