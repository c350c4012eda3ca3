/*
 * Handles the button that confirms a delivery address: it checks connectivity, validates the
 * adapter's selection, then sends request 38 with the chosen address, or shows a toast telling the
 * user what is missing.
 */
package sc.android.shopclues.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import sc.android.shopclues.R;

class AddressSelectClickListener implements View.OnClickListener {

    final MyAddressesActivity activity;

    AddressSelectClickListener(final MyAddressesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        if (activity.connectivity.isNetworkAvailable()) {
            // Proceeds only when selectedPosition is a valid index, not -1 and below the list
            // size; with 3 addresses, position 2 continues, while 3 or -1 falls through.
            if (activity.addressAdapter.addresses.size() > activity.addressAdapter.selectedPosition
                    && activity.addressAdapter.selectedPosition != -1) {
                // A transparent overlay is made visible before the request goes out.
                activity.transparentView.setVisibility(View.VISIBLE);
                activity.transparentView.setBackgroundColor(Color.TRANSPARENT);
                // The bundle carries the guest-login tag, the selected address, the user email and
                // the guest flag, each under a key read from string resources.
                Bundle dataBundle = new Bundle();
                dataBundle.putSerializable("TAG",
                        activity.getResources().getString(R.string.guest_login));
                dataBundle.putSerializable(
                        activity.getString(R.string.add),
                        activity.addressAdapter.addresses
                                .get(activity.addressAdapter.selectedPosition));
                dataBundle.putSerializable(
                        activity.getString(R.string.guest_email),
                        activity.userEmail);
                dataBundle.putSerializable(
                        activity.getString(R.string.is_guest_login),
                        activity.guestLogin);

                // Request 38 is the code MyAddressesMessageHandler routes to
                // handlePlaceOrderResponse.
                activity.sendRequest(
                        38,
                        dataBundle);
            } else if (activity.addressAdapter.addresses.size() == 0) {
                // Reached when there is no valid selection and the list is empty; with addresses
                // present, the user is asked to pick one instead.
                activity.showToast("Please add address for delivery.");
            } else {
                activity.showToast("Please select address for delivery.");
            }
        } else {
            activity.showToast(activity.getString(R.string.check_internet));
        }
    }
}
