/*
 * Finishes the order confirmation screen when clicked, requesting the right-in, left-out slide
 * animation first.
 */
package sc.android.shopclues.activities;

import android.view.View;

import sc.android.shopclues.R;

/**
 * Click listener that finishes the order confirmation screen.
 */
class OrderConfirmationCloseListener implements View.OnClickListener {

    private final OrderConfirmationActivity activity;

    OrderConfirmationCloseListener(OrderConfirmationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
        activity.finish();
    }
}
