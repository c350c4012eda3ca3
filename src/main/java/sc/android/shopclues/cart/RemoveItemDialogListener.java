/*
 * Removes one cart item when its dialog button is clicked, using the position captured at
 * construction rather than anything from the clicked button.
 */
package sc.android.shopclues.cart;

import android.content.DialogInterface;

class RemoveItemDialogListener implements DialogInterface.OnClickListener{
    final ShoppingCartFragment cartScreen;
    final int position;

    RemoveItemDialogListener(ShoppingCartFragment cartScreen,int position){
        this.cartScreen = cartScreen;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        cartScreen.removeCartItem(position);
    }
}
