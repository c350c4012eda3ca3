/*
 * Checks in order: first an option must be selected (selectedPosition -1 means none, which shows
 * the select_payment_mode toast), then a connection must exist (otherwise a retry dialog); only
 * then does confirmPaymentOption receive the selected PaymentOption from the adapter's items.
 */
package sc.android.shopclues.activities;

import android.view.View;

import sc.android.shopclues.R;

/**
 * Click listener that proceeds with the chosen payment option when one is
 * selected and a connection is available.
 */
class PaymentOptionsPayClickListener implements View.OnClickListener {

    private final PaymentOptionsActivity activity;

    PaymentOptionsPayClickListener(PaymentOptionsActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (activity.paymentAdapter.selectedPosition != -1) {
            if (activity.connectionChecker.isNetworkAvailable()) {
                activity.confirmPaymentOption(activity.paymentAdapter.items.get(activity.paymentAdapter.selectedPosition));
            } else {
                activity.showRetryDialog(activity.getResources().getString(R.string.check_internet));
            }
        } else {
            activity.showToast(activity.getResources().getString(R.string.select_payment_mode));
        }
    }
}
