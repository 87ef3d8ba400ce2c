/*
 * Keeps two crop marks and a progress line as pixel positions. It converts pixels to milliseconds
 * through the cell width and durationPerGrid. initDuration must run first: it sets that scale and
 * places the marks, and until then onDraw draws nothing. A touch pauses playback and moves the
 * nearer mark, reporting each move through onSeek. On release the line restarts from the left
 * mark, and the tick runnable moves it every TICK_MS until it passes the right mark and loops
 * back.
 */
package com.talvaza.forum.video.edit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The crop bar over a video's thumbnail strip. The strip is cut in cells of getSingleWidth(): one
 * empty cell at each end and GRIDS cells between, each standing for getDurationPerGrid() ms; the
 * kept span may be at most the configured length. Two marks (dragged by the user) bound the span
 * to keep, and a progress line runs between them while the span plays.
 */
public class TwoSideSeekBar extends View {
    /** Cells between the two end cells. */
    public static final int GRIDS = 10;
    /**
     * Delay between ticks in ms, which is also the playback time one tick stands for.
     */
    private static final long TICK_MS = 100;

    public interface OnVideoStateChangeListener {
        void onStartPlay();

        void onSeek(float currentPosX, float leftPosX);

        void onPause();
    }

    private final Paint shade = new Paint();
    private final Paint mark = new Paint();
    private final Paint line = new Paint();
    private OnVideoStateChangeListener listener;
    /**
     * Video length in seconds, as given to initDuration.
     */
    private int mDuration;
    private int mConfigDuration;
    /**
     * Milliseconds of video per strip cell; 0 until initDuration runs.
     */
    private long durationPerGrid;
    /**
     * Mark and line x positions in view pixels; -1 means not yet set.
     */
    private float leftMark = -1;
    private float rightMark = -1;
    private float progressX = -1;
    /**
     * Which mark the current drag moves, chosen at ACTION_DOWN.
     */
    private boolean dragLeft;
    /**
     * Set at down and cleared at up or cancel; while it is false a move is not consumed.
     */
    private boolean dragging;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Moves the line by the pixels that TICK_MS of playback covers: cell width × 100 / ms
            // per cell. For example, a 100 px cell at 1500 ms per cell moves about 6.67 px per
            // tick. The max(1, …) keeps the step finite while durationPerGrid is still 0.
            progressX += getSingleWidth() * TICK_MS / (float) Math.max(1, durationPerGrid);
            // Past the right mark, the line wraps to the left mark and playback restarts through
            // the listener, so the span loops.
            if (progressX > rightMark) {
                restartProgress();
                return;
            }
            invalidate();
            postDelayed(this, TICK_MS);
        }
    };

    public TwoSideSeekBar(Context context) {
        this(context, null);
    }

    public TwoSideSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        shade.setColor(0x99000000);
        mark.setColor(Color.WHITE);
        mark.setStrokeWidth(6);
        line.setColor(Color.YELLOW);
        line.setStrokeWidth(3);
    }

    /**
     * The video's length and the longest span allowed, both in seconds; a maximum of 0 or less
     * allows the whole video.
     */
    public void initDuration(int durationSec, int maxDurationSec) {
        mDuration = durationSec;
        // Example: initDuration(30, 15) gives a config of 15 and durationPerGrid =
        // min(30,15)×1000/10 = 1500 ms, so the ten cells cover 15 s. initDuration(8, 0) gives a
        // config of 8 and 800 ms per cell.
        mConfigDuration = maxDurationSec > 0 ? maxDurationSec : durationSec;
        // The 1000L makes the multiplication long, so large lengths in ms don't overflow int.
        durationPerGrid = Math.min(mDuration, mConfigDuration) * 1000L / GRIDS;
        // The marks start at the inner edges of the two end cells, so all GRIDS cells are kept.
        // They use the width at this moment, so a call before layout places them by the
        // screen-width fallback.
        leftMark = getSingleWidth();
        rightMark = getSingleWidth() * (GRIDS + 1);
        invalidate();
    }

    public void setOnVideoStateChangeListener(OnVideoStateChangeListener listener) {
        this.listener = listener;
    }

    public int getmConfigDuration() {
        return mConfigDuration;
    }

    public long getDurationPerGrid() {
        return durationPerGrid;
    }

    /** The width of one strip cell: the bar's width over the GRIDS cells and the two end cells. */
    public int getSingleWidth() {
        // Before layout getWidth() is 0, so the screen width stands in. Integer division drops the
        // remainder: 1080/12 = 90, and 1000/12 = 83 with 4 px left over.
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        return width / (GRIDS + 2);
    }

    public int getSingleHeight() {
        return getHeight() > 0 ? getHeight() : getSingleWidth();
    }

    public float getLeftMarkPosition() {
        return leftMark;
    }

    /** The kept span in ms. */
    public long getCropTime() {
        // Turns the pixel distance between the marks into cells, then into ms, truncated. Marks at
        // 100 and 600 with 100 px cells at 1500 ms give 5 × 1500 = 7500.
        return (long) ((rightMark - leftMark) / getSingleWidth() * durationPerGrid);
    }

    /** Runs the progress line again from the left mark, and tells the listener to play from there. */
    public void restartProgress() {
        // Removes any pending tick first, so repeated restarts never run two tick chains at once.
        removeCallbacks(tick);
        progressX = leftMark;
        if (listener != null) {
            listener.onStartPlay();
        }
        postDelayed(tick, TICK_MS);
        invalidate();
    }

    public void stopProgress() {
        removeCallbacks(tick);
        if (listener != null) {
            listener.onPause();
        }
    }

    public void release() {
        removeCallbacks(tick);
        listener = null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer mark is taken, and a tie goes to the left one.
                dragLeft = Math.abs(x - leftMark) <= Math.abs(x - rightMark);
                dragging = true;
                // Playback stays paused for the whole drag; the release restarts it.
                stopProgress();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    return false;
                }
                int cell = getSingleWidth();
                if (dragLeft) {
                    // The left mark stays between the first inner edge and one cell short of the
                    // right mark, so at least one cell is always kept. Example: cell 100, right
                    // mark 600, finger at 580 gives a left mark at 500.
                    leftMark = Math.max(cell, Math.min(x, rightMark - cell));
                } else {
                    // The right mark stays at or before the last inner edge (cell × 11) and at
                    // least one cell past the left mark. Example: cell 100, left mark 200, finger
                    // at 1150 gives a right mark at 1100.
                    rightMark = Math.min(cell * (GRIDS + 1), Math.max(x, leftMark + cell));
                }
                if (listener != null) {
                    // Passes the moved mark's x and the left mark's x, both in view pixels.
                    listener.onSeek(dragLeft ? leftMark : rightMark, leftMark);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cancel is treated like a release, so playback resumes after every touch
                // sequence.
                dragging = false;
                restartProgress();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // leftMark is -1 until initDuration runs, so nothing is drawn before the scale is known.
        if (leftMark < 0) {
            return;
        }
        canvas.drawRect(0, 0, leftMark, getHeight(), shade);
        canvas.drawRect(rightMark, 0, getWidth(), getHeight(), shade);
        canvas.drawLine(leftMark, 0, leftMark, getHeight(), mark);
        canvas.drawLine(rightMark, 0, rightMark, getHeight(), mark);
        // progressX is -1 before the first restart, so the line stays hidden until playback
        // begins. It is also hidden while the left mark has been dragged past it.
        if (progressX >= leftMark) {
            canvas.drawLine(progressX, 0, progressX, getHeight(), line);
        }
    }
}
