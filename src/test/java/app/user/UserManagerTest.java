/*
 * Checks that UserManager answers from the user row DbManager stores in the database. setUp
 * re-initialises the database and clears UserManager's cache, so each test starts from storage
 * alone. Each test writes a row directly with DbManager, then reads it back through UserManager;
 * to force a read from the database, a test re-runs DbInitializer.init and UserManager.clear in
 * the middle.
 */
package app.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;


import com.wangjing.dbhelper.model.UserDataEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.base.data.DbManager;
import app.base.db.DbInitializer;

/** The signed-in user kept in the database by UserManager. */
@RunWith(RobolectricTestRunner.class)
public class UserManagerTest {
    private Application app;

    @Before
    public void setUp() {
        // Init runs before clear, so the database is ready before UserManager next reads from it;
        // rows from an earlier test are not removed here.
        app = RuntimeEnvironment.getApplication();
        DbInitializer.init(app);
        UserManager.getInstance().clear();
    }

    /**
     * Only the id and the token vary between tests; they decide the case under test (logged in, no
     * token, or an id that is not positive).
     */
    private static UserDataEntity user(int userId, String token) {
        UserDataEntity user = new UserDataEntity();
        user.setUser_id(userId);
        user.setUsername("alice");
        user.setAvatar("http://127.0.0.1/a.png");
        user.setBearerToken(token);
        return user;
    }

    @Test
    public void savedUserIsReadBackAfterRestartAndLogoutClearsIt() {
        DbManager.getInstance().saveUserData(user(5, "tok"));

        // Initialising again and clearing the cache acts as a restart: the checks below can only
        // pass if the user is read back from the database.
        DbInitializer.init(app);
        UserManager.getInstance().clear();
        UserManager users = UserManager.getInstance();
        assertTrue(users.isLoggedIn());
        assertEquals(5, users.getUid());
        assertEquals("alice", users.getUserName());
        assertEquals("http://127.0.0.1/a.png", users.getFaceUrl());
        // The header is the stored token after "Bearer ", so the token "tok" gives "Bearer tok".
        assertEquals("Bearer tok", users.getAuthorizationHeader());

        users.logout();
        assertFalse(users.isLoggedIn());
        assertEquals("", users.getAuthorizationHeader());
        // A fresh init after logout must find no row and a user id of 0, so logout removes the
        // stored user and not only the cached one.
        DbInitializer.init(app);
        assertEquals(0, UserManager.getInstance().getUserId());
        assertEquals(0, DbManager.getInstance().getAll().size());
    }

    @Test
    public void userWithoutTokenIsNotLoggedInAndUpdatesArePersisted() {
        // The row is stored, but an empty token is enough for isLoggedIn to be false and for the
        // header to be empty.
        DbManager.getInstance().saveUserData(user(5, ""));
        assertFalse(UserManager.getInstance().isLoggedIn());
        assertEquals("", UserManager.getInstance().getAuthorizationHeader());

        UserDataEntity changed = user(5, "");
        changed.setUsername("bob");
        UserManager.getInstance().updateUserInfo(changed);
        // Clearing the cache before the read means "bob" can only come from the row that
        // updateUserInfo wrote.
        UserManager.getInstance().clear();
        assertEquals("bob", UserManager.getInstance().getUsername2());
    }

    @Test
    public void storedUserWithoutPositiveIdIsNeverHandedOut() {
        DbManager.getInstance().saveUserData(user(-1, "tok"));
        // The second call repeats the first, so a user that is read once and then cached is still
        // withheld when its id is -1.
        assertNull(UserManager.getInstance().getUserData());
        assertNull(UserManager.getInstance().getUserData());
        assertEquals(0, UserManager.getInstance().getUserId());
    }
}
