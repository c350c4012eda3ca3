/*
 * On the logout confirmation's OK button, sends request 23 with no data to the service through the
 * fragment, then closes the dialog.
 */
package sc.android.shopclues.cart;

import android.content.DialogInterface;

class LogoutConfirmListener implements DialogInterface.OnClickListener {

    final MoreFragment fragment;

    LogoutConfirmListener(MoreFragment morefragment) {
        fragment = morefragment;
    }

    public void onClick(DialogInterface dialog, int which) {
        fragment.sendRequest(23, null);
        dialog.dismiss();
    }

}
