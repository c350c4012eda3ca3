/*
 * Span lookup for the search results grid. The footer position takes every span so it fills a
 * whole row, and each other item takes one span; with 2 spans, the footer spans 2.
 */
package sc.android.shopclues.activities;

import android.support.v7.widget.GridLayoutManager;

class SearchGridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {


    final SearchProductActivity activity;
    final GridLayoutManager layoutManager;

    SearchGridSpanSizeLookup(SearchProductActivity activity, GridLayoutManager layoutManager){

        this.activity = activity;
        this.layoutManager = layoutManager;

    }

    @Override
    public int getSpanSize(int position) {
        return (activity.searchAdapter.isFooterPosition(position) ? layoutManager.getSpanCount() : 1);
    }
}
