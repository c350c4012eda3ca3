/*
 * Confirms deleting one address: the dialog click shows the overlay and sends request 22 with that
 * address, which MyAddressesMessageHandler routes to handleResponse.
 */
package sc.android.shopclues.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import privaza.android.baselib.model.Address;
import sc.android.shopclues.R;

class DeleteAddressConfirmListener implements DialogInterface.OnClickListener {

    final MyAddressesActivity activity;
    /**
     * The address fixed when the dialog was built; it goes into the bundle under the delete key.
     */
    final Address address;

    DeleteAddressConfirmListener(final MyAddressesActivity activity, final Address address) {
        this.activity = activity;
        this.address = address;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        activity.transparentView.setVisibility(View.VISIBLE);

        Bundle dataBundle = new Bundle();
        // The delete string serves both as the TAG value and as the key for the address.
        dataBundle.putString("TAG", activity.getString(R.string.delete));
        dataBundle.putSerializable(activity.getString(R.string.delete), address);
        activity.sendRequest(22, dataBundle);
    }
}
