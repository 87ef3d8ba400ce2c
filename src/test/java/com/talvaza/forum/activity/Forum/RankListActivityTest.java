/*
 * Checks RankListActivity's reward ranking for thread 1. rewardAs signs in as a user by matching
 * the server token with a saved local user, then posts a reward through RewardApi. The list must
 * merge each giver's rewards and sort them by total, largest first, and the header must show the
 * type_header extra. The server is stopped after the class so these rewards do not leak.
 */
package com.talvaza.forum.activity.Forum;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvaza.forum.R;
import com.talvaza.forum.Stands;
import com.wangjing.dbhelper.model.UserDataEntity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import app.base.data.DbManager;
import app.network.RetrofitClient;
import app.network.api.RewardApi;
import app.user.UserManager;
import server.ForumServer;

/** The thread's reward ranking: what was given through reward/reward, the biggest giver first. */
@RunWith(RobolectricTestRunner.class)
public class RankListActivityTest {
    @BeforeClass
    public static void stands() {
        Stands.start();
    }

    /** The rewards given here stay out of the next test class's server. */
    @AfterClass
    public static void fresh() {
        ForumServer.stop();
    }

    /**
     * Each call switches the signed-in user, since the reward is credited to whoever the request's
     * bearer token belongs to.
     */
    private static void rewardAs(int uid, String username, float gold) throws Exception {
        ForumServer.get().store().find("users", "id", uid).put("token", "tok-reward-" + uid);
        UserDataEntity user = new UserDataEntity();
        user.setUser_id(uid);
        user.setUsername(username);
        user.setBearerToken("tok-reward-" + uid);
        DbManager.getInstance().saveUserData(user);
        // Clears the in-memory user, so the next request uses the user just saved.
        UserManager.getInstance().clear();
        RetrofitClient.getInstance().create(RewardApi.class).reward(1, 1, 1, "", 1, 1, gold, "").execute();
    }

    @Test
    public void listsTheRewardsOfTheThreadBiggestFirst() throws Exception {
        rewardAs(2, "lina", 1f);
        rewardAs(1, "admin", 2f);
        // Uid 2 gives 1 + 5 = 6 in total and uid 1 gives 2, so the list has two rows with uid 2
        // first.
        rewardAs(2, "lina", 5f);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RankListActivity.class)
                .putExtra("tid", 1).putExtra("type", 1).putExtra("type_header", "打赏榜");
        RankListActivity activity = Robolectric.buildActivity(RankListActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_rank);
        // Waits up to 5 seconds for the list request to fill the adapter, advancing the main
        // looper 100 ms per round.
        long deadline = System.currentTimeMillis() + 5000;
        while (list.getAdapter().getItemCount() == 0 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertEquals(2, list.getAdapter().getItemCount());
        // Rows are bound only after measure and layout, which findViewHolderForAdapterPosition
        // needs.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        TextView first = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.name_dialog_live_bottom_popularity);
        TextView amount = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.price_dialog_live_bottom_popularity);
        assertEquals("lina", first.getText().toString());
        // The total is shown with two decimals, so 6 appears as "6.00".
        assertEquals("6.00", amount.getText().toString());
        assertEquals("打赏榜", ((TextView) activity.findViewById(R.id.tv_header)).getText().toString());
    }
}
