/*
 * Handles the force-update dialog's close button by finishing the splash activity and then ending
 * the whole process with System.exit(0).
 */
package sc.android.shopclues.activities;

import android.view.View;

class ForceUpdateCloseListener implements View.OnClickListener{

	final SplashActivity owner;
	ForceUpdateCloseListener(SplashActivity owner){this.owner=owner;}
	@Override
	public void onClick(View view) {
		owner.finish();
		System.exit(0);
	}
}
