/*
 * Lets the caller fill each banner page; BannerViewPager calls bind once for each page view it
 * creates.
 */
package com.qfui.banner.callback;

import android.view.View;

/** Fills one banner page's view (inflated from the banner's item layout) with its item. */
public interface BannerItemBinder<T> {
    void bind(View view, T item, int position);
}
