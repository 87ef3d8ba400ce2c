/*
 * Draws and drives a letter index strip along the right edge of a host view that scrolls a
 * ListView. It is not a View, so the host must call setLayout on size changes, drawLetters while
 * drawing and handleTouchEvent with its touches. Sections come from the list adapter when it
 * implements SectionIndexer. A touch maps its y position to a section and jumps the list there. It
 * also leaves state that drawLetters uses to shade the strip and show a large bubble with the
 * chosen letter.
 */
package app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

import androidx.core.content.ContextCompat;

import com.talvaza.forum.R;

public class SideLetterBar {
    private float bubblePadding;
    private float columnWidth;
    private Context context;
    private float density;
    private RectF indexRect;
    private ListView listView = null;
    private float scaleFactor = 1.0F;
    private float scaledDensity;
    private String[] sections = null;
    private SectionIndexer sectionIndexer = null;
    /**
     * Index of the section under the finger, or -1 when there is none. drawLetters shows the
     * bubble only while this is 0 or more.
     */
    private int selectedIndex = -1;
    private boolean touching = false;
    /**
     * Either 0 or 1. It is multiplied by 35 for the strip's background alpha, so the strip is
     * unshaded on a press and turns faint only once the finger moves inside it, until release.
     */
    private int touchState = 0;
    private float verticalPadding;
    private int viewHeight;
    private int viewWidth;

    public SideLetterBar(Context context, ListView listView) {
        this.context = context;
        this.density = (this.context.getResources().getDisplayMetrics()).density;
        this.scaledDensity = (this.context.getResources().getDisplayMetrics()).scaledDensity;
        this.listView = listView;
        // Sections are read once here. If the adapter is not a SectionIndexer, sections and
        // sectionIndexer stay null.
        setAdapter(listView.getAdapter());
        // A 30 dp column and 30 dp of padding around the bubble text, converted to pixels with the
        // screen density.
        this.columnWidth = this.density * 30.0F;
        this.verticalPadding = 0.0F;
        this.bubblePadding = this.density * 30.0F;
    }

    private int getSectionIndexAt(float y) {
        if (this.sections == null || this.sections.length == 0)
            return 0;
        if (y < this.indexRect.top + this.verticalPadding)
            return 0;
        if (y >= this.indexRect.top + this.indexRect.height() - this.verticalPadding)
            return this.sections.length - 1;
        // Splits the strip's usable height evenly among the sections. Example: top 0, padding 0,
        // height 260 and 26 sections give 10 px each, so y=57 maps to index 5. A y at or past the
        // bottom clamps to the last index.
        return (int) ((y - this.indexRect.top - this.verticalPadding) / ((this.indexRect.height() - this.verticalPadding * 2.0F) / this.sections.length));
    }

    /**
     * For x only the strip's left edge is tested, so any point right of it counts. The y range
     * includes both ends.
     */
    public boolean isInside(float x, float y) {
        return (x >= this.indexRect.left && y >= this.indexRect.top && y <= this.indexRect.top + this.indexRect.height());
    }

