/*
 * Drives four sub-screens of the editor (voting, summary, watch limits and reward), each opened
 * from a plain Activity through its static navToActivity. Each navToActivity takes a callback for
 * the screen's result, and each callback writes into an AtomicReference that the test checks after
 * the screen's confirm button is clicked. The helper opened takes the intent the launch left on
 * that Activity and builds the real screen from it, so the screen sees exactly the extras the
 * launcher packed. Watch limits and reward list their choices from ForumPublishDataManager's
 * publishInitConfig, which the test fills before each of those screens opens.
 */
package com.talvaza.forum.newforum;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvaza.forum.R;
import com.talvaza.forum.newforum.activity.AddVotingActivity;
import com.talvaza.forum.newforum.activity.ChooseWatchLimitsActivity;
import com.talvaza.forum.newforum.activity.GiveRewardActivity;
import com.talvaza.forum.newforum.activity.SummaryActivity;
import com.talvaza.forum.newforum.entity.ForumItemEntity;
import com.talvaza.forum.newforum.entity.PublishInitConfig;
import com.talvaza.forum.newforum.entity.RewardStepBean;
import com.talvaza.forum.newforum.entity.ShowRangeBean;
import com.talvaza.forum.newforum.utils.ForumPublishDataManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.atomic.AtomicReference;

