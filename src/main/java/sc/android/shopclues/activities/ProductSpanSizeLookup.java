/*
 * Span lookup for the product grid: the footer spans the full width and every other item takes one
 * column. For example, with a span count of 2, products sit two per row and the footer fills a row
 * alone.
 */
package sc.android.shopclues.activities;

import android.support.v7.widget.GridLayoutManager;

class ProductSpanSizeLookup extends GridLayoutManager.SpanSizeLookup
{

    final ProductActivity activity;

        ProductSpanSizeLookup(ProductActivity productactivity)
        {
            activity = productactivity;
        }

        public int getSpanSize(int i)
        {
            if(activity.adapter.isFooter(i))
            {
                return activity.gridLayoutManager.getSpanCount();
            } else
            {
                return 1;
            }
        }
}