    public void drawLetters(Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setAlpha(this.touchState * 35);
        paint.setAntiAlias(true);
        canvas.drawRoundRect(this.indexRect, this.density * 5.0F, this.density * 5.0F, paint);
        if (this.sections != null)
            if (this.sections.length > 0) {
                if (this.selectedIndex >= 0) {
                    // Bubble with the selected letter in the middle of the view
                    Paint bubblePaint = new Paint();
                    bubblePaint.setColor(Color.BLACK);
                    bubblePaint.setAlpha(96);
                    bubblePaint.setAntiAlias(true);
                    bubblePaint.setShadowLayer(3.0F, 0.0F, 0.0F, Color.argb(64, 0, 0, 0));
                    paint = new Paint();
                    paint.setColor(Color.WHITE);
                    paint.setAntiAlias(true);
                    paint.setTextSize(this.scaledDensity * 50.0F);
                    // The bubble is a square whose side is the 50 sp text height plus padding on
                    // both sides, centred in the host view.
                    float bubbleSize = this.bubblePadding * 2.0F + paint.descent() - paint.ascent();
                    RectF bubbleRect = new RectF((this.viewWidth - bubbleSize) / 2.0F, (this.viewHeight - bubbleSize) / 2.0F, (this.viewWidth - bubbleSize) / 2.0F + bubbleSize, (this.viewHeight - bubbleSize) / 2.0F + bubbleSize);
                    paint.setTextSize(this.scaledDensity * 50.0F);
                    float textWidth = paint.measureText(this.sections[this.selectedIndex]);
                    canvas.drawRoundRect(bubbleRect, this.density * 5.0F, this.density * 5.0F, bubblePaint);
                    // The letter is centred horizontally, and its baseline sits one padding below
                    // the top. The 1 px shifts nudge it left and down.
                    canvas.drawText(this.sections[this.selectedIndex], (bubbleSize - textWidth) / 2.0F + bubbleRect.left - 1.0F, bubbleRect.top + this.bubblePadding - paint.ascent() + 1.0F, paint);
                }
                paint = new Paint();
                paint.setColor(ContextCompat.getColor(this.context, R.color.color_545454));
                paint.setAntiAlias(true);
                paint.setTextSize(this.scaledDensity * 12.0F);
                // Each letter gets an equal slice of the strip. The first is drawn at 22 sp and
                // the rest at 12 sp, each centred in its slice.
                float itemHeight = (this.indexRect.height() - this.verticalPadding * 2.0F) / this.sections.length;
                int i = 0;
                while (i < this.sections.length) {
                    if (i == 0)
                        paint.setTextSize(this.scaledDensity * 22.0F);
                    else
                        paint.setTextSize(this.scaledDensity * 12.0F);
                    float offsetY = (itemHeight - (paint.descent() - paint.ascent())) / 2.0F;
                    float offsetX = (this.columnWidth - paint.measureText(this.sections[i])) / 2.0F;
                    canvas.drawText(this.sections[i], this.indexRect.left + offsetX, this.indexRect.top + this.verticalPadding + i * itemHeight + offsetY - paint.ascent(), paint);
                    ++i;
                }
            }
    }

    public void setLayout(int width, int height, int oldWidth, int oldHeight) {
        this.viewWidth = width;
        this.viewHeight = height;
        // The strip is columnWidth wide against the right edge and inset by verticalPadding on all
        // sides. This must run before any draw or touch, since indexRect is null until then.
        this.indexRect = new RectF(width - this.verticalPadding - this.columnWidth, this.verticalPadding, width - this.verticalPadding, height - this.verticalPadding);
    }

    public boolean handleTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // A press inside the strip starts tracking and jumps the list at once. A press
            // elsewhere is not consumed.
            case MotionEvent.ACTION_DOWN:
                if (isInside(event.getX(), event.getY())) {
                    this.touching = true;
                    this.selectedIndex = getSectionIndexAt(event.getY());
                    this.listView.setSelection(this.sectionIndexer.getPositionForSection(this.selectedIndex));
                    return true;
                }
                break;
            // Release clears the selection and shading but returns false, leaving the event to the
            // host.
            case MotionEvent.ACTION_UP:
                if (this.touching) {
                    this.touching = false;
                    this.selectedIndex = -1;
                    this.touchState = 0;
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // While tracking, every move is consumed, even outside the strip, but only moves
                // inside it change the selection.
                if (this.touching) {
                    if (isInside(event.getX(), event.getY())) {
                        this.selectedIndex = getSectionIndexAt(event.getY());
                        this.listView.setSelection(this.sectionIndexer.getPositionForSection(this.selectedIndex));
                        this.touchState = 1;
                        return true;
                    }
                    return true;
                }
                break;
            default:
                return false;
        }

        return false;
    }

    public void setAdapter(Adapter adapter) {
        if (adapter instanceof SectionIndexer) {
            this.sectionIndexer = (SectionIndexer) adapter;
            this.sections = (String[]) this.sectionIndexer.getSections();
        }
    }
}
