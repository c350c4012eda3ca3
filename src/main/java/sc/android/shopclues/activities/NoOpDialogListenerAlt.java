/*
 * Second dialog button listener with an empty onClick; a press runs no code here beyond the
 * dialog's own handling.
 */
package sc.android.shopclues.activities;

import android.content.DialogInterface;

class NoOpDialogListenerAlt implements DialogInterface.OnClickListener {
    final ProductDetailsActivity activity;

    NoOpDialogListenerAlt(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

}
