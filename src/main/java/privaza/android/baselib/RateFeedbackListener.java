package privaza.android.baselib;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class RateFeedbackListener implements DialogInterface.OnClickListener {

	final BaseToolbarActivity activity;

	RateFeedbackListener(BaseToolbarActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Opens a new mail so the user can write the feedback; the chooser copes with a device
		// that has no mail app.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
		intent.putExtra(Intent.EXTRA_SUBJECT, activity.getResources().getString(StringResources.rate_our_app));
		activity.startActivity(Intent.createChooser(intent, null));
	}

}
