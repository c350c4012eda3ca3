/*
 * ProductGridAdapter passes one to each product image load. Because the adapter cancels the
 * earlier request on that image view first, the callback acts on the holder the row is bound to
 * now.
 */
package sc.android.shopclues.cart;

import android.view.View;

import sc.android.shopclues.R;

/**
 * onSuccess() hides the row's spinner. onError() shows the no-image placeholder and hides the
 * spinner.
 */
class ProductImageCallback implements com.squareup.picasso.Callback {
    final ProductGridAdapter adapter;
    final ProductViewHolder holder;

    ProductImageCallback(ProductGridAdapter adapter, ProductViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onSuccess() {
        holder.imageProgress.setVisibility(View.GONE);
    }

    @Override
    public void onError() {
        holder.productImage.setImageResource(R.drawable.icon_product_no_image);
        holder.imageProgress.setVisibility(View.GONE);
    }
}
