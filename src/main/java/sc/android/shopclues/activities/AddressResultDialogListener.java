/*
 * On a dialog click it dismisses the dialog, returns RESULT_OK with REQUEST_ADD_ADDRESS under the
 * address-status key, then finishes the addresses screen.
 */
package sc.android.shopclues.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import sc.android.shopclues.R;

class AddressResultDialogListener implements DialogInterface.OnClickListener {

    final MyAddressesActivity activity;

    AddressResultDialogListener(final MyAddressesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        Intent addressResult = new Intent();

        addressResult.putExtra(activity.getString(R.string.address_status), MyAddressesActivity.REQUEST_ADD_ADDRESS);
        // The result is set before finish so the calling screen receives it.
        activity.setResult(Activity.RESULT_OK, addressResult);
        activity.finish();
    }
}
