/*
 * Negative-button handler for the remove-favourite confirmation; it does nothing itself, and the
 * alert dialog closes on its own.
 */
package sc.android.shopclues.cart;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {

    final ProfilePageFragment owner;

    CancelDialogListener(ProfilePageFragment owner)
    {
        this.owner = owner;
    }



    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        // Canceled.
    }
}
