/*
 * Handles the splash error screen's retry button by showing the progress bar again and repeating
 * both splash data loading and the analytics request.
 */
package sc.android.shopclues.activities;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
	final SplashActivity owner;
	RetryClickListener(SplashActivity owner){this.owner=owner;}
	@Override
	public void onClick(View v) {
		owner.progressBar.setVisibility(View.VISIBLE);
		owner.loadSplashData();
		owner.requestAnalytics();
	}
}
