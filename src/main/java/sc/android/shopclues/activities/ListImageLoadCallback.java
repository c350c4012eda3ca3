package sc.android.shopclues.activities;

import android.view.View;

import sc.android.shopclues.R;

import com.c.b.m;

/**
 * Hides the list row's spinner. b() also puts the no-image placeholder back.
 */
class ListImageLoadCallback implements m {
    final ProductAdapter adapter;
    final ListViewHolder holder;

    ListImageLoadCallback(ProductAdapter adapter, ListViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void a() {
        this.holder.imageProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void b() {
        this.holder.imageProgressBar.setVisibility(View.GONE);
        this.holder.productImage.setImageResource(R.drawable.icon_product_no_image);
    }
}
