/*
 * On a dialog button click, moves from the bank-deposit checkout to the thank-you screen, using
 * the activity held by BankDepositConfirmClickListener.
 */
package sc.android.shopclues.activities;

import android.content.DialogInterface;
import android.content.Intent;

class CheckoutThankYouListener implements DialogInterface.OnClickListener {

    final BankDepositConfirmClickListener parent;

    CheckoutThankYouListener(BankDepositConfirmClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // parent.activity is the screen held by BankDepositConfirmClickListener and serves as
        // the context.
        Intent orderConfirmation = new Intent(parent.activity,
                ThankYouActivity.class);
        // finish comes first, so the checkout screen is not left on the back stack under the
        // thank-you screen.
        parent.activity.finish();
        parent.activity.startActivity(orderConfirmation);
    }
}
