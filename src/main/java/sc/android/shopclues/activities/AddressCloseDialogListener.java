/*
 * Dismisses the dialog whose button was clicked and leaves the addresses screen open; which button
 * was pressed makes no difference.
 */
package sc.android.shopclues.activities;

import android.content.DialogInterface;

class AddressCloseDialogListener implements DialogInterface.OnClickListener {

    final MyAddressesActivity activity;

    AddressCloseDialogListener(final MyAddressesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
