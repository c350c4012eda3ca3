/*
 * Dialog button listener that only cancels the dialog, which also fires any OnCancelListener set
 * on it; the activity is left untouched.
 */
package sc.android.shopclues.activities;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final ProductDetailsActivity activity;

    CancelDialogListener(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
