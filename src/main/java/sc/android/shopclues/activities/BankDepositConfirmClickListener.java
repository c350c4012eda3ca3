/*
 * Tapping shows a confirmation dialog with the noted-bank-details message. "Yes, proceed." goes to
 * CheckoutThankYouListener and "Cancel" goes to CheckoutDialogNoOpListener, each built with this
 * listener, whose field holds the BankDepositActivity.
 */
package sc.android.shopclues.activities;

import android.app.AlertDialog;
import android.view.View;

import sc.android.shopclues.R;

class BankDepositConfirmClickListener implements View.OnClickListener {

	final BankDepositActivity activity;

	BankDepositConfirmClickListener(BankDepositActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(R.string.confirm_noted_bank_details)
		.setPositiveButton("Yes, proceed.", new CheckoutThankYouListener(this))
		.setNegativeButton("Cancel",new CheckoutDialogNoOpListener(this));
		AlertDialog dialog = builder.create();
		dialog.show();
	}

}
