/*
 * Robolectric tests of ErrorPromptUtils.handleErrorCode against ForumServer. Each test first gets
 * a server user whose blacks list holds another user's id, and that user is saved locally as the
 * signed-in one. The dialog code leads through the confirm button to BlackListActivity, which must
 * then list the blocked user's name as loaded from the server. The toast code and an unknown code
 * are checked by return value and toast.
 */
package app.common2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talvaza.forum.R;
import com.talvaza.forum.Stands;
import com.talvaza.forum.activity.My.BlackListActivity;
import com.talvaza.forum.activity.My.wallet.MyWalletDetailActivity;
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
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import app.base.data.DbManager;
import app.base.db.DbInitializer;
import app.user.UserManager;
import server.ForumServer;

/** A server error code 80001 offers the black list, whose screen shows who the server holds there; 80002 is a toast. */
@RunWith(RobolectricTestRunner.class)
public class ErrorPromptUtilsTest {
    /**
     * The signed-in user's server row; its id and token also go into the local user record.
     */
    private JSONObject me;

    @BeforeClass
    public static void stands() {
        Stands.start();
    }

    @Before
    public void signIn() {
        // In fastjson, new JSONObject(true) keeps keys in insertion order. The blocked user is
        // inserted first so the store gives it an id, which then goes into the blacks list.
        JSONObject bad = new JSONObject(true);
        bad.put("username", "troll");
        ForumServer.get().store().insert("users", bad);
        me = new JSONObject(true);
        me.put("username", "blocker");
        // nanoTime gives each test a different token for the same username.
        me.put("token", "blocker-" + System.nanoTime());
        JSONArray blacks = new JSONArray();
        blacks.add(bad.getIntValue("id"));
        me.put("blacks", blacks);
        ForumServer.get().store().insert("users", me);
        UserDataEntity user = new UserDataEntity();
        user.setUser_id(me.getIntValue("id"));
        user.setUsername("blocker");
        user.setBearerToken(me.getString("token"));
        // The database is opened before DbManager saves the user into it. UserManager.clear
        // follows the save, so sign-in is read from the saved record.
        DbInitializer.init(RuntimeEnvironment.getApplication());
        DbManager.getInstance().saveUserData(user);
        UserManager.getInstance().clear();
    }

    @After
    public void signOut() {
        // Runs after each test, so the next one starts signed out.
        UserManager.getInstance().logout();
    }

    @Test
    public void dialogCodeLeadsToTheBlackList() throws InterruptedException {
        MyWalletDetailActivity screen = Robolectric.setupActivity(MyWalletDetailActivity.class);
        // A true result means handleErrorCode dealt with the code itself, here by showing a
        // dialog.
        assertTrue(ErrorPromptUtils.handleErrorCode(screen, ErrorPromptUtils.CODE_SHOW_DIALOG, "对方在你的黑名单中"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("去设置", ((TextView) dialog.findViewById(R.id.tv_confirm)).getText().toString());
        // Confirming dismisses the dialog and starts BlackListActivity from the screen. The shadow
        // below reads that intent back.
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertFalse(dialog.isShowing());

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(BlackListActivity.class.getName(), next.getComponent().getClassName());
        BlackListActivity list = Robolectric.buildActivity(BlackListActivity.class, next).setup().get();
        // The screen's content root is cast to a LinearLayout. The loop waits for at least two
        // children, and child 1 is expected to be the blocked user's TextView.
        LinearLayout rows = (LinearLayout) ((android.view.ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0);
        long deadline = System.currentTimeMillis() + 8000;
        // Up to 8 s of 100 ms looper steps with 20 ms sleeps gives the list request time to return
        // and add its row.
        while (rows.getChildCount() < 2 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertEquals("troll", ((TextView) rows.getChildAt(1)).getText().toString());
    }

    /** 80002 is a toast (none for an empty text, yet handled); any other code is left to the caller. */
    @Test
    public void toastCodeAndOtherCodes() {
        MyWalletDetailActivity screen = Robolectric.setupActivity(MyWalletDetailActivity.class);
        // An empty text still counts as handled but shows no toast. The null check holds because
        // nothing in this test has shown a toast yet.
        assertTrue(ErrorPromptUtils.handleErrorCode(screen, ErrorPromptUtils.CODE_SHOW_TOAST, ""));
        assertNull(ShadowToast.getLatestToast());
        assertTrue(ErrorPromptUtils.handleErrorCode(screen, ErrorPromptUtils.CODE_SHOW_TOAST, "操作太频繁"));
        assertEquals("操作太频繁", ShadowToast.getTextOfLatestToast());
        // 80003 is neither code, so handleErrorCode returns false and leaves it to the caller.
        assertFalse(ErrorPromptUtils.handleErrorCode(screen, 80003, "x"));
    }
}
