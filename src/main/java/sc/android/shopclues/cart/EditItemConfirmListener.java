/*
 * Applies the quantity picked in the edit dialog when its confirm button is clicked.
 */
package sc.android.shopclues.cart;

import android.view.View;

import java.util.ArrayList;

import privaza.android.baselib.model.CartItem;

class EditItemConfirmListener implements View.OnClickListener{
    final EditItemDialog dialog;
    final ArrayList items;

    EditItemConfirmListener(EditItemDialog dialog,ArrayList cartItems){
        this.dialog = dialog;
        this.items = cartItems;
    }

    @Override
    public void onClick(View v) {
        // Spinner positions are zero-based and entry i shows i+1, so position 2 means quantity 3.
        int editedQuantity = dialog.quantitySpinner.getSelectedItemPosition() + 1;
        // An unchanged quantity skips the update, but the dialog closes either way.
        if(editedQuantity != ((CartItem)items.get(dialog.position)).getQuantity()){
            dialog.cartScreen.updateCartQuantity(dialog.position,editedQuantity);
        }
        dialog.dismiss();
    }
}
