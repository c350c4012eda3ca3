/*
 * Handles the Cancel button of the access token failure alert by finishing the splash activity, so
 * the main menu never opens.
 */
package sc.android.shopclues.activities;

import android.content.DialogInterface;

class TokenCancelDialogListener implements DialogInterface.OnClickListener  {
	final SplashActivity owner;
	TokenCancelDialogListener(SplashActivity owner){this.owner=owner;}
	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		owner.finish();
	}
}
