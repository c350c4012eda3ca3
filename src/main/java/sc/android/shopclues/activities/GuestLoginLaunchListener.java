/*
 * Starts the guest login screen for a result with request code 203, passing the login screen's
 * payment amount, and applies the slide-in animation.
 */
package sc.android.shopclues.activities;

import android.content.Intent;
import android.view.View;

import sc.android.shopclues.R;

class GuestLoginLaunchListener implements View.OnClickListener {

    final LoginActivity activity;

    GuestLoginLaunchListener(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, GuestLoginActivity.class);
        intent.putExtra("payment_amount", activity.paymentAmount);
        // The result comes back to LoginActivity under code 203.
        activity.startActivityForResult(intent, 203);
        activity.overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
    }
}
