package com.talvaza.forum.activity.My;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvaza.forum.MainTabActivity;
import com.talvaza.forum.R;
import com.talvaza.forum.Stands;
import com.talvaza.forum.activity.LoginActivity;
import com.wangjing.dbhelper.model.UserDataEntity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import app.base.data.DbManager;
import app.user.UserManager;
import server.ForumServer;

/** A user's page (the chat avatar's, the pai author's) and the 我的 tab: the user/profile header from the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PersonHomeTest {
    @BeforeClass
    public static void stands() {
        Stands.start();
    }

    private static boolean shows(View v, String text) {
        if (v instanceof TextView) {
            return v.isShown() && text.equals(((TextView) v).getText().toString());
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private static void waitShown(View v, String text) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!shows(v, text) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue(text, shows(v, text));
    }

    private static View open(String uid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonHomeActivity.class).putExtra("uid", uid);
        return Robolectric.buildActivity(PersonHomeActivity.class, intent).setup().visible().get().findViewById(R.id.main_container);
    }

    @Test
    public void userPageShowsTheStoredUserAndAnUnknownUidTheError() throws Exception {
        View admin = open("1");
        waitShown(admin, "admin");
        waitShown(admin, "Forum administrator");
        waitShown(admin, "关注 1  粉丝 0");
        waitShown(open("999"), "no such user");
    }

    @Test
    public void myTabIsTheSignedInUsersPageAndSignedOutOpensLogin() throws Exception {
        UserManager.getInstance().logout();
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().visible().get();
        main.findViewById(R.id.tab_my).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, main.getCurrentTab());

        ForumServer.get().store().find("users", "id", 2).put("token", "tok-my");
        UserDataEntity lina = new UserDataEntity();
        lina.setUser_id(2);
        lina.setUsername("lina");
        lina.setBearerToken("tok-my");
        DbManager.getInstance().saveUserData(lina);
        UserManager.getInstance().clear();
        main.findViewById(R.id.tab_my).performClick();
        waitShown(main.getSupportFragmentManager().findFragmentByTag("tab4").requireView(), "关注 0  粉丝 1");
        assertTrue(shows(main.getSupportFragmentManager().findFragmentByTag("tab4").requireView(), "lina"));
    }
}
