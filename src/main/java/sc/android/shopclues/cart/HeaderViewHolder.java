package sc.android.shopclues.cart;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * This class implements the viewHolder of the Header
 */
public class HeaderViewHolder extends RecyclerView.ViewHolder {
    /**
     * Wraps the header view passed to the adapter; nothing is inflated here.
     */
    final ProductGridAdapter adapter;

    public HeaderViewHolder(ProductGridAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }
}
