/*
 * Picasso callback created once per list-row image request in ProductAdapter, after the image is
 * resized and center-cropped; Picasso calls it on the main thread when that load ends.
 */
package sc.android.shopclues.activities;

import android.view.View;

import sc.android.shopclues.R;

import com.squareup.picasso.Callback;

/**
 * Hides the list row's spinner. onError() also puts the no-image placeholder back.
 */
class ListImageLoadCallback implements Callback {
    final ProductAdapter adapter;
    /**
     * Held per request, so a recycled row is reached only if its earlier request was not
     * cancelled.
     */
    final ListViewHolder holder;

    ListImageLoadCallback(ProductAdapter adapter, ListViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onSuccess() {
        this.holder.imageProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onError() {
        this.holder.imageProgressBar.setVisibility(View.GONE);
        this.holder.productImage.setImageResource(R.drawable.icon_product_no_image);
    }
}
