/*
 * Handles the Retry button of the base URL failure alert by starting a new fetch, whose callback
 * again decides between loading and showing the alert.
 */
package sc.android.shopclues.activities;

import android.content.DialogInterface;

class RetryDialogListener implements  DialogInterface.OnClickListener {

	final SplashActivity owner;
	RetryDialogListener(SplashActivity owner){this.owner=owner;}
	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		owner.fetchAppConfig();
	}
}
