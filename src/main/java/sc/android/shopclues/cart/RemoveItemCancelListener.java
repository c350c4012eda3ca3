/*
 * A dialog click listener whose onClick takes no action, so choosing it leaves the cart unchanged.
 */
package sc.android.shopclues.cart;

import android.content.DialogInterface;

class RemoveItemCancelListener implements DialogInterface.OnClickListener {
    final ShoppingCartFragment cartScreen;

    RemoveItemCancelListener(ShoppingCartFragment cartScreen) {
        this.cartScreen = cartScreen;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
