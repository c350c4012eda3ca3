package sc.android.shopclues.activities;

import android.content.DialogInterface;

/**
 * Generic dismiss listener for order confirmation dialogs; optionally finishes the activity
 * when the dialog is closed.
 */
class DialogFinishListener implements DialogInterface.OnClickListener {

    private final OrderConfirmationActivity activity;
    private final boolean finishOnDismiss;

    DialogFinishListener(OrderConfirmationActivity activity, boolean finishOnDismiss) {
        this.activity = activity;
        this.finishOnDismiss = finishOnDismiss;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is always dismissed first. The activity finishes only when finishOnDismiss
        // was set at construction.
        dialog.dismiss();
        if (finishOnDismiss) {
            activity.finish();
        }
    }
}
