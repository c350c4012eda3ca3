/*
 * Handles the banner image load for CategoryFragment: a successful load makes the banner visible,
 * and a failed one asks the fragment to hide the banner.
 */
package sc.android.shopclues.cart;

import android.view.View;

    class CategoryBannerCallback implements com.squareup.picasso.Callback {
 final CategoryFragment fragment;
 CategoryBannerCallback(CategoryFragment categoryFragment) {
     this.fragment = categoryFragment;
 }
        @Override
        public void onSuccess() {
            this.fragment.bannerImage.setVisibility(View.VISIBLE);
        }

        @Override
        public void onError() {
            this.fragment.hideBanner();
        }
    }
