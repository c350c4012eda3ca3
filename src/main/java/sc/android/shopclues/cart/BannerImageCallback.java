/*
 * BannerPagerAdapter.instantiateItem creates one of these for each page and passes it to Picasso's
 * into(), so the load result updates that page's own spinner and image view.
 */
package sc.android.shopclues.cart;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import sc.android.shopclues.R;

/**
 * Hides the page spinner on both outcomes. On failure, onError() also shows the no-image placeholder.
 */
class BannerImageCallback implements com.squareup.picasso.Callback {
    final BannerPagerAdapter adapter;
    final ProgressBar progressBar;
    final ImageView imageView;

    BannerImageCallback(BannerPagerAdapter bannerAdapter, ProgressBar progressBar, ImageView imageView) {
        this.adapter = bannerAdapter;
        this.progressBar = progressBar;
        this.imageView = imageView;
    }

    @Override
    public void onSuccess() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onError() {
        progressBar.setVisibility(View.GONE);
        // The placeholder is the same drawable the adapter shows for an empty URL.
        imageView.setImageResource(R.drawable.icon_product_no_image);
    }
}
