package sc.android.shopclues.cart;

/**
 * Image callback whose a() and b() both do nothing.
 */
class EmptyImageCallback implements com.c.b.m {
    final HomeFragment fragment;

    EmptyImageCallback(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a() {

    }

    @Override
    public void b() {

    }
}
