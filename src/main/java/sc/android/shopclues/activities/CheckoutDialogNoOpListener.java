/*
 * Dialog button handler tied to BankDepositConfirmClickListener whose click runs no code of its
 * own.
 */
package sc.android.shopclues.activities;

import android.content.DialogInterface;

class CheckoutDialogNoOpListener implements DialogInterface.OnClickListener {

    final BankDepositConfirmClickListener parent;

    CheckoutDialogNoOpListener(BankDepositConfirmClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        //NoOp
    }
}
