/*
 * Dialog button listener that closes the product details screen by calling finish() on the
 * activity when pressed.
 */
package sc.android.shopclues.activities;

import android.content.DialogInterface;

class FinishDialogListener implements DialogInterface.OnClickListener {
    final ProductDetailsActivity activity;

    FinishDialogListener(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
