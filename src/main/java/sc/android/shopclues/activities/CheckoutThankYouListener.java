package sc.android.shopclues.activities;

import android.content.DialogInterface;
import android.content.Intent;

class CheckoutThankYouListener implements DialogInterface.OnClickListener {

    final BankDepositConfirmClickListener activity;

    CheckoutThankYouListener(BankDepositConfirmClickListener activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // activity.activity is the screen held by BankDepositConfirmClickListener and serves as
        // the context.
        Intent orderConfirmation = new Intent(activity.activity,
                ThankYouActivity.class);
        // The launch still happens after finish, because finishing is carried out later, not at
        // once.
        activity.activity.finish();
        activity.activity.startActivity(orderConfirmation);
    }
}
