package sc.android.shopclues.activities;

import android.content.Intent;
import android.view.View;

import sc.android.shopclues.R;

/**
 * Click listener for the edit-address button on the order confirmation screen; opens
 * EditAddressActivity for the guest's email.
 */
class OrderConfirmationEditAddressListener implements View.OnClickListener {

    private final OrderConfirmationActivity activity;

    OrderConfirmationEditAddressListener(OrderConfirmationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(activity, EditAddressActivity.class);
        i.putExtra(activity.getResources().getString(R.string.guest_email), activity.shippingAddress.getEmail());
        // The result returns to onActivityResult with request code 100. Unlike the address list,
        // only the email is passed, not an address.
        activity.startActivityForResult(i, 100);
        activity.overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
    }
}
