package sc.android.shopclues.view;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Follows the pager: moves the strip's underline and scrolls the selected tab into view, then
 * passes each call on to the listener set with setOnPageChangeListener, if any.
 */
class PageChangeHandler implements ViewPager.OnPageChangeListener {

    final FilterSlidingTabLayout tabLayout;
    private int scrollState;

    PageChangeHandler(FilterSlidingTabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int tabStripChildCount = tabLayout.tabStrip.getChildCount();
        if (tabStripChildCount == 0 || position < 0 || position >= tabStripChildCount) {
            return;
        }

        tabLayout.tabStrip.onViewPagerPageChanged(position, positionOffset);

        View selectedTitle = tabLayout.tabStrip.getChildAt(position);
        int extraOffset = selectedTitle != null ? (int) (positionOffset * selectedTitle.getWidth()) : 0;
        tabLayout.scrollToTab(position, extraOffset);

        if (tabLayout.pageListener != null) {
            tabLayout.pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;

        if (tabLayout.pageListener != null) {
            tabLayout.pageListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // While the pager is dragged or settling, onPageScrolled already moves the strip.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            tabLayout.tabStrip.onViewPagerPageChanged(position, 0f);
            tabLayout.scrollToTab(position, 0);
        }

        if (tabLayout.pageListener != null) {
            tabLayout.pageListener.onPageSelected(position);
        }
    }
}
