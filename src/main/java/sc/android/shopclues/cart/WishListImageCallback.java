/*
 * Finishes a wishlist row's image load. Success and failure both hide the row's progress bar when
 * it is present, and failure also puts the no-image placeholder into the holder's product image.
 */
package sc.android.shopclues.cart;

import android.view.View;
import android.widget.ProgressBar;

import sc.android.shopclues.R;

class WishListImageCallback extends ProgressBarCallback {
    final WishListAdapter adapter;
    final WishListViewHolder holder;

    WishListImageCallback(WishListAdapter adapter,ProgressBar a, WishListViewHolder holder) {
        super(a);
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onSuccess() {       // Hide progressBar
        if(this.progressBar!= null){
            this.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError() {     // Hide progressBar and show placeholder image.
        if(this.progressBar!= null){
            this.progressBar.setVisibility(View.GONE);
        }
        // The placeholder is set whether or not the progress bar was null.
        holder.productImage.setImageResource(R.drawable.icon_product_no_image);
    }
}
