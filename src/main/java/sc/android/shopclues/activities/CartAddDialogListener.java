/*
 * Confirms a quantity on the product details screen: on a dialog click it packs the product,
 * quantity and selected variant id into a CartItem, sends it through requestData(9) under the
 * "add" tag, then cancels the dialog.
 */
package sc.android.shopclues.activities;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import ecommerce.privaza.shopclues.common.Utility;
import privaza.android.baselib.model.CartItem;
import sc.android.shopclues.R;

class CartAddDialogListener implements DialogInterface.OnClickListener {
    final ProductDetailsActivity activity;
    final Utility utility;
    final int quantity;

    CartAddDialogListener(ProductDetailsActivity activity, Utility utility, int quantity) {
        this.activity = activity;
        this.utility = utility;
        this.quantity = quantity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The transparent overlay is raised only for logged-in users; for guests the request is
        // sent without it.
        if (this.utility.IsUserLoggedIn()) {
            this.activity.transparentView.setVisibility(View.VISIBLE);
            this.activity.transparentView.setBackgroundColor(Color.TRANSPARENT);
        }
        CartItem cartItem = new CartItem();
        cartItem.setProduct(this.activity.product);
        // The quantity is the one given to the constructor, not the clicked item's which index.
        cartItem.setQuantity(this.quantity);
        // productVariant must be set before this dialog is shown, otherwise this line throws.
        cartItem.setVariantId(this.activity.productVariant.getId());
        // The bundle keys are resource strings, so the receiving side must read them with the same
        // string resources.
        Bundle bundle = new Bundle();
        bundle.putString("TAG", this.activity.getString(R.string.add));
        bundle.putSerializable(this.activity.getString(R.string.cart_item), cartItem);
        this.activity.requestData(9, bundle);
        dialog.cancel();
    }
}
