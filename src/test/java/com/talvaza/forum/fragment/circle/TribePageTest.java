package com.talvaza.forum.fragment.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.talvaza.forum.R;
import com.talvaza.forum.Stands;
import com.talvaza.forum.base.module.BaseQfDelegateAdapter;
import com.wangjing.dbhelper.model.UserDataEntity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.base.data.DbManager;
import app.common2.NavigationUtils;
import app.forum.core.event.LoginEvent;
import app.user.UserManager;
import server.ForumServer;
import server.ForumStore;

/** The tribe page opened by its link shows the tribe's header, tabs and lists (with their pictures) from the server. */
@RunWith(RobolectricTestRunner.class)
public class TribePageTest {

    /**
     * Runs once for the class, before any test.
     */
    @BeforeClass
    public static void stands() {
        Stands.start();
    }

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Each pass gives the main looper 100 ms and sleeps 20 ms of real time so server replies
        // can arrive. The condition is checked once more after the loop, and a timeout fails the
        // assertion.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void tribeLinkOpensThePageWithItsHeaderTabsAndLists() throws Exception {
        // openUrl returns 0 for this link. Robolectric only records the started activity, so the
        // test builds it from the recorded intent.
        assertEquals(0, NavigationUtils.openUrl(RuntimeEnvironment.getApplication(), "talvaza://tribe?tid=1", false));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // visible() attaches the activity's window, so the pager's pages and lists are laid out
        // and can be searched.
        DangZhiBuActivity activity = Robolectric.buildActivity(DangZhiBuActivity.class, intent).setup().visible().get();
        DangZhiBuFragment page = (DangZhiBuFragment) activity.getSupportFragmentManager().findFragmentById(R.id.rl_main);
        LinearLayout tabs = page.tabLayout.getTabsContainer();
        // Tribe 1 has two tabs, so their views in the strip mark the moment the tribe data has
        // been applied.
        waitUntil(() -> tabs.getChildCount() == 2);

        // tabId is taken from the link's tid=1.
        assertEquals(1, activity.tabId);
        assertEquals("Riverside tribe", page.mainTabBar.getTitleView().getText().toString());
        assertEquals("News", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("Events", ((TextView) tabs.getChildAt(1)).getText().toString());
        // The header lists the tribe's notice, the first tab its posts.
        waitUntil(() -> hasText(page.heardRecycleview, "Welcome to the Riverside tribe"));
        waitUntil(() -> hasText(page.viewpager, "Clean-up day on Saturday"));
        // The header has no footer; the tab's list asks its next page, which is empty, and ends.
        waitUntil(() -> hasText(page.viewpager, "已经到底了"));
        assertTrue(!hasText(page.viewpager, "正在加载…") && !hasText(page.heardRecycleview, "上拉加载更多"));
        // Picture rows show their pictures: one on the first tab's post, three on the second's.
        page.viewpager.setCurrentItem(1);
        waitUntil(() -> pictures(page.viewpager) == 4);
    }

    @Test
    public void aTabPagesUntilTheServerHasNoMoreAndAnEmptyTabShowsItsEmptyViewAlone() throws Exception {
        // A tribe whose first tab holds 14 posts (the server answers ten a page), its second none.
        ForumStore store = ForumServer.get().store();
        // insert returns the stored record, including its new id. The tribe has tab 21 "All" and
        // tab 22 "None".
        int tid = store.insert("tribes", JSON.parseObject("{\"title\":\"Hill tribe\",\"members\":[],\"notice\":{\"title\":\"Hi\"},"
                + "\"tabs\":[{\"tab_id\":21,\"tab_name\":\"All\"},{\"tab_id\":22,\"tab_name\":\"None\"}]}")).getIntValue("id");
        // Fourteen posts in tab 21 at ten per page load as 10, then 4, and a third request comes
        // back empty and shows the end footer.
        for (int i = 1; i <= 14; i++) {
            store.insert("tribe_posts", JSON.parseObject("{\"tribe_id\":" + tid + ",\"tab_id\":21,\"title\":\"Hill post " + i + "\"}"));
        }
        NavigationUtils.openUrl(RuntimeEnvironment.getApplication(), "talvaza://tribe?tid=" + tid, false);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        DangZhiBuActivity activity = Robolectric.buildActivity(DangZhiBuActivity.class, intent).setup().visible().get();
        DangZhiBuFragment page = (DangZhiBuFragment) activity.getSupportFragmentManager().findFragmentById(R.id.rl_main);
        waitUntil(() -> page.tabFragments != null && page.tabFragments.size() == 2);
        RecyclerView list = ((DangZhiBuChildFragment) page.tabFragments.get(0)).recyclerView.getRecycleView();

        // Each time the list's end shows, the tab asks the next page; the third is empty and ends it.
        waitUntil(() -> {
            // Each poll scrolls to the last item so the end of the list shows and the next page is
            // requested. Polling stops once the end footer's text is present.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return hasText(list, "已经到底了");
        });
        assertTrue(hasText(list, "Hill post 14"));
        // The delegate adapter holds one sub-adapter per loaded post, so exactly 14 means every
        // post was added once, with no page added twice.
        assertEquals(14, ((BaseQfDelegateAdapter) list.getAdapter()).getAdapters().size());
        page.viewpager.setCurrentItem(1);
        View none = page.tabFragments.get(1).getView();
        // The empty tab must show its empty text and no end footer.
        waitUntil(() -> hasText(none, "暂无内容"));
        assertTrue(!hasText(none, "已经到底了"));
    }

