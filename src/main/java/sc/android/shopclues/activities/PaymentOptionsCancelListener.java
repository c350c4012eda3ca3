/*
 * Dialog button listener that cancels the dialog and then finishes the payment options screen.
 */
package sc.android.shopclues.activities;

import android.content.DialogInterface;

class PaymentOptionsCancelListener implements DialogInterface.OnClickListener {

    private final PaymentOptionsActivity activity;

    PaymentOptionsCancelListener(PaymentOptionsActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
        activity.finish();
    }
}
