/*
 * Caches the title text of one list-mode product row; the adapter writes position and tags
 * rootView with this holder on each bind.
 */
package sc.android.shopclues.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import sc.android.shopclues.R;

public class ProductListViewHolder extends RecyclerView.ViewHolder {
    View rootView;
    TextView rowText;
    int position;
    final SearchProductAdapter adapter;

    public ProductListViewHolder(SearchProductAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        rootView = itemView;
        rowText = (TextView) itemView.findViewById(R.id.activity_search_product_list_row_TextView);
    }
}
