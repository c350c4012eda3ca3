/*
 * Turns a tap on a favourites row into an add-to-cart request. The row index comes from the view
 * tag, and the matching wish-list item is wrapped as a one-unit cart item of its first variant. A
 * non-cancelable progress dialog is then shown, and the request goes out through the fragment's
 * sendRequest with type 9.
 */
package sc.android.shopclues.cart;

import android.os.Bundle;
import android.view.View;

import privaza.android.baselib.model.CartItem;
import privaza.android.baselib.model.ProductInfo;
import privaza.android.baselib.model.WishListItem;
import sc.android.shopclues.R;

class AddToCartClickListener implements View.OnClickListener {

    final ProfilePageFragment owner;

    AddToCartClickListener(ProfilePageFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        Integer position = (Integer) view.getTag();
        // handleAddToCartResponse reads this value to remove the same item from favourites once
        // the add succeeds.
        owner.selectedItemTag = position;
        if (position != null && owner.favourites.size() > position) {
            WishListItem selectedItem = owner.favourites.get(position);
            ProductInfo product = selectedItem.getProduct();
            CartItem cartItem = new CartItem();
            cartItem.setProduct(product);
            cartItem.setQuantity(1);
            cartItem.setVariantIndex(0);
            // Needs at least one variant, because get(0) throws on an empty list; index 0 matches
            // setVariantIndex(0) above.
            cartItem.setVariantId(product.getVariants().get(0)
                    .getId());
            owner.progressDialog.setTitle(owner.getResources().getString(R.string.adding_to_cart));
            owner.progressDialog.setMessage(owner.getResources().getString(R.string.please_wait_msg));
            owner.progressDialog.show();

            Bundle bundle = new Bundle();
            bundle.putString("TAG", owner.getString(R.string.add));
            bundle.putInt("ID", position);
            bundle.putSerializable(owner.getString(R.string.cart_item), cartItem);
            owner.sendRequest(9, bundle);
        }
    }
}
