/*
 * Handles the Retry button of the access token alert by sending request code 14 again. Its reply
 * returns to handleTokenCheck and may show the alert once more.
 */
package sc.android.shopclues.activities;

import android.content.DialogInterface;

class TokenRetryDialogListener implements DialogInterface.OnClickListener {
	final SplashActivity owner;

	TokenRetryDialogListener(SplashActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		owner.sendRequest(14, null);
	}
}
