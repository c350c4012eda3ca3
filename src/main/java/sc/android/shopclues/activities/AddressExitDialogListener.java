/*
 * Dialog button handler that leaves the addresses screen: it dismisses the dialog, sends request
 * 23 unless the user is a guest, then finishes the activity.
 */
package sc.android.shopclues.activities;

import android.content.DialogInterface;

class AddressExitDialogListener implements DialogInterface.OnClickListener {

    final MyAddressesActivity activity;

    AddressExitDialogListener(final MyAddressesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (!activity.guestLogin)
            activity.sendRequest(23, null);
        // finish runs for guests and signed-in users alike.
        activity.finish();
    }
}
