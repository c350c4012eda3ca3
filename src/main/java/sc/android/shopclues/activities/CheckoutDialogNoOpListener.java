package sc.android.shopclues.activities;

import android.content.DialogInterface;

/**
 * Dialog button listener whose onClick does nothing; its field is a
 * BankDepositConfirmClickListener.
 */
class CheckoutDialogNoOpListener implements DialogInterface.OnClickListener {

    final BankDepositConfirmClickListener activity;

    CheckoutDialogNoOpListener(BankDepositConfirmClickListener activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        //NoOp
    }
}
