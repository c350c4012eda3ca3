/*
 * Button handler for a dialog on the addresses screen that dismisses it; no request is sent and
 * the screen keeps running.
 */
package sc.android.shopclues.activities;

import android.content.DialogInterface;

class AddressDismissListener implements DialogInterface.OnClickListener {

    final MyAddressesActivity activity;

    AddressDismissListener(final MyAddressesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
