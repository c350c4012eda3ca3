/*
 * Dialog button listener whose click does nothing, leaving only the dialog's own handling of the
 * press.
 */
package sc.android.shopclues.activities;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {
    final ProductDetailsActivity activity;

    NoOpDialogListener(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
