package com.talvaza.forum.newforum;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qianfanyun.qfui.recycleview.PullRefreshRecycleView;
import com.talvaza.forum.R;
import com.talvaza.forum.Stands;
import com.talvaza.forum.newforum.activity.AddGoodsActivity;
import com.talvaza.forum.newforum.entity.ForumItemEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PickersTest {

    // In @Before: Stands.start() in @BeforeClass fails (ButterKnife's click guard needs the main looper).
    @Before
    public void stands() {
        Stands.start();
        app.common2.NetworkInitializer.initHttpClient();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private static RecyclerView laidOut(Activity a, int id) {
        RecyclerView list = ((PullRefreshRecycleView) a.findViewById(id)).getRecycleView();
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void goodsPickerSearchesAndHandsTheChosenGoodsBack() throws Exception {
        Activity editor = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<List<ForumItemEntity>> back = new AtomicReference<>();
        AddGoodsActivity.navToActivity(editor, null, back::set);
        Intent intent = shadowOf(editor).getNextStartedActivity();
        AddGoodsActivity picker = Robolectric.buildActivity(AddGoodsActivity.class, intent).setup().get();

        await(() -> laidOut(picker, R.id.rlv_goods).getAdapter().getItemCount() == 3);
        // A keyword asks publish/goods-list again from its first page.
        ((PullRefreshRecycleView) picker.findViewById(R.id.rlv_goods)).reset();
        ((EditText) picker.findViewById(R.id.et_search)).setText("tea");
        await(() -> laidOut(picker, R.id.rlv_goods).getAdapter().getItemCount() == 1);

        RecyclerView list = laidOut(picker, R.id.rlv_goods);
        assertEquals("Red tea", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_title)).getText().toString());
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_choose).performClick();
        assertEquals("1/10", ((TextView) picker.findViewById(R.id.tv_choose_num)).getText().toString());

        picker.findViewById(R.id.tv_confirm).performClick();
        assertEquals(1, back.get().size());
        ForumItemEntity goods = back.get().get(0);
        assertEquals(4, goods.getType());
        assertEquals("3", goods.target_id);
        assertEquals("0", goods.getId());
        assertTrue(picker.isFinishing());
    }
}
