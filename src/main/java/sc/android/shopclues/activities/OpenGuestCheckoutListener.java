package sc.android.shopclues.activities;

import android.content.Intent;
import android.view.View;

class OpenGuestCheckoutListener implements View.OnClickListener {

    final LoginOptionActivity activity;

    OpenGuestCheckoutListener(final LoginOptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The guest goes through the guest checkout (email, addresses, review), carrying the
        // payment amount as GuestLoginLaunchListener does.
        Intent guestCheckoutIntent = new Intent(activity.getApplicationContext(),
                GuestLoginActivity.class);
        guestCheckoutIntent.putExtra("payment_amount",
                activity.getIntent().getFloatExtra("payment_amount", 0));
        activity.startActivity(guestCheckoutIntent);
        // The option screen finishes after the launch, so going back from the guest checkout skips
        // it.
        activity.finish();
    }
}
