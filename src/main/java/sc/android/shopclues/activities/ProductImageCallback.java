/*
 * Receives the end of one Picasso load into a grid holder's image and hides that holder's spinner
 * whichever way the load ends.
 */
package sc.android.shopclues.activities;

import android.view.View;

import com.squareup.picasso.Callback;

import sc.android.shopclues.R;

class ProductImageCallback implements Callback {
    final SearchProductAdapter adapter;
    final ProductGridViewHolder holder;

    ProductImageCallback(SearchProductAdapter adapter, ProductGridViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onSuccess() {
        holder.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onError() {
        // On failure the no-image placeholder replaces whatever the view showed.
        holder.productImage.setImageResource(R.drawable.icon_product_no_image);
        holder.progressBar.setVisibility(View.GONE);
    }
}
