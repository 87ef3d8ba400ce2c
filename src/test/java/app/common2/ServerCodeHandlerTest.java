/*
 * Robolectric tests of how server ret codes affect the session. Before every test, user 1 is saved
 * and signed in, and the test registers on the app bus to catch LogoutEvent. One test lets a real
 * request fail with 2005. The others call ServerCodeHandler.handleServerCode, or
 * QfCallback.onResponse directly, and check sign-out, the database, the event, any login page, and
 * the single bind-phone dialog for 2006.
 */
package app.common2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.talvaza.forum.MyApplication;
import com.talvaza.forum.R;
import com.talvaza.forum.Stands;
import com.talvaza.forum.activity.LoginActivity;
import com.talvaza.forum.activity.photo.PhotoActivity;
import com.wangjing.dbhelper.model.UserDataEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.base.data.DbManager;
import app.forum.core.event.LogoutEvent;
import app.network.RetrofitClient;
import app.network.api.UserApi;
import app.user.UserManager;

/** Server codes 2005/401/2007 sign the user out (2005 and 401 also open the login page), 2006 asks to bind a phone. */
@RunWith(RobolectricTestRunner.class)
public class ServerCodeHandlerTest {
    private Application app;
    /**
     * Set by onEvent when a LogoutEvent is posted. JUnit builds a new instance for each test, so
     * it starts null every time.
     */
    private LogoutEvent logout;

    @BeforeClass
    public static void stands() {
        Stands.start();
    }

    @Before
    public void signIn() {
        app = RuntimeEnvironment.getApplication();
        UserDataEntity user = new UserDataEntity();
        user.setUser_id(1);
        user.setUsername("admin");
        user.setBearerToken("tok-code");
        // The assert confirms that saving and then clearing leaves user 1 signed in before each
        // test.
        DbManager.getInstance().saveUserData(user);
        UserManager.getInstance().clear();
        assertTrue(UserManager.getInstance().isLoggedIn());
        // Registers this instance so the bus delivers LogoutEvent to onEvent. off() unregisters
        // it, so a finished test's instance stops receiving events.
        MyApplication.getBus().register(this);
    }

    @After
    public void off() {
        MyApplication.getBus().unregister(this);
    }

    public void onEvent(LogoutEvent event) {
        logout = event;
    }

    /**
     * Drains the application's started intents until one targets LoginActivity, and returns null
     * if none does. Intents read before a match are consumed.
     */
    private Intent nextLoginPage() {
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (LoginActivity.class.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    @Test
    public void aTokenTheServerDoesNotKnowSignsOutAndOpensLoginOnTheNextRequest() throws InterruptedException {
        final int[] ret = {0};
        // The request carries the token saved in signIn, which the server is expected to reject
        // with 2005.
        RetrofitClient.getInstance().create(UserApi.class).getUserView(0)
                .enqueue(new com.talvaza.forum.base.retrofit.QfCallback<com.talvaza.forum.base.retrofit.BaseEntity<UserDataEntity>>() {
                    @Override
                    public void onSuc(com.talvaza.forum.base.retrofit.BaseEntity<UserDataEntity> entity) {
                    }

                    @Override
                    public void onOtherRet(com.talvaza.forum.base.retrofit.BaseEntity<UserDataEntity> entity, int code) {
                        ret[0] = code;
                    }
                });
        // Up to 400 rounds of idling the main looper and sleeping 20 ms, about 8 s in all. ret
        // stays 0 if no answer comes, and the assert below then fails.
        for (int i = 0; i < 400 && ret[0] == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(2005, ret[0]);
        assertFalse(UserManager.getInstance().isLoggedIn());
        assertNotNull(nextLoginPage());
    }

    @Test
    public void code401SignsOutAndOpensLogin() {
        ServerCodeHandler.handleServerCode(401);
        assertFalse(UserManager.getInstance().isLoggedIn());
        // 401 also empties the local user table, not only the sign-in state.
        assertTrue(DbManager.getInstance().getAll().isEmpty());
        assertNotNull(logout);
        assertNotNull(nextLoginPage());
    }

    @Test
    public void code2007InAnyAnswerSignsOutWithoutLoginPage() {
        com.talvaza.forum.base.retrofit.BaseEntity<Object> answer = new com.talvaza.forum.base.retrofit.BaseEntity<>();
        answer.setRet(2007);
        final int[] other = {0};
        // onResponse is called directly with a success response carrying ret 2007, so no network
        // is used. A null Call is passed in.
        new com.talvaza.forum.base.retrofit.QfCallback<com.talvaza.forum.base.retrofit.BaseEntity<Object>>() {
            @Override
            public void onSuc(com.talvaza.forum.base.retrofit.BaseEntity<Object> body) {
            }

            @Override
            public void onOtherRet(com.talvaza.forum.base.retrofit.BaseEntity<Object> body, int ret) {
                other[0] = ret;
            }

            @Override
            public void onFail(retrofit2.Call<com.talvaza.forum.base.retrofit.BaseEntity<Object>> call, Throwable t, int code) {
            }
        }.onResponse(null, retrofit2.Response.success(answer));
        assertEquals(2007, other[0]);
        assertFalse(UserManager.getInstance().isLoggedIn());
        assertNotNull(logout);
        // Unlike 2005 and 401, code 2007 starts no login page.
        assertNull(nextLoginPage());
    }

    @Test
    public void code2006AsksOnceToBindPhone() {
        // A live top activity lets the prompt show, and lets the bind screen be started from it.
        PhotoActivity top = Robolectric.buildActivity(PhotoActivity.class).setup().get();
        ServerCodeHandler.handleServerCode(2006);
        ServerCodeHandler.handleServerCode(2006);
        shadowOf(Looper.getMainLooper()).idle();
        // The identity set counts dialogs that are still showing by instance, so two prompts count
        // as two even if they compare equal. The code is sent twice above and must still give one
        // prompt.
        java.util.Set<Dialog> showing = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) showing.add(d);
        }
        assertEquals("one bind-phone prompt", 1, showing.size());
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.bind_phone_num), ((TextView) prompt.findViewById(R.id.tv_title)).getText().toString());
        // 2006 leaves the user signed in.
        assertTrue(UserManager.getInstance().isLoggedIn());

        prompt.findViewById(R.id.tv_confirm).performClick();
        assertFalse(prompt.isShowing());
        String opened = shadowOf(top).getNextStartedActivity().getComponent().getClassName();
        // Either bind screen is accepted.
        assertTrue(opened, opened.endsWith("BindPhoneActivity") || opened.endsWith("OneClickVerifyPhoneActivity"));
    }
}
