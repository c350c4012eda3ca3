package sc.android.shopclues.cart;

import android.view.View;

import sc.android.shopclues.R;

/**
 * a() hides the row's spinner. b() shows the no-image placeholder and leaves the spinner as it is.
 */
class ProductImageCallback implements com.c.b.m {
    final ProductGridAdapter adapter;
    final ProductViewHolder holder;

    ProductImageCallback(ProductGridAdapter adapter, ProductViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void a() {
        holder.imageProgress.setVisibility(View.GONE);
    }

    @Override
    public void b() {
        holder.productImage.setImageResource(R.drawable.icon_product_no_image);
    }
}
