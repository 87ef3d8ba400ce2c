/*
 * Callbacks from a list that shows one page at a time, made as pages are selected and released.
 */
package lib.app.core.widget.pager;

/** What a page-at-a-time list reports: the first page shown, a page selected, a page left. */
public interface VideoPageListener {
    void onFirstPageSelected();

    void onPageRelease(boolean isNext, int position);

    void onPageSelected(int position, boolean isBottom);
}
