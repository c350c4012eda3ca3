/*
 * Wraps the cart footer view as a RecyclerView holder and keeps the adapter that created it.
 */
package sc.android.shopclues.cart;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class CartFooterViewHolder extends RecyclerView.ViewHolder {
  final CartAdapter adapter;
    public CartFooterViewHolder(CartAdapter cartAdapter,View itemView) {
        super(itemView);
        this.adapter = cartAdapter;
    }
}
