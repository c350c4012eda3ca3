/*
 * Positive-button handler for the remove-favourite confirmation; it keeps the row index captured
 * when the dialog was built and removes that favourite with the user-facing message.
 */
package sc.android.shopclues.cart;

import android.content.DialogInterface;

class RemoveFavouriteDialogListener implements DialogInterface.OnClickListener {

    final ProfilePageFragment owner;
    final int position;

    RemoveFavouriteDialogListener(ProfilePageFragment owner, int position)
    {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        owner.removeFavourite(position, false);
    }

}
