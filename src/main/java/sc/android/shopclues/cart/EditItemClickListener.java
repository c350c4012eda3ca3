package sc.android.shopclues.cart;

import android.view.View;

/**
 * Edit click of a cart row. Opens the edit dialog for the row whose root view, tagged with its
 * CartItemViewHolder, holds the clicked view.
 */
class EditItemClickListener implements View.OnClickListener {
    final ShoppingCartFragment cartScreen;

    EditItemClickListener(ShoppingCartFragment cartScreen) {
        this.cartScreen = cartScreen;
    }

    @Override
    public void onClick(View v) {
        View row = v;
        while (!(row.getTag() instanceof CartItemViewHolder)) {
            row = (View) row.getParent();
        }
        new EditItemDialog(cartScreen, cartScreen, ((CartItemViewHolder) row.getTag()).position).show();
    }
}
