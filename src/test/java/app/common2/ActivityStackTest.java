package app.common2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The stack the publish screens finish by class (finishActivity) and read (getTopActivity). */
@RunWith(RobolectricTestRunner.class)
public class ActivityStackTest {
    public static class First extends Activity {
    }

    public static class Second extends Activity {
    }

    /** MyApplication tracks from the start: activities made before the stack's first use are on it. */
    @Test
    public void createdActivitiesArePushedAndFinishedByClass() {
        Activity first = Robolectric.buildActivity(First.class).setup().get();
        Activity second = Robolectric.buildActivity(Second.class).setup().get();
        ActivityStack stack = ActivityStack.getInstance();
        assertSame(second, stack.getTopActivity());

        stack.finishActivity(First.class);
        assertTrue(first.isFinishing());
        assertFalse(second.isFinishing());
        assertSame(second, stack.getTopActivity());

        stack.finishAll();
        assertTrue(second.isFinishing());
        assertNull(stack.getTopActivity());
    }
}
