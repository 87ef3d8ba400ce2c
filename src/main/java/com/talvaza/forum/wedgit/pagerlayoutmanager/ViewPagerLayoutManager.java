/*
 * Combines a LinearLayoutManager with a PagerSnapHelper and reports page events to a
 * VideoPageListener. The snap helper and a child attach listener are hooked up when the manager is
 * attached to the RecyclerView's window, and the attach listener is removed on detach.
 * scrollVerticallyBy records the last scroll step, so a page leaving the screen can be reported
 * with a direction. When scrolling goes idle, the snap helper is asked which view the list settled
 * on.
 */
package com.talvaza.forum.wedgit.pagerlayoutmanager;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import lib.app.core.widget.pager.VideoPageListener;

/**
 * A list that moves one full page at a time (a snap helper settles on a single page). It tells its
 * listener when the first page is laid out, when scrolling settles on a page, and when a page
 * leaves the screen.
 */
public class ViewPagerLayoutManager extends LinearLayoutManager {
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private VideoPageListener listener;
    private RecyclerView recyclerView;
    /**
     * The last vertical scroll step; only scrollVerticallyBy updates it, so a horizontal manager
     * keeps the initial 0 and always reports a forward direction.
     */
    private int lastDy;
    private final RecyclerView.OnChildAttachStateChangeListener attachListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(@NonNull View view) {
            // A child count of 1 means the attached view is the only one laid out, which is taken
            // as the first page appearing. Attaches that happen while other children are present
            // do not fire it.
            if (listener != null && getChildCount() == 1) {
                listener.onFirstPageSelected();
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(@NonNull View view) {
            if (listener != null) {
                // lastDy >= 0 is passed as the direction flag, and getPosition gives the adapter
                // position of the page that left.
                listener.onPageRelease(lastDy >= 0, getPosition(view));
            }
        }
    };

    public ViewPagerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
    }

    public void setOnViewPagerListener(VideoPageListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerView = view;
        // The snap helper is tied to the RecyclerView here, where the view first becomes known, so
        // snapping starts as soon as the manager is in use.
        snapHelper.attachToRecyclerView(view);
        view.addOnChildAttachStateChangeListener(attachListener);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        view.removeOnChildAttachStateChangeListener(attachListener);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        lastDy = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == RecyclerView.SCROLL_STATE_IDLE && listener != null) {
            int position = getCurrentPosition();
            // -1 means there is no snap view, for example in an empty list, so no page is
            // reported.
            if (position >= 0) {
                // The second argument is true only for the last item; with 5 items, settling on
                // position 4 reports it as the last page.
                listener.onPageSelected(position, position == getItemCount() - 1);
            }
        }
    }

    /** The page the list has settled on, or -1 when none is laid out. */
    public int getCurrentPosition() {
        // findSnapView returns the laid-out child the helper would settle on; getPosition turns
        // that child into its adapter position.
        View snap = snapHelper.findSnapView(this);
        return snap == null ? -1 : getPosition(snap);
    }
}
