package sc.android.shopclues.cart;

/**
 * Image callback whose onSuccess() and onError() both do nothing.
 */
class EmptyImageCallback implements com.squareup.picasso.Callback {
    final HomeFragment fragment;

    EmptyImageCallback(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onError() {

    }
}
