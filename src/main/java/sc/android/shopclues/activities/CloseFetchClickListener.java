package sc.android.shopclues.activities;

import android.content.DialogInterface;

/**
 * "Close" on the product fetch failure dialog: closes the dialog and the product details screen.
 */
class CloseFetchClickListener implements DialogInterface.OnClickListener {
    final ProductDetailsActivity activity;

    CloseFetchClickListener(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
