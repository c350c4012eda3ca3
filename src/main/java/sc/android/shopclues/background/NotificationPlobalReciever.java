/*
 * Handles the CALL and SHARE buttons that GCMIntentService attaches to push notifications. The
 * "notification_event" extra chooses the action and "notification_value" holds the number or the
 * text. CALL dials the value when the phone permission is granted, and otherwise opens this app's
 * settings page. SHARE hands the text to an ACTION_SEND activity. After a call or share, each
 * action records the click twice, through trackEvent and AnalyticsTask, then broadcasts
 * ACTION_CLOSE_SYSTEM_DIALOGS. Exceptions are sent to CrashReportTask.
 */
package sc.android.shopclues.background;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import privaza.android.baselib.util.AnalyticsTask;
import privaza.android.baselib.util.AppState;
import privaza.android.baselib.util.CrashReportTask;
import privaza.android.baselib.util.AppFunctions;

import sc.android.shopclues.R;

/**
 * BroadcastReciver to handle the call and share buttons associated with the
 * push notifications.
 * 
 */
public class NotificationPlobalReciever extends BroadcastReceiver {

	private AppFunctions dataManager;
	/**
	 * Stored in onReceive so makeCall can use it; it is set before makeCall runs.
	 */
	private Context context;

	@Override
	public void onReceive(Context context1, Intent intent) {

		Bundle b = intent.getExtras();
		context = context1;
		dataManager = AppFunctions.getInstance(context);
		try {
			if (b != null) {
				if (b.containsKey("notification_event")) {
					// The event is compared ignoring case. Any value other than CALL or SHARE does
					// nothing.
					if (b.get("notification_event").toString().equalsIgnoreCase("CALL")) {
						// A CALL event without a value is ignored.
						if (b.containsKey("notification_value")) {
							String strMobileNumber = b.get(
									"notification_value").toString();
							makeCall(strMobileNumber);
						}
					} else if (b.get("notification_event").toString().equalsIgnoreCase("SHARE")
							&& b.containsKey("notification_value")) {
						String toBeSharedText = b.get("notification_value")
								.toString();
						// Empty share text skips the send intent, but the click is still tracked
						// and the system dialogs are still closed.
						if (!TextUtils.isEmpty(toBeSharedText)) {
							Intent sendIntent = new Intent();
							sendIntent.setAction(Intent.ACTION_SEND);
							sendIntent
									.putExtra(Intent.EXTRA_TEXT,
											toBeSharedText);
							sendIntent.setType("text/plain");
							// NEW_TASK is needed to start an activity from a receiver context.
							sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(sendIntent);
						}
						dataManager.trackEvent(AppState.dataStore.getAnalyticsCategory(),
								context.getResources().getString(
										R.string.analyticstxt_share_click),
								context.getResources().getString(
										R.string.analyticstxt_push_notification),
								1);
						new AnalyticsTask(context, context.getResources()
								.getString(R.string.config_notification),
								context.getResources().getString(
										R.string.analyticstxt_share_click),
								context.getResources().getString(
										R.string.analyticstxt_success),
								context.getResources().getString(
										R.string.api_key),
								context.getResources()
										.getString(R.string.app_id)).execute();
						Intent it = new Intent(
								Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
						// Closing system dialogs collapses the notification shade so the started
						// activity is visible.
						context.sendBroadcast(it);

					}

				}

			}
		} catch (Exception e) {
			new CrashReportTask(context, e, context.getResources().getString(
					R.string.app_id), context.getResources().getString(
					R.string.api_key),
					this.getClass().getSimpleName()).execute();
		}
	}

	private void makeCall(String strMobileNumber) {
		// When the permission is missing, no call is placed and no analytics are recorded. The
		// user only lands on the settings page.
		if (ContextCompat.checkSelfPermission(
				context, "android.permission.CALL_PHONE") != PackageManager.PERMISSION_GRANTED) {
			// Without the call permission, open the app's settings page instead
			Intent intent = new Intent();
			intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.setData(Uri.parse("package:"
					+ context.getPackageName()));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// These flags keep the settings screen out of recents and off the back stack.
			intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			context.startActivity(intent);
		} else {
			Intent callIntent = new Intent(Intent.ACTION_CALL);

			// An empty number still starts ACTION_CALL, but with no tel: data.
			if (!TextUtils.isEmpty(strMobileNumber)) {
				callIntent.setData(Uri.parse("tel:" + strMobileNumber));
			}
			callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(callIntent);
			dataManager.trackEvent(AppState.dataStore
					.getAnalyticsCategory(), context.getResources().getString(
					R.string.analyticstxt_call_click), context
					.getResources().getString(
							R.string.analyticstxt_push_notification), 1);
			new AnalyticsTask(
					context,
					context.getResources().getString(
							R.string.config_notification),
					context.getResources().getString(
							R.string.analyticstxt_call_click),
					context.getResources().getString(
							R.string.analyticstxt_success), context
							.getResources().getString(R.string.api_key),
					context.getResources().getString(R.string.app_id))
					.execute();
			// Collapses the notification shade after the call starts.
			Intent it = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
			context.sendBroadcast(it);
		}
	}
}
