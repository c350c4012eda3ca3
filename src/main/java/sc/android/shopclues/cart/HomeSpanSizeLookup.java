package sc.android.shopclues.cart;

import android.support.v7.widget.GridLayoutManager;

/**
 * This class implements span size, i.e. how many cells are required
 * Here the header, the footer and the section labels are assigned the span count of the layout manager,
 * i.e. they will cover the whole width of the screen
 * For other cells(product cell), the span size is set to 1
 */

class HomeSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final HomeFragment fragment;

    HomeSpanSizeLookup(HomeFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Header, footer and section-label positions take gridLayoutManager.getSpanCount() cells, so
     * they fill the row. Each product cell takes 1.
     */
    @Override
    public int getSpanSize(int position) {
        return (fragment.productAdapter.isHeaderPosition(position)
                || fragment.productAdapter.isFooterPosition(position) || fragment.productAdapter.isSectionLabelPosition(position)) ?
                fragment.gridLayoutManager.getSpanCount() : 1;
    }
}
