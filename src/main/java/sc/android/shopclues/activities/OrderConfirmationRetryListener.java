/*
 * Forwards each click on the order confirmation screen to the activity's retry method and keeps no
 * state of its own.
 */
package sc.android.shopclues.activities;

import android.view.View;

class OrderConfirmationRetryListener implements View.OnClickListener {

    private final OrderConfirmationActivity activity;

    OrderConfirmationRetryListener(OrderConfirmationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.retry();
    }
}
