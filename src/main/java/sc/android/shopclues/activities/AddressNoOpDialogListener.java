/*
 * Dialog button handler with an empty body: pressing the button runs no code here, and this code
 * does not dismiss the dialog.
 */
package sc.android.shopclues.activities;

import android.content.DialogInterface;

class AddressNoOpDialogListener implements DialogInterface.OnClickListener {

    final MyAddressesActivity activity;

    AddressNoOpDialogListener(final MyAddressesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // No Op
    }
}
