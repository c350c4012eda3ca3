/*
 * Dialog button that reloads the payment options. With a connection it shows the loading dialog,
 * sends request 26 with TAG set to the list string and cancels the dialog; without one it shows a
 * retry dialog with the check_internet message and sends nothing.
 */
package sc.android.shopclues.activities;

import android.content.DialogInterface;
import android.os.Bundle;

import sc.android.shopclues.R;

class PaymentOptionsConfirmListener implements DialogInterface.OnClickListener {

    private final PaymentOptionsActivity activity;

    PaymentOptionsConfirmListener(PaymentOptionsActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int id) {
        if (activity.connectionChecker.isNetworkAvailable()) {
            activity.progressDialog.setTitle(activity.getResources().getString(R.string.loading_payment_options));
            activity.progressDialog.setMessage(activity.getResources().getString(R.string.please_wait_msg));
            activity.progressDialog.show();
            Bundle data = new Bundle();
            data.putSerializable("TAG", activity.getResources().getString(R.string.list));
            activity.sendRequest(26, data);
            // Cancelled only after the progress dialog is shown and the request is sent.
            dialog.cancel();
        } else {
            activity.showRetryDialog(activity.getResources().getString(R.string.check_internet));
        }
    }
}
