/*
 * Closes the dialog on a button press and does nothing else; MoreFragment uses it as the cancel
 * button of the logout confirmation.
 */
package sc.android.shopclues.cart;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {

    final MoreFragment fragment;

    DialogDismissListener(MoreFragment morefragment) {
        fragment = morefragment;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
