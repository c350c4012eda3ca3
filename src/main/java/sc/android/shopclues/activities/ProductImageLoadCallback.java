package sc.android.shopclues.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.squareup.picasso.Callback;

import sc.android.shopclues.R;

/**
 * Load callback for one pager page's image and progress bar.
 */
class ProductImageLoadCallback implements Callback {

    final ProgressBar progressBar;
    final ImageView imageView;
    final ProductImagePagerAdapter adapter;

    ProductImageLoadCallback(ProductImagePagerAdapter adapter, ProgressBar progressBar, ImageView imageView) {
        this.adapter =adapter;
        this.progressBar = progressBar;
        this.imageView = imageView;
    }

    @Override
    public void onSuccess() {
        //success
        progressBar.setVisibility(View.GONE);
    }

    /**
     * On error the placeholder image is shown. The progress bar is hidden on success and on error.
     */
    @Override
    public void onError() {
        //error
        imageView.setImageResource(R.drawable.icon_product_no_image);
        progressBar.setVisibility(View.GONE);
    }
}
