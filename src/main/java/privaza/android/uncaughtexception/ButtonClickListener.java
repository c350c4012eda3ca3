package privaza.android.uncaughtexception;

import android.content.Intent;
import android.view.View;

/**
 * Hands the crash to the app's receiver, which reports it, and closes the crash screen.
 */
class ButtonClickListener implements View.OnClickListener {

	final ExceptionActivity activity;

	ButtonClickListener(ExceptionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Limited to this app's package, so only its own receiver gets the crash details.
		Intent intent = new Intent(ExceptionBroadcast.ACTION);
		intent.setPackage(activity.getPackageName());
		intent.putExtra("error", activity.error);
		intent.putExtra("app_id", activity.appId);
		intent.putExtra("deviceInfo", activity.deviceInfo);
		intent.putExtra("firmware", activity.firmware);
		activity.sendBroadcast(intent);
		activity.finish();
	}
}
