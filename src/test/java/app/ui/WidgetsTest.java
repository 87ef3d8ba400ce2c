/*
 * Checks widgets of the app's UI in isolation. Each test builds its widget on an activity and
 * asserts on state the widget exposes, such as texts, rectangles, visibility and selection.
 * Reflection into framework drawable state is used where the tint has no getter, and overriding
 * ListView.setSelection captures where the letter bar would scroll.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

import com.talvaza.forum.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.image.DrawableTinter;
import app.share.dialog.PersonShareDialog;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    /**
     * JUnit makes a new instance for every test, so each test gets a freshly set-up activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void showDialogTakesTheCancelTextFirst() {
        ConfirmDialog dialog = new ConfirmDialog(activity);
        // The arguments are the message, then the negative text, then the positive text.
        dialog.showDialog("确认删除", "取消", "删除");
        assertEquals("删除", dialog.getPositiveButton().getText().toString());
        assertEquals("取消", dialog.getNegativeButton().getText().toString());
    }

    /**
     * Four entries and four letters, with section i and position i equal both ways, so the
     * selected position equals the touched letter's index.
     */
    static class LetterAdapter extends ArrayAdapter<String> implements SectionIndexer {
        LetterAdapter(Activity a) {
            super(a, android.R.layout.simple_list_item_1, new String[]{"Anhui", "Beijing", "Chongqing", "Dalian"});
        }
        public Object[] getSections() { return new String[]{"A", "B", "C", "D"}; }
        public int getPositionForSection(int section) { return section; }
        public int getSectionForPosition(int position) { return position; }
    }

    @Test
    public void sideLetterBarScrollsTheListToTheTouchedLetter() {
        final int[] selected = {-1};
        // setSelection is overridden to record the position instead of scrolling, so the chosen
        // row can be read.
        ListView list = new ListView(activity) {
            @Override
            public void setSelection(int position) {
                selected[0] = position;
            }
        };
        list.setAdapter(new LetterAdapter(activity));
        SideLetterBar bar = new SideLetterBar(activity, list);
        bar.setLayout(400, 400, 0, 0);
        long t = SystemClock.uptimeMillis();
        // Four rows of 100 px in the right-hand column: y = 250 is the third letter, "C".
        assertTrue(bar.handleTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 390, 250, 0)));
        // Section 2 maps to position 2 through the adapter.
        assertEquals(2, selected[0]);
        // A touch at x = 10, outside the right-hand column, is not handled.
        assertFalse(bar.handleTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 250, 0)));
    }

    @Test
    public void bezierEvaluatorStartsAtTheStartAndEndsAtTheEnd() {
        // Whatever the constructor's points are, the result at fraction 0 and 1 is exactly the
        // start and end values passed to evaluate.
        BezierPointEvaluator evaluator = new BezierPointEvaluator(new PointF(0, 100), new PointF(100, 100));
        PointF start = evaluator.evaluate(0f, new PointF(10, 20), new PointF(200, 300));
        PointF end = evaluator.evaluate(1f, new PointF(10, 20), new PointF(200, 300));
        assertEquals(10f, start.x, 0.001f);
        assertEquals(20f, start.y, 0.001f);
        assertEquals(200f, end.x, 0.001f);
        assertEquals(300f, end.y, 0.001f);
    }

    @Test
    public void roundedBitmapDrawableRoundsOnlyTheTopCorners() {
        Bitmap red = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        RoundedBitmapDrawable drawable = new RoundedBitmapDrawable(red, 20, 0);
        drawable.setBounds(0, 0, 100, 100);
        // The rounded rect is clipped one radius above the bottom, where a square strip is drawn.
        assertEquals(new android.graphics.RectF(0, 0, 100, 100), drawable.shaderRect);
        // With radius 20 on 100x100 bounds, the clip ends at 100 - 20 = 80, and the square strip
        // covers 80 to 100, so the bottom corners stay square.
        assertEquals(new android.graphics.RectF(0, 0, 100, 80), drawable.clipRect);
        assertEquals(new android.graphics.RectF(0, 80, 100, 100), drawable.bottomRect);
    }

    @Test
    public void loadTintedDrawableTintsWithTheColourOfTheResource() throws Exception {
        Drawable drawable = DrawableTinter.loadTintedDrawable(activity, android.R.drawable.btn_star_big_on, R.color.color_545454);
        // The tint has no public getter, so it is read from BitmapDrawable's private state.
        java.lang.reflect.Field stateField = android.graphics.drawable.BitmapDrawable.class.getDeclaredField("mBitmapState");
        stateField.setAccessible(true);
        Object state = stateField.get(drawable);
        java.lang.reflect.Field tintField = state.getClass().getDeclaredField("mTint");
        tintField.setAccessible(true);
        android.content.res.ColorStateList tint = (android.content.res.ColorStateList) tintField.get(state);
        // Only the RGB bits are compared, so any alpha in the colour resource does not matter.
        assertEquals(0x545454, tint.getDefaultColor() & 0xFFFFFF);
    }

    @Test
    public void bottomOptionDialogHidesRowsWithoutText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BottomOptionDialog dialog = new BottomOptionDialog(activity);
        final boolean[] first = {false};
        // An empty second text hides tv_second and divider_2, while the first row stays visible.
        dialog.setOptionTexts("拍照", "");
        dialog.setOptionListeners(v -> first[0] = true, v -> { });
        dialog.show();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_first).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_second).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.divider_2).getVisibility());
        dialog.findViewById(R.id.tv_first).performClick();
        assertTrue(first[0]);
        // The first row's click ran its listener, and the cancel button dismisses the sheet.
        dialog.findViewById(R.id.dialog_cancel_button).performClick();
        assertFalse(dialog.isShowing());
    }

    /** The README's example: 取消 closes the sheet. */
    @Test
    public void personShareDialogCancelCloses() {
        PersonShareDialog d = new PersonShareDialog(activity);
        d.show();
        // btn_cancel dismisses the sheet.
        d.findViewById(R.id.btn_cancel).performClick();
        assertFalse(d.isShowing());
    }
}
