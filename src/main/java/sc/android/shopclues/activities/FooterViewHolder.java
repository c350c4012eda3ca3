/*
 * Wraps the adapter's shared footer view as a recycler row; it keeps the adapter reference and
 * binds no data.
 */
package sc.android.shopclues.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class FooterViewHolder extends RecyclerView.ViewHolder {

    final SearchProductAdapter adapter;

    public FooterViewHolder(SearchProductAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }
}
