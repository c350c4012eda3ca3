package sc.android.shopclues.cart;

import android.content.DialogInterface;

class CancelDialogListener2 implements DialogInterface.OnClickListener {
    final ShoppingCartFragment cartScreen;

    CancelDialogListener2(ShoppingCartFragment cartScreen) {
        this.cartScreen = cartScreen;
    }

    /**
     * Takes no action; any closing is left to the dialog.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
