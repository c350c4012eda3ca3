/*
 * Forwards a button click to GuestLoginActivity.validateAndProceed; validation and any next step
 * happen there.
 */
package sc.android.shopclues.activities;

import android.view.View;

class GuestLoginButtonListener implements View.OnClickListener {

    final GuestLoginActivity activity;

    GuestLoginButtonListener(final GuestLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.validateAndProceed();
    }
}
