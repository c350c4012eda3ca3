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
        Intent intentOrderConfirmation = new Intent(activity.getApplicationContext(),
                OrderConfirmationActivity.class);
        activity.startActivity(intentOrderConfirmation);
        // The option screen finishes after the launch, so going back from order confirmation skips
        // it.
        activity.finish();
    }
}
