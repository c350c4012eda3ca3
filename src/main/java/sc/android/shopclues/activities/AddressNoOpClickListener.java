/*
 * Click handler with an empty body: taps on the view it is set on have no effect on the addresses
 * screen.
 */
package sc.android.shopclues.activities;

import android.view.View;

class AddressNoOpClickListener implements View.OnClickListener {

    final MyAddressesActivity activity;

    AddressNoOpClickListener(final MyAddressesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // No Op
    }
}
