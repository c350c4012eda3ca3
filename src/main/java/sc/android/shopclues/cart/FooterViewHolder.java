/*
 * Holds the single footer view that ProductGridAdapter shows as the last row; it binds no data and
 * only keeps a reference to that adapter.
 */
package sc.android.shopclues.cart;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * This class implement ViewHolder of the footer
 */
public class FooterViewHolder extends RecyclerView.ViewHolder {
    final ProductGridAdapter adapter;

    public FooterViewHolder(ProductGridAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }
}