    /** A sign-in as a member of another tribe rebuilds the page's tabs and lists for that tribe. */
    @Test
    public void aSignInToAnotherTribeShowsThatTribesTabs() throws Exception {
        ForumStore store = ForumServer.get().store();
        // nanoTime makes the token unique among users already in the shared store.
        String token = "lake-" + System.nanoTime();
        int uid = store.insert("users", JSON.parseObject("{\"username\":\"laker\",\"token\":\"" + token + "\"}")).getIntValue("id");
        // The new user is the tribe's only member, and the tribe has a single tab, 31 "Shore".
        int tid = store.insert("tribes", JSON.parseObject("{\"title\":\"Lake tribe\",\"members\":[" + uid + "],\"notice\":{\"title\":\"Lake\"},"
                + "\"tabs\":[{\"tab_id\":31,\"tab_name\":\"Shore\"}]}")).getIntValue("id");
        store.insert("tribe_posts", JSON.parseObject("{\"tribe_id\":" + tid + ",\"tab_id\":31,\"title\":\"Boats at dawn\"}"));
        // The page first opens on tribe 1, so the switch to the Lake tribe can be seen.
        NavigationUtils.openUrl(RuntimeEnvironment.getApplication(), "talvaza://tribe?tid=1", false);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        DangZhiBuActivity activity = Robolectric.buildActivity(DangZhiBuActivity.class, intent).setup().visible().get();
        DangZhiBuFragment page = (DangZhiBuFragment) activity.getSupportFragmentManager().findFragmentById(R.id.rl_main);
        waitUntil(() -> hasText(page.viewpager, "Clean-up day on Saturday"));

        UserDataEntity user = new UserDataEntity();
        user.setUser_id(uid);
        user.setUsername("laker");
        user.setBearerToken(token);
        // The new user is saved locally and the manager's state is cleared before the login event
        // is delivered to the page.
        DbManager.getInstance().saveUserData(user);
        UserManager.getInstance().clear();
        try {
            // The event handler is called directly on the main thread instead of going through an
            // event bus.
            page.onEventMainThread(new LoginEvent());
            waitUntil(() -> hasText(page.viewpager, "Boats at dawn"));
            // One tab and no old post show that tribe 1's tabs and lists were replaced, not added
            // to.
            assertEquals(1, page.tabLayout.getTabsContainer().getChildCount());
            assertTrue(hasText(page.viewpager, "Boats at dawn"));
            assertTrue(!hasText(page.viewpager, "Clean-up day on Saturday"));
        } finally {
            // The finally block logs out even when an assertion fails, so later tests do not start
            // signed in as laker.
            UserManager.getInstance().logout();
        }
    }

    /**
     * Counts recursively: a SimpleDraweeView whose hierarchy has an image adds 1, and every child
     * of a ViewGroup is visited. For example, a row with three loaded pictures adds 3.
     */
    private static int pictures(View v) {
        int shown = v instanceof SimpleDraweeView && ((SimpleDraweeView) v).getHierarchy().hasImage() ? 1 : 0;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            shown += pictures(((ViewGroup) v).getChildAt(i));
        }
        return shown;
    }

    /**
     * Depth-first search for a TextView whose text equals the argument exactly. Visibility is not
     * checked, so a hidden view with the text still matches.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void withoutATribeIdTheStatusTellsTheUserToJoinOne() throws Exception {
        // The intent has no tid extra, which takes the page down the no-tribe path.
        DangZhiBuActivity activity = Robolectric.buildActivity(DangZhiBuActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DangZhiBuActivity.class)).setup().get();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);

        Dialog alert = ShadowDialog.getLatestDialog();
        // With no tid given, tabId stays -1, and the dialog's text and button ask the user to
        // create a tribe.
        assertEquals(-1, activity.tabId);
        assertEquals("You have not joined or created a tribe yet", ((TextView) alert.findViewById(R.id.content)).getText().toString());
        assertEquals("Create a tribe", ((TextView) alert.findViewById(R.id.ok)).getText().toString());
    }
}
