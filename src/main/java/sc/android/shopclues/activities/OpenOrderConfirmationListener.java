package sc.android.shopclues.activities;

import android.content.Intent;
import android.view.View;

class OpenOrderConfirmationListener implements View.OnClickListener {

    final LoginOptionActivity activity;

    OpenOrderConfirmationListener(final LoginOptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The guest goes through the guest checkout (email, addresses, review), carrying the
        // payment amount as GuestLoginLaunchListener does.
        Intent intentOrderConfirmation = new Intent(activity.getApplicationContext(),
                GuestLoginActivity.class);
        intentOrderConfirmation.putExtra("payment_amount",
                activity.getIntent().getFloatExtra("payment_amount", 0));
        activity.startActivity(intentOrderConfirmation);
        // The option screen finishes after the launch, so going back from the guest checkout skips
        // it.
        activity.finish();
    }
}
