package sc.android.shopclues.cart;

    /**
     * Banner image callback: shows the banner on success and hides it on failure.
     */
    class FragmentLoadCallback implements com.c.b.m {
 final CategoryFragment fragment;
 FragmentLoadCallback(CategoryFragment categoryFragment) {
     this.fragment = categoryFragment;
 }
        @Override
        public void a() {
            this.fragment.bannerImage.setVisibility(0);
        }

        @Override
        public void b() {
            this.fragment.hideBanner();
        }
    }
