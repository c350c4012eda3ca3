package sc.android.shopclues.activities;

import android.view.View;

import com.c.b.m;

import sc.android.shopclues.R;

/**
 * Image load callback for a grid cell.
 */
class ProductImageCallback implements m {
    final SearchProductAdapter adapter;
    final ProductGridViewHolder holder;

    ProductImageCallback(SearchProductAdapter adapter, ProductGridViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void a() {
        // Hides the cell's spinner.
        holder.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void b() {
        // Puts the placeholder image back.
        holder.productImage.setImageResource(R.drawable.icon_product_no_image);
    }
}
