package sc.android.shopclues.cart;

import android.view.View;

/**
 * Remove click of a cart row. The view's tag is the row position set at bind time; the removal is
 * confirmed before anything is sent.
 */
class RemoveItemClickListener implements View.OnClickListener {
    final ShoppingCartFragment cartScreen;

    RemoveItemClickListener(ShoppingCartFragment cartScreen) {
        this.cartScreen = cartScreen;
    }

    @Override
    public void onClick(View v) {
        cartScreen.confirmRemoveItem((Integer) v.getTag());
    }
}
