package sc.android.shopclues.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import sc.android.shopclues.R;

/**
 * The main menu's tab row. Each tab is a sliding_tab_item: a RelativeLayout holding the title and
 * the cart count view (txt_cart_count), which the menu shows on the cart tab.
 */
public class SlidingTabLayout extends FilterSlidingTabLayout {

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        tabLayoutId = R.layout.sliding_tab_item;
        tabTitleId = R.id.sliding_tab_title;
    }

    /**
     * The strip that holds the tab views, one child per page.
     */
    public LinearLayout getTabStripView() {
        return tabStrip;
    }
}
