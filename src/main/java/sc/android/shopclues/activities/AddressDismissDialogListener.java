/*
 * Closes the dialog on a button click without touching the addresses screen, so the user stays
 * where they were; the button index is ignored.
 */
package sc.android.shopclues.activities;

import android.content.DialogInterface;

class AddressDismissDialogListener implements DialogInterface.OnClickListener {

    final MyAddressesActivity activity;

    AddressDismissDialogListener(final MyAddressesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
