/*
 * Picasso callback for a cart row's product image. On success the loaded image stays; on failure
 * the row's holder gets the no-image placeholder.
 */
package sc.android.shopclues.cart;

import sc.android.shopclues.R;

    class ImageLoadCallback implements com.squareup.picasso.Callback {
 final CartAdapter adapter;
 final CartItemViewHolder holder;
 ImageLoadCallback(CartAdapter cartAdapter, CartItemViewHolder cartItemViewHolder) {
     this.adapter = cartAdapter;
     this.holder = cartItemViewHolder;
 }
        @Override
        public void onSuccess() {
        }

        @Override
        public void onError() {
            this.holder.productImage.setImageResource(R.drawable.icon_product_no_image);
        }
    }
