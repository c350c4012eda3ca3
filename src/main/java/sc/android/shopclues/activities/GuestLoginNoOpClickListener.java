/*
 * Click handler for the guest login screen with an empty body, so clicks on its view have no
 * effect.
 */
package sc.android.shopclues.activities;

import android.view.View;

class GuestLoginNoOpClickListener implements View.OnClickListener {

    final GuestLoginActivity activity;

    GuestLoginNoOpClickListener(final GuestLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

    }
}
