package sc.android.shopclues.view;

import android.view.View;

/**
 * Moves the pager to the page of the tab that was clicked.
 */
class TabClickListener implements View.OnClickListener {

    final FilterSlidingTabLayout tabLayout;

    TabClickListener(FilterSlidingTabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabLayout.tabStrip.getChildCount(); i++) {
            if (v == tabLayout.tabStrip.getChildAt(i)) {
                tabLayout.viewPager.setCurrentItem(i);
                return;
            }
        }
    }
}
