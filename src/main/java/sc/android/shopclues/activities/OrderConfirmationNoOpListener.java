/*
 * Click listener for the order confirmation screen whose onClick does nothing, so attaching it
 * makes a view clickable with no effect.
 */
package sc.android.shopclues.activities;

import android.view.View;

class OrderConfirmationNoOpListener implements View.OnClickListener {

    private final OrderConfirmationActivity activity;

    OrderConfirmationNoOpListener(OrderConfirmationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}
