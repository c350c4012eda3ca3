/*
 * Places the order from the confirmation screen. With a network connection it shows a transparent
 * overlay and sends request 26 to the service with the order response, the shipping email and the
 * guest flag; otherwise it shows the check_internet message.
 */
package sc.android.shopclues.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import sc.android.shopclues.R;

class OrderConfirmationPlaceOrderListener implements View.OnClickListener {

    private final OrderConfirmationActivity activity;

    OrderConfirmationPlaceOrderListener(OrderConfirmationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.sessionHelper.isNetworkAvailable()) {
            // The overlay is made visible with a transparent background, so the screen's look does
            // not change.
            activity.transparentView.setVisibility(View.VISIBLE);
            activity.transparentView.setBackgroundColor(Color.TRANSPARENT);
            Bundle data = new Bundle();
            // All three keys come from string resources, so the receiving side must read the same
            // resource strings.
            data.putSerializable(activity.getResources().getString(R.string.gl_place_order_response), activity.orderResponse);
            data.putSerializable(activity.getString(R.string.guest_email), activity.shippingAddress.getEmail());
            data.putSerializable(activity.getString(R.string.is_guest_login), activity.isGuestLogin);
            activity.sendRequest(26, data);
        } else {
            activity.showMessage(activity.getResources().getString(R.string.check_internet), false);
        }
    }
}
