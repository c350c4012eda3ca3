/*
 * Handles the rate dialog's Rate button by starting a view intent for the app's store page.
 */
package privaza.android.baselib;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class RateNowListener implements DialogInterface.OnClickListener {

	final BaseToolbarActivity activity;

	RateNowListener(BaseToolbarActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The link is the play_store_base string with the package name appended, so that string
		// must end just before the package id.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getResources().getString(StringResources.play_store_base)+activity.getPackageName()));
		activity.startActivity(intent);
	}

}
