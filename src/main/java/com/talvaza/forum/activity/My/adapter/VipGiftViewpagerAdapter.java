/*
 * Pages a gift list for a ViewPager, with each page a four-column grid RecyclerView. The
 * constructor derives pageCount as size / 4 + 1, capped at 2, and builds all page views up front
 * with one shared recycled pool. Each page holds pageCount × 4 gifts. instantiateItem gives each
 * page its slice of gifts through a fresh GiftItemAdapter, and getItemPosition returns
 * POSITION_NONE so that every page is rebuilt on a data change.
 */
package com.talvaza.forum.activity.My.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.talvaza.forum.entity.gift.GiftDialogEntity;
import com.talvaza.forum.wedgit.dialog.gift.GiftItemAdapter;

import app.common2.NavigationUtils;

import java.util.ArrayList;
import java.util.List;

public class VipGiftViewpagerAdapter extends PagerAdapter {
    /**
     * Caps pageCount, so a page holds at most 2 × 4 = 8 gifts.
     */
    private static final int MAX_PAGES = 2;
    private static final int SPAN_COUNT = 4;
    private List<GiftDialogEntity> gifts;
    private List<RecyclerView> pageViews = new ArrayList<>();
    /**
     * Despite its name, this is the number of four-gift rows per page and sets the page size. For
     * example, 3 gifts give 3 / 4 + 1 = 1.
     */
    private int pageCount = 0;
    private Context context;
    private RecyclerView.RecycledViewPool recycledViewPool;

    public VipGiftViewpagerAdapter(Context context, List<GiftDialogEntity> gifts) {
        this.context = context;
        this.gifts = gifts;
        // A null list becomes empty; pageCount then stays 0, so getCount returns 0 and no page
        // views are built.
        if (gifts == null) this.gifts = new ArrayList<>();
        if (this.gifts.size() > 0) {
            pageCount = this.gifts.size() / SPAN_COUNT + 1;
        }
        if (pageCount > MAX_PAGES) {
            pageCount = MAX_PAGES;
        }
        // One pool shared by every page grid, so gift item views can move between pages.
        recycledViewPool = new RecyclerView.RecycledViewPool();
        createPages();
    }

    private void createPages() {
        for (int i = 0; i < getCount(); i++) {
            RecyclerView pageView = new RecyclerView(context);
            LinearLayoutManager manager = new GridLayoutManager(context, SPAN_COUNT);
            pageView.setRecycledViewPool(recycledViewPool);
            // Returns a detached page's children to the shared pool for other pages to reuse.
            manager.setRecycleChildrenOnDetach(true);
            pageView.addItemDecoration(new SpacingItemDecoration(context, SPAN_COUNT));
            pageView.setLayoutManager(manager);
            pageViews.add(pageView);
        }
    }

    public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        private int spanCount;
        private Context context;

        public SpacingItemDecoration(Context context, int spanCount) {
            this.spanCount = spanCount;
            this.context = context;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            // The value is the grid row, not a column. With four spans, positions 0–3 give 0 and
            // get the 5 dp top margin, while position 4 gives 1 and gets none.
            int column = position / spanCount;
            if (column == 0) {
                //为gridview的第一行设置上边距
                outRect.set(0, NavigationUtils.dp2px(context, 5.0F), 0, 0);
            } else {
                outRect.set(0, 0, 0, 0);
            }
        }

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only positions backed by a built page view are removed, and only while that view is
        // still attached.
        if (position < pageViews.size()) {
            ViewGroup parent = (ViewGroup) pageViews.get(position).getParent();
            if (parent != null) {
                container.removeView(pageViews.get(position));
            }
        }
    }

    @Override
    public int getCount() {
        // no gifts, no pages
        if (pageCount == 0) {
            return 0;
        }
        // Ceiling of size over the page size. For 10 gifts, pageCount is 2 and a page holds 8, so
        // 10 / 8 = 1 plus 1 for the remainder gives 2 pages.
        return (gifts.size() / (pageCount * SPAN_COUNT)) + (gifts.size() % (pageCount * SPAN_COUNT) == 0 ? 0 : 1);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        RecyclerView pageView = pageViews.get(position);
        // End index of the slice, clamped to the list size. For 10 gifts and pageCount 2, position
        // 0 gives 4 × 2 = 8 and the slice is [0, 8). Position 1 gives 16 > 10 and the slice is [8,
        // 10).
        int page_index = (position + 1) * SPAN_COUNT;
        if (page_index * pageCount > gifts.size()) {
            page_index = gifts.size();
        } else {
            page_index = page_index * pageCount;
        }
        int page_from = position * SPAN_COUNT * pageCount;
        int page_to = page_index;
        List<GiftDialogEntity> list = gifts.subList(page_from, page_to);
        // A view can have only one parent, so the page is detached from any earlier container
        // before being added to this one.
        ViewGroup viewParent = (ViewGroup) pageView.getParent();
        if (viewParent != null) viewParent.removeView(pageView);
        pageView.setAdapter(new GiftItemAdapter(context, list));
        container.addView(pageView);
        return pageView;
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as changed makes the pager destroy and re-create its pages on
        // notifyDataSetChanged.
        return POSITION_NONE;
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so identity comparison is
        // enough here.
        return view == object;
    }
}
