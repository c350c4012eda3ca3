/*
 * Horizontally scrolling row of tabs, one per ViewPager page, held in a SlidingTabStrip.
 * setViewPager clears the strip, installs PageChangeHandler on the pager, and builds tabs titled
 * from the adapter. All tabs share one TabClickListener. scrollToTab scrolls so the given tab sits
 * scrollOffset pixels from the left edge; it runs on attach for the pager's current item.
 */
package sc.android.shopclues.view;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import sc.android.shopclues.R;

public class FilterSlidingTabLayout extends HorizontalScrollView {

    /**
     * 24dp in pixels; at density 2.0 this is 48px of the previous tab left visible.
     */
    private int scrollOffset;
    ViewPager viewPager;
    final SlidingTabStrip tabStrip;
    /**
     * Held here and not set on the pager, because setViewPager makes PageChangeHandler the pager's
     * listener.
     */
    ViewPager.OnPageChangeListener pageListener;
    /**
     * When nonzero, each tab is inflated from this layout, and tabTitleId names the TextView in it
     * that gets the title.
     */
    int tabLayoutId;
    int tabTitleId;

    public FilterSlidingTabLayout(Context context) {
        this(context, null);
    }

    public FilterSlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterSlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        scrollOffset = (int) (24.0f * getResources().getDisplayMetrics().density);

        tabStrip = new SlidingTabStrip(context);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height. With fill viewport on, the
        // strip is at least as wide as this view.
        addView(tabStrip, -1, -2);
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        tabStrip.setCustomTabColorizer(tabColorizer);
    }

    public void setSelectedIndicatorColors(int... colors) {
        tabStrip.setSelectedIndicatorColors(colors);
    }

    public void setDividerColors(int... colors) {
        tabStrip.setDividerColors(colors);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        this.pageListener = onPageChangeListener;
    }

    /**
     * Clearing first keeps repeated calls from appending duplicate tabs. A null pager leaves the
     * strip empty, so scrollToTab returns early.
     */
    public void setViewPager(ViewPager viewPager) {
        tabStrip.removeAllViews();

        this.viewPager = viewPager;
        if (viewPager != null) {
            viewPager.setOnPageChangeListener(new PageChangeHandler(this));
            populateTabs();
        }
    }

    protected TextView createDefaultTab(Context context) {
        TextView textView = new TextView(context);

        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setTextColor(getResources().getColor(R.color.text_gray_color));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Weight 1 shares any spare strip width equally among default tabs.
        layoutParams.weight=1;
        textView.setLayoutParams(layoutParams);
        float textMargin = context.getResources().getDimension(R.dimen.top_margin_8);
        // The margins go on the params object already set on the view, so they apply at the next
        // layout.
        layoutParams.setMargins(0, (int) textMargin, 0, (int) textMargin);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            TypedValue typedValue = new TypedValue();
            // selectableItemBackground gives the standard touch feedback. It is only resolved on
            // API 11 and later.
            getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
            textView.setBackgroundResource(typedValue.resourceId);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            textView.setAllCaps(true);
        }

        // 16dp on every side, for example 32px at density 2.0.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }

    private void populateTabs() {
        final PagerAdapter adapter = viewPager.getAdapter();
        final TabClickListener tabClickListener = new TabClickListener(this);

        for (int i = 0; i < adapter.getCount(); i++) {

            View tabView = null;
            TextView tabTitleView = null;
            // A custom layout must contain tabTitleId or itself be a TextView. Otherwise
            // tabTitleView stays null when setText is called.
            if (tabLayoutId != 0) {
                tabView = LayoutInflater.from(getContext()).inflate(tabLayoutId, tabStrip, false);
                tabTitleView = (TextView) tabView.findViewById(tabTitleId);
            }

            if (tabView == null) {
                tabView = createDefaultTab(getContext());
            }

            if (tabTitleView == null && TextView.class.isInstance(tabView)) {
                tabTitleView = (TextView) tabView;
            }

            tabTitleView.setText(adapter.getPageTitle(i));
            tabView.setOnClickListener(tabClickListener);

            tabStrip.addView(tabView);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (viewPager != null) {
            scrollToTab(viewPager.getCurrentItem(), 0);
        }
    }

    /**
     * positionOffset is added in pixels to the tab's left edge. For tab 3 at left 300px with a
     * 48px offset, the scroll is 252. Tab 0 at offset 0 scrolls to its left edge, 0, because no
     * offset is subtracted.
     */
    final void scrollToTab(int tabIndex, int positionOffset) {
        final int tabStripChildCount = tabStrip.getChildCount();
        // An empty strip or an out-of-range index does nothing.
        if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount) {
            return;
        }

        View selectedChild = tabStrip.getChildAt(tabIndex);
        if (selectedChild != null) {
            int scrollAmountX = selectedChild.getLeft() + positionOffset;

            if (tabIndex > 0 || positionOffset > 0) {
                scrollAmountX -= scrollOffset;
            }

            scrollTo(scrollAmountX, 0);
        }
    }
}
