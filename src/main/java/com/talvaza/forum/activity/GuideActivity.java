/*
 * Shows the guide images from the app config in a ViewPager, one image per page, and leaves for
 * the main screen. Each image gets one view, built up front and reused by the pager adapter. The
 * enter button is visible only on the last page, or at once when there is at most one image. Enter
 * and skip share one action, which opens MainTabActivity and finishes this screen.
 */
package com.talvaza.forum.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qianfanyun.skinlibrary.ConfigProvider;
import com.talvaza.forum.MainTabActivity;
import com.talvaza.forum.R;
import com.talvaza.forum.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The guide shown once after install: the config's guide images, one a page; the last page's
 * button (or skip) opens the main screen.
 */
public class GuideActivity extends BaseActivity {

    @Override
    public void setAppTheme() {
        setIsShowLoadingView(false);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_guide);
        String[] images = ConfigProvider.getInstance(this).getOldConfig().getBase_setting().getApp_guide_img().getStart_guide_normal();
        final List<View> pages = new ArrayList<>();
        // One view per guide URL, built up front; all stay in memory while the screen is open.
        for (String url : images) {
            SimpleDraweeView page = new SimpleDraweeView(this);
            page.setImageURI(url);
            pages.add(page);
        }
        final Button enter = findViewById(R.id.btn_enter);
        ViewPager pager = findViewById(R.id.vp_guide);
        // The adapter reuses the pre-built views: instantiateItem attaches the view for the page
        // and returns the view itself as the page key, which isViewFromObject compares by
        // identity.
        pager.setAdapter(new androidx.viewpager.widget.PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(android.view.ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(android.view.ViewGroup container, int position, Object object) {
                // Only detaches the view; it stays in pages, so scrolling back attaches it again.
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Shows the button only on the last page: with 3 images, only at position 2.
                enter.setVisibility(position == pages.size() - 1 ? View.VISIBLE : View.GONE);
            }
        });
        // onPageSelected is not called for the first page on start, so the starting visibility is
        // set here; with 0 or 1 images the button shows at once.
        enter.setVisibility(pages.size() <= 1 ? View.VISIBLE : View.GONE);
        // Finishing after the start means Back from the main screen does not return to the guide.
        View.OnClickListener open = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GuideActivity.this, MainTabActivity.class));
                finish();
            }
        };
        enter.setOnClickListener(open);
        findViewById(R.id.tv_skip).setOnClickListener(open);
    }
}
