/*
 * Picasso callback created once per grid-row image request in ProductAdapter; Picasso calls it on
 * the main thread when that load finishes or fails.
 */
package sc.android.shopclues.activities;

import android.view.View;

import sc.android.shopclues.R;

import com.squareup.picasso.Callback;

/**
 * Hides the grid row's spinner. onError() also puts the no-image placeholder back.
 */
class GridImageLoadCallback implements Callback {
    final ProductAdapter adapter;
    /**
     * The row being bound; ProductAdapter cancels earlier requests on its image before each new
     * load.
     */
    final GridViewHolder holder;

    GridImageLoadCallback(ProductAdapter adapter, GridViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onSuccess() {
        this.holder.imageProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onError() {
        this.holder.productImage.setImageResource(R.drawable.icon_product_no_image);
        this.holder.imageProgressBar.setVisibility(View.GONE);
    }
}
