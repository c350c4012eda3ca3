/*
 * Span lookup for the search results grid. A footer position spans the full row, for example 2 of
 * 2 spans, and every other position takes exactly one span.
 */
package sc.android.shopclues.activities;

import android.support.v7.widget.GridLayoutManager;

class SearchSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    final SearchProductActivity activity;
    final GridLayoutManager layoutManager;

    SearchSpanSizeLookup(SearchProductActivity activity, GridLayoutManager layoutManager){
        this.activity = activity;
        this.layoutManager = layoutManager;
    }

    @Override
    public int getSpanSize(int position) {
        return (activity.searchAdapter.isFooterPosition(position) ? layoutManager.getSpanCount() : 1);
    }
}
