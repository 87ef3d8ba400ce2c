/*
 * Checks that calls made through RetrofitClient are answered as the signed-in user, and stop being
 * so after sign-out. setUp prepares the app context, the database and an empty user manager, then
 * starts the server and builds the HTTP client. The test registers bob and stores the returned
 * user data in UserManager. It then requests user 0 and expects bob's profile. After the user is
 * cleared, the same request must come back with ret 2005.
 */
package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.talvaza.forum.base.retrofit.BaseEntity;
import com.talvaza.forum.base.retrofit.QfCallback;
import com.wangjing.dbhelper.model.UserDataEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import app.base.db.DbInitializer;
import app.common2.NetworkInitializer;
import app.network.api.UserApi;
import app.network.api.UserService;
import app.user.UserManager;
import retrofit2.Call;
import server.ForumServer;
import shared.toolkit.util.AppContext;

/** The signed-in user's token reaches the forum server on every call (QfInterceptor), and stops after logout. */
@RunWith(RobolectricTestRunner.class)
public class AuthHeaderTest {

    @Before
    public void setUp() {
        AppContext.init(RuntimeEnvironment.getApplication());
        DbInitializer.init(RuntimeEnvironment.getApplication());
        // Clears any user left by an earlier test, so each test starts signed out.
        UserManager.getInstance().clear();
        ForumServer.start();
        NetworkInitializer.initHttpClient();
    }

    /** Runs a call and returns its answer (ret ≠ 0 included), or null when the call failed. */
    private static BaseEntity<UserDataEntity> run(Call<BaseEntity<UserDataEntity>> call) {
        // out[0] holds the answer and out[1] marks that onAfter ran; an array lets the anonymous
        // callback write to both.
        final Object[] out = new Object[2];
        call.enqueue(new QfCallback<BaseEntity<UserDataEntity>>() {
            @Override
            public void onSuc(BaseEntity<UserDataEntity> entity) {
                out[0] = entity;
            }

            @Override
            public void onOtherRet(BaseEntity<UserDataEntity> entity, int ret) {
                out[0] = entity;
            }

            // A failure leaves out[0] null, which is what run then returns.
            @Override
            public void onFail(Call<BaseEntity<UserDataEntity>> c, Throwable t, int httpCode) {
            }

            @Override
            public void onAfter() {
                // The wait below ends only on this flag or on the 10 s limit.
                out[1] = Boolean.TRUE;
            }
        });
        long end = System.currentTimeMillis() + 10000;
        // Idling the main looper runs callbacks posted there on this thread; each 10 ms sleep
        // gives the network thread time to answer.
        while (out[1] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A timeout fails here as an assertion rather than returning null.
        assertTrue("callback finished", out[1] != null);
        @SuppressWarnings("unchecked")
        BaseEntity<UserDataEntity> answer = (BaseEntity<UserDataEntity>) out[0];
        return answer;
    }

    @Test
    public void signedInUsersCallsCarryTheirToken() {
        Map<String, Object> account = new HashMap<>();
        account.put("username", "bob");
        account.put("password", "pw123456");
        BaseEntity<UserDataEntity> reg = run(RetrofitClient.getInstance().create(UserService.class).register(account));
        assertEquals(0, reg.getRet());
        // Storing the registration's user data is what signs bob in for the calls that follow.
        UserManager.getInstance().setUserData(reg.getData());

        UserApi api = RetrofitClient.getInstance().create(UserApi.class);
        // Asking for user 0 returns the caller's own profile here, as the username check shows.
        BaseEntity<UserDataEntity> me = run(api.getUserView(0));
        assertEquals(0, me.getRet());
        assertEquals("bob", me.getData().getUsername());

        // Signs out both ways the user manager offers before the same call is repeated.
        UserManager.getInstance().setUserData(null);
        UserManager.getInstance().clear();
        BaseEntity<UserDataEntity> anonymous = run(api.getUserView(0));
        // The identical request now gets ret 2005 instead of 0.
        assertEquals(2005, anonymous.getRet());
    }
}
