/*
 * Page indicator for the full-screen gallery whose only working callback is onPageSelected, which
 * updates the shared activity's left and right arrows each time the pager settles on a page. The
 * other PageIndicator methods do nothing.
 */
package sc.android.shopclues.activities;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.viewpagerindicator.PageIndicator;

class GalleryPageChangeListener implements PageIndicator {

    final ProductFullScreenActivity activity;

    GalleryPageChangeListener(ProductFullScreenActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void setViewPager(ViewPager view) {
        //do nothing
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        //do nothing
    }

    @Override
    public void setCurrentItem(int item) {
        //do nothing
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        //do nothing
    }

    @Override
    public void notifyDataSetChanged() {
        //do nothing
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
        //do nothing
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        //do nothing
    }

    /**
     * Each selection makes both arrows visible and rebinds them to listeners that capture the new
     * position, then hides any arrow that would leave the list. With four images, position 0 hides
     * the left arrow and position 3 the right; a single image hides both.
     */
    @Override
    public void onPageSelected(int position) {

        // Raising the arrows keeps them drawn above the pager's pages.
        activity.leftArrow.bringToFront();
        activity.rightArrow.bringToFront();

        activity.leftArrow.setVisibility(View.VISIBLE);
        activity.leftArrow.setOnClickListener(new PreviousImageClickListener(this, position));

        activity.rightArrow.setVisibility(View.VISIBLE);
        activity.rightArrow.setOnClickListener(new NextImageClickListener(this, position));

        if (position == 0) {
            activity.leftArrow.setVisibility(View.GONE);
        }

        if (position == (activity.imageUrls.size() - 1)) {
            activity.rightArrow.setVisibility(View.GONE);
        }
    }
}
