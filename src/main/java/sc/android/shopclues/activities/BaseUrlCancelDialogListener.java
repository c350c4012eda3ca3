/*
 * Handles the Cancel button of the non-cancelable base URL failure alert by finishing the splash
 * activity, which ends startup.
 */
package sc.android.shopclues.activities;

import android.content.DialogInterface;

class BaseUrlCancelDialogListener implements DialogInterface.OnClickListener {
	final SplashActivity owner;

	BaseUrlCancelDialogListener(SplashActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		owner.finish();
	}
}
