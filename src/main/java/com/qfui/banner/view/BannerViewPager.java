/*
 * Pages through a list of items, building each page view on demand from a layout id and a
 * BannerItemBinder. A page-change listener keeps a NormalIndicator's highlighted dot in step with
 * the shown page. Auto-turning is a single Runnable that re-posts itself on the view's queue; a
 * lifecycle observer pauses the turning on pause and removes the pending post on destroy. setup
 * must come before setIndicator, which takes its dot count from setup, and start is what begins
 * the turning.
 */
package com.qfui.banner.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.qfui.banner.callback.BannerItemBinder;
import com.qfui.banner.indicator.NormalIndicator;

import java.util.List;

/**
 * A banner: one page per item, each inflated from the item layout and filled by the binder; once
 * started it turns to the next page every few seconds while its lifecycle is resumed, and tells
 * its indicator the page shown.
 */
public class BannerViewPager extends ViewPager {
    /**
     * The delay between page turns, and also before the first turn after start.
     */
    private static final long INTERVAL_MS = 4000;

    private NormalIndicator indicator;
    private int count;
    /**
     * Cleared on ON_PAUSE and set on ON_RESUME; while it is false the runnable keeps rescheduling
     * itself but leaves the page unchanged.
     */
    private boolean resumed = true;
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (count > 1 && resumed) {
                // Wraps from the last page back to the first: with 3 items, page 2 goes to (2 + 1)
                // % 3 = 0. With 0 or 1 item nothing turns.
                setCurrentItem((getCurrentItem() + 1) % count);
            }
            // Re-posting on every run, whether or not the page turned, keeps the cycle alive
            // through pauses without a new start call.
            postDelayed(this, INTERVAL_MS);
        }
    };

    public BannerViewPager(@NonNull Context context) {
        this(context, null);
    }

    public BannerViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Updates the dots whether the page changed by a swipe or by the timer.
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (indicator != null) {
                    indicator.setSelected(position);
                }
            }
        });
    }

    public <T> BannerViewPager setup(Lifecycle lifecycle, final List<T> items, final int layoutId, final BannerItemBinder<T> binder) {
        // A null list counts as empty, which gives an adapter with no pages.
        count = items == null ? 0 : items.size();
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return count;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // The view is inflated with attachToRoot false and added by hand, so it can be
                // returned as the page's key object, which isViewFromObject compares by identity.
                View view = LayoutInflater.from(container.getContext()).inflate(layoutId, container, false);
                binder.bind(view, items.get(position), position);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Runs when a page leaves the pager's kept range; if the page comes back,
                // instantiateItem inflates and binds it again.
                container.removeView((View) object);
            }
        });
        lifecycle.addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_RESUME || event == Lifecycle.Event.ON_PAUSE) {
                    resumed = event == Lifecycle.Event.ON_RESUME;
                } else if (event == Lifecycle.Event.ON_DESTROY) {
                    // Removes the pending runnable so it stops re-posting itself after the owner
                    // is destroyed.
                    removeCallbacks(turn);
                }
            }
        });
        return this;
    }

    public BannerViewPager setIndicator(NormalIndicator indicator) {
        this.indicator = indicator;
        // Uses the count from setup, so an indicator set before setup gets zero dots.
        indicator.setCount(count);
        return this;
    }

    /** Starts turning the pages (again from now, if already started). */
    public void start() {
        // Removing first keeps only one post pending, so calling start twice does not double the
        // turning rate.
        removeCallbacks(turn);
        postDelayed(turn, INTERVAL_MS);
    }
}
