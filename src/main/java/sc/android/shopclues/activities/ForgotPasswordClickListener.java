/*
 * Tapping the bound view starts a password reset by calling the activity's requestPasswordReset.
 */
package sc.android.shopclues.activities;

import android.view.View;

class ForgotPasswordClickListener implements View.OnClickListener {

	final ForgotPasswordActivity activity;
	
	ForgotPasswordClickListener(ForgotPasswordActivity activity) { this.activity = activity; }
	
	@Override
	public void onClick(View arg0) {
		activity.requestPasswordReset();
	}

}