import shared.toolkit.util.AppContext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Both tests launch from the one editor field, rebuilt in setUp, so each launch is read back from
 * that Activity's record of started intents.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorSubScreensTest {
    private Activity editor;

    @org.junit.BeforeClass
    public static void stands() {
        // Runs once for the class, before any setUp.
        com.talvaza.forum.Stands.start();
    }

    @Before
    public void setUp() {
        // AppContext gets the test application before each test, ahead of any screen this test
        // builds.
        AppContext.init(RuntimeEnvironment.getApplication());
        // A plain Activity serves as the launcher; only its record of started intents is used.
        editor = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The screen the editor's last navToActivity started, as Android would start it. */
    private <T extends Activity> T opened(Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each launch is taken by exactly
        // one opened call, in order.
        Intent intent = shadowOf(editor).getNextStartedActivity();
        // Fails at once if the launch went to a different screen than the caller expects.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building from the captured intent runs the screen through create, start and resume with
        // the launcher's extras.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Types text into the option field of one row of the voting list.
     */
    private static void type(RecyclerView list, int row, String text) {
        // Measuring and laying out at 1080 by 1920 makes the RecyclerView bind its rows; before
        // layout findViewHolderForAdapterPosition returns null.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        EditText field = list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.et_option_content);
        // Focusing the field before setting its text matches a user tapping into it before typing.
        field.requestFocus();
        field.setText(text);
    }

    /**
     * Clicks a whole row of a list, laid out first for the same reason as in type.
     */
    private static void tapRow(RecyclerView list, int row) {
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
    }

    @Test
    public void subScreensHandTheirValuesBackToTheEditor() {
        // Vote: a new one starts with two options and single choice.
        ForumItemEntity vote = new ForumItemEntity();
        vote.setType(3);
        AtomicReference<ForumItemEntity> votes = new AtomicReference<>();
        // Both flags are false here; the second test passes true for both and sees the delete
        // button shown. The callback stores whatever the screen hands back.
        AddVotingActivity.Instance.navToActivity(editor, false, false, vote, votes::set);
        AddVotingActivity voting = opened(AddVotingActivity.class);
        RecyclerView options = voting.findViewById(R.id.rlv_voting);
        // Three rows for a new vote: row 0 is the topic and rows 1 and 2 are the two starting
        // options, as the typing below bears out.
        assertEquals(3, options.getAdapter().getItemCount());
        // A new vote starts with the single-choice label shown in tv_max.
        assertEquals("单选", ((TextView) voting.findViewById(R.id.tv_max)).getText().toString());

        type(options, 0, "Lunch?");
        type(options, 1, "Noodles");
        type(options, 2, "Rice");
        // Adding an option appends row 3, which the next line fills.
        voting.findViewById(R.id.ll_add_option).performClick();
        type(options, 3, "Bread");
        // Removing row 2 (Rice) leaves the options as Noodles then Bread, so getOptions(), which
        // holds options without the topic row, has Bread at index 1.
        options.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_cancel).performClick();
        // The entity itself changes as rows change, before the screen is completed.
        assertEquals("Bread", vote.getOptions().get(1).getContent());

        // Choosing row 1 of the vote-type dialog and confirming changes tv_max to the label
        // asserted below; at completion this choice reads back as max 0.
        voting.findViewById(R.id.ll_vote_type).performClick();
        Dialog typeDialog = ShadowDialog.getLatestDialog();
        tapRow(typeDialog.findViewById(R.id.recyclerView), 1);
        typeDialog.findViewById(R.id.tv_confirm).performClick();
        assertEquals("多选（无限制）", ((TextView) voting.findViewById(R.id.tv_max)).getText().toString());

        voting.findViewById(R.id.ll_expiration_date).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // Next year keeps the end time in the future whenever the test runs, which completion
        // needs, as the second test's past end time shows.
        int nextYear = Calendar.getInstance().get(Calendar.YEAR) + 1;
        // The picker's content holds a row whose first child is a group of fields and whose second
        // child confirms. Only even children 0 to 8 of the group are filled: year, month, day,
        // hour, minute.
        ViewGroup row = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup fields = (ViewGroup) ((ViewGroup) row).getChildAt(0);
        ((EditText) fields.getChildAt(0)).setText(String.valueOf(nextYear));
        ((EditText) fields.getChildAt(2)).setText("3");
        ((EditText) fields.getChildAt(4)).setText("4");
        ((EditText) fields.getChildAt(6)).setText("12");
        ((EditText) fields.getChildAt(8)).setText("30");
        ((ViewGroup) row).getChildAt(1).performClick();
        // Month 3 and day 4 come back zero-padded as 03 and 04, and hour 12 and minute 30 are
        // joined by a colon after a space.
        assertEquals(nextYear + "-03-04 12:30", ((TextView) voting.findViewById(R.id.tv_end_at)).getText().toString());

        // Completion hands back the very entity it was opened with.
        voting.findViewById(R.id.tv_complete).performClick();
        assertSame(vote, votes.get());
        // The topic row became the title, two options remain after the removal, max is 0 for the
        // multiple-choice pick, and end_at, in seconds, lies after now.
        assertEquals("Lunch?", vote.title);
        assertEquals(2, vote.getOptions().size());
        assertEquals(0, vote.getMax());
        assertTrue(vote.getEnd_at() > System.currentTimeMillis() / 1000);
        // The screen closes itself after handing the vote back.
        assertTrue(voting.isFinishing());

        // Summary: returns the trimmed text.
        AtomicReference<String> summary = new AtomicReference<>();
        // Opened with the flag false and an empty summary; the callback receives the text on
        // completion.
        SummaryActivity.navToActivity(editor, false, "", summary::set);
        SummaryActivity summaryScreen = opened(SummaryActivity.class);
        ((EditText) summaryScreen.findViewById(R.id.et_summary)).setText("  A summary long enough to pass.  ");
        summaryScreen.findViewById(R.id.tv_complete).performClick();
        assertEquals("A summary long enough to pass.", summary.get());

        // Watch limits: the choices come from publish/init's show_range.
        PublishInitConfig config = new PublishInitConfig();
        // Each show_range row carries a type code and a title; the screen lists them in this
        // order, so row 2 is the one with type 3.
        config.show_range = new ArrayList<>();
        for (String[] r : new String[][]{{"0", "公开"}, {"1", "仅自己"}, {"3", "匿名"}}) {
            ShowRangeBean bean = new ShowRangeBean();
            bean.type = r[0];
            bean.title = r[1];
            bean.need_cash = "1.00";
            config.show_range.add(bean);
        }
        // Set on the shared manager before the launch below, because the screen reads its choices
        // from there.
        ForumPublishDataManager.getInstance().publishInitConfig = config;
        AtomicReference<String> range = new AtomicReference<>();
        // Opens with 0, the first row's type, as the current choice.
        ChooseWatchLimitsActivity.navToActivity(editor, "0", range::set);
        ChooseWatchLimitsActivity limits = opened(ChooseWatchLimitsActivity.class);
        tapRow(limits.findViewById(R.id.recyclerView), 2);
        // Selection lives on the beans themselves: the tapped row is marked and the first, the
        // starting choice, is cleared, so only one is selected.
        assertTrue(config.show_range.get(2).isSelect);
        assertFalse(config.show_range.get(0).isSelect);
        limits.findViewById(R.id.tv_complete).performClick();
        // Completion hands back the chosen bean's type string, not its title or position.
        assertEquals("3", range.get());

        // Reward: the steps of publish/init; the chosen one's cash goes back and stays marked.
        config.reward_step = new ArrayList<>();
        // Two steps, titled from their cash, with 1.00 first and 5.00 second.
        for (String cash : new String[]{"1.00", "5.00"}) {
            RewardStepBean step = new RewardStepBean();
            step.title = cash + "元";
            step.cash = cash;
            config.reward_step.add(step);
        }
        AtomicReference<String> reward = new AtomicReference<>();
        GiveRewardActivity.navToActivity(editor, reward::set);
        GiveRewardActivity rewardScreen = opened(GiveRewardActivity.class);
        // Row 1 is the 5.00 step.
        tapRow(rewardScreen.findViewById(R.id.recyclerView), 1);
        rewardScreen.findViewById(R.id.tv_confirm).performClick();
        // Confirm hands back the step's cash string, closes the screen and leaves that step marked
        // on the shared config.
        assertEquals("5.00", reward.get());
        assertTrue(rewardScreen.isFinishing());
        assertTrue(config.reward_step.get(1).isSelect);
    }

    @Test
    public void voteAndSummaryRulesRejectBadInput() {
        ForumItemEntity vote = new ForumItemEntity();
        AtomicReference<ForumItemEntity> votes = new AtomicReference<>();
        AddVotingActivity.Instance.navToActivity(editor, false, false, vote, votes::set);
        AddVotingActivity voting = opened(AddVotingActivity.class);
        RecyclerView options = voting.findViewById(R.id.rlv_voting);

        // With nothing typed, completion stops at the topic check first.
        voting.findViewById(R.id.tv_complete).performClick();
        assertEquals("请输入投票主题", ShadowToast.getTextOfLatestToast());
        type(options, 0, "Lunch?");
        type(options, 1, "Noodles");
        // With the topic and the first option filled, the refusal moves on to the still-empty
        // second option.
        voting.findViewById(R.id.tv_complete).performClick();
        assertEquals("选项2内容为空，请完善", ShadowToast.getTextOfLatestToast());
        // Two options is the floor: removing one is refused.
        options.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_cancel).performClick();
        assertEquals("选项不得低于两个", ShadowToast.getTextOfLatestToast());
        // Row 2 still exists after the refused removal, so Rice fills the second option.
        type(options, 2, "Rice");
        // An end time a minute in the past, in seconds like the screen's own, is the only problem
        // left and gets its own refusal.
        vote.setEnd_at(System.currentTimeMillis() / 1000 - 60);
        voting.findViewById(R.id.tv_complete).performClick();
        assertEquals("请输入正确的时间", ShadowToast.getTextOfLatestToast());
        // No refusal calls back or closes the screen.
        assertNull(votes.get());
        assertFalse(voting.isFinishing());

        // Editing an existing vote with delete allowed: delete hands back null.
        AddVotingActivity.Instance.navToActivity(editor, true, true, vote, votes::set);
        // Opened again on the same vote entity, now with both flags true.
        AddVotingActivity again = opened(AddVotingActivity.class);
        assertEquals(View.VISIBLE, again.findViewById(R.id.delete_toupiao).getVisibility());
        // Seeding the reference with the vote shows that delete really writes null rather than
        // leaving it untouched.
        votes.set(vote);
        again.findViewById(R.id.delete_toupiao).performClick();
        assertNull(votes.get());

        // Seeded with a marker so a refused completion can be seen to leave the callback unfired.
        AtomicReference<String> summary = new AtomicReference<>("unchanged");
        // Opened with the flag true and an existing summary, which prefills the field.
        SummaryActivity.navToActivity(editor, true, "old", summary::set);
        SummaryActivity summaryScreen = opened(SummaryActivity.class);
        EditText field = summaryScreen.findViewById(R.id.et_summary);
        assertEquals("old", field.getText().toString());
        // Nine characters trip the minimum-length refusal.
        field.setText("too short");
        summaryScreen.findViewById(R.id.tv_complete).performClick();
        assertEquals("摘要不得少于16个字", ShadowToast.getTextOfLatestToast());
        assertEquals("unchanged", summary.get());
        // Runs whatever the screens left queued on the main looper before the test ends.
        ShadowLooper.idleMainLooper();
    }
}
