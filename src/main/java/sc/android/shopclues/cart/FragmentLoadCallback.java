package sc.android.shopclues.cart;

    /**
     * Banner image callback: shows the banner on success and hides it on failure.
     */
    class FragmentLoadCallback implements com.squareup.picasso.Callback {
 final CategoryFragment fragment;
 FragmentLoadCallback(CategoryFragment categoryFragment) {
     this.fragment = categoryFragment;
 }
        @Override
        public void onSuccess() {
            this.fragment.bannerImage.setVisibility(0);
        }

        @Override
        public void onError() {
            this.fragment.hideBanner();
        }
    }
