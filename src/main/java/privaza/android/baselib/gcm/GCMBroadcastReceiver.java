package privaza.android.baselib.gcm;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

public class GCMBroadcastReceiver extends WakefulBroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		// Explicitly specify that GcmIntentService will handle the intent.

		startWakefulService(context,
				intent.setComponent(new ComponentName(context.getPackageName(),
						getServiceClassName(context))));
		// Marks the broadcast as handled.
		setResultCode(Activity.RESULT_OK);
	}

	/**
	 * Gets the class name of the intent service that will handle GCM messages.
	 */
	static final String getServiceClassName(Context context) {
		return context.getPackageName() + ".background.GCMIntentService";
	}

}
