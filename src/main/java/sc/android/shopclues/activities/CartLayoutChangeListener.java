package sc.android.shopclues.activities;

import android.view.View;

/**
 * Re-checks whether the bottom add-to-cart bar is shown each time the top share/cart layout is
 * laid out again, as a scroll does.
 */
class CartLayoutChangeListener implements View.OnLayoutChangeListener {
    final ProductDetailsActivity activity;

    CartLayoutChangeListener(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        activity.updateBottomBarVisibility();
    }
}
