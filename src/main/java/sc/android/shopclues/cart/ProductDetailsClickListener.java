/*
 * Opens ProductDetailsActivity for the product of one cart row. It passes the product under TAG
 * and the cart item's variant id under ID, then applies a slide transition.
 */
package sc.android.shopclues.cart;

import android.content.Intent;
import android.view.View;

import privaza.android.baselib.model.CartItem;
import privaza.android.baselib.model.ProductInfo;
import sc.android.shopclues.R;
import sc.android.shopclues.activities.ProductDetailsActivity;

    class ProductDetailsClickListener implements View.OnClickListener {
final CartAdapter adapter;
final CartItem cartItem;
/**
 * The product and cart item are captured when the row is bound, so a click opens what was bound at
 * that time.
 */
final ProductInfo product;
ProductDetailsClickListener(CartAdapter cartAdapter,ProductInfo productInfo, CartItem cartItem) {
    this.adapter = cartAdapter;
    this.product = productInfo;
    this.cartItem = cartItem;
}
        @Override
        public void onClick(View arg0) {
            Intent productDetailsActivtiyIntent = new Intent(this.adapter.cartFragment.getActivity(), ProductDetailsActivity.class);
            productDetailsActivtiyIntent.putExtra("TAG", this.product);
            productDetailsActivtiyIntent.putExtra("ID", this.cartItem.getVariantId());
            this.adapter.cartFragment.startActivity(productDetailsActivtiyIntent);
            // Called right after startActivity, so the slide animations replace the default
            // transition for that launch.
            this.adapter.cartFragment.getActivity().overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
        }
    }
