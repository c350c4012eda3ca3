/*
 * Turns each incoming push message into a system notification that opens
 * HandleNotificationActivity with the full message JSON. On Jelly Bean and later it can also add
 * CALL and SHARE buttons that broadcast to NotificationPlobalReciever. It reads title and message
 * text from the JSON and then checks the "notification" preference. If that preference is off,
 * nothing is shown. Before building the notification, it reloads device info and app details
 * through AppFunctions when they are missing. Parsing and building failures are sent to
 * CrashReportTask instead of being thrown.
 */
package sc.android.shopclues.background;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import privaza.android.baselib.gcm.BaseGcmIntentService;
import privaza.android.baselib.model.DeviceInfo;
import privaza.android.baselib.util.AppState;
import privaza.android.baselib.util.CrashReportTask;
import privaza.android.baselib.util.AppFunctions;

import sc.android.shopclues.R;
import sc.android.shopclues.activities.HandleNotificationActivity;

/**
 * Service to handle messages received from the GCM
 * 
 */
public class GCMIntentService extends BaseGcmIntentService {

	/**
	 * Set inside onMessage, and only when notifications are enabled.
	 */
	private AppFunctions dataManager;
	private Map<String, String> headers = new HashMap<String, String>();
	private NotificationManager notificationManager;
	private SharedPreferences prefs;

	@Override
	protected void onMessage(JSONObject messageData, String callValue,
			String shareValue) {
		// Empty defaults let messages with missing keys still produce a notification.
		String featureId = "", msg = "", title = "";
		String appName = getResources().getString(R.string.app_name);
		try {
			if (messageData.has("app_feature_id")) {
				featureId = messageData.getString("app_feature_id");
			}

			if (messageData.has("message")) {
				msg = messageData.getString("message");
			}

			if (messageData.has("trigger_id")) {
				messageData.getString("trigger_id");
			}
			if (messageData.has("title")) {
				title = messageData.getString("title");
			}
			if (messageData.has("feature_id")) {
				messageData.getString("feature_id");
			}
		} catch (Exception e) {
			// A parse failure is reported, but the fields read before it are kept and the
			// notification is still attempted.
			new CrashReportTask(this, e, getResources().getString(
					R.string.app_id), getResources().getString(R.string.api_key),
					this.getClass().getSimpleName()).execute();
		}
		// Example: title "Sale" and message "Half off" become "Sale\nHalf off" as the body.
		// Without a title, only the message is shown.
		if (!TextUtils.isEmpty(title))
			msg = title + "\n" + msg;

		Log.d("GCMBaseIntentService", "Preparing to send notification...: " + featureId + "msg "
				+ msg);

		prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
		// A missing "notification" preference counts as enabled. When it is false, no notification
		// is shown.
		if (prefs.getBoolean("notification", true)) {
			dataManager = AppFunctions.getInstance(this);
			// Device info is reloaded if either the device id or the token is empty.
			if (TextUtils.isEmpty(DeviceInfo.getDeviceId())
					|| TextUtils.isEmpty(DeviceInfo.getDeviceToken())) {
				dataManager.loadDeviceInfo();
			}
			if (TextUtils.isEmpty(AppState.dataStore.getAppName())
					|| TextUtils.isEmpty(AppState.dataStore.getAppId())
					|| TextUtils.isEmpty(AppState.dataStore.getApiKey())) {
				dataManager.loadAppDetails();
			}

			try {
				Intent i = new Intent(this, HandleNotificationActivity.class);
				i.putExtra("json", messageData.toString());
				// CLEAR_TOP with SINGLE_TOP reuses a running HandleNotificationActivity instead of
				// stacking a new one. NEW_TASK is needed because a service has no activity task.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				// Masking with 0xfffffff keeps the low 28 bits of the clock, giving a non-negative
				// request code from 0 to 268435455. It differs between messages, so earlier
				// one-shot PendingIntents are not reused.
				int requestID = (int) (System.currentTimeMillis() & 0xfffffff);
				PendingIntent pIntent = PendingIntent.getActivity(this,
						requestID, i, PendingIntent.FLAG_ONE_SHOT);
				// Older versions get a plain notification with no big-text style and no action
				// buttons.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
							this)
							.setSmallIcon(R.drawable.push_notification_icon)
							.setLargeIcon(
									BitmapFactory.decodeResource(
											getResources(),
											R.drawable.ic_launcher))
							.setContentTitle(appName)
							.setContentText(msg)
							.setAutoCancel(true)
							.setStyle(new NotificationCompat.BigTextStyle().bigText(msg));

					mBuilder.setContentIntent(pIntent);

					// The CALL button appears only when a call value arrived with the message.
					if (!TextUtils.isEmpty(callValue)) {
						Intent intentCall = new Intent(this,
								NotificationPlobalReciever.class);
						intentCall.putExtra("notification_value", callValue);
						intentCall.putExtra("notification_event", "CALL");
						PendingIntent callPIntent = PendingIntent
								.getBroadcast(this, requestID, intentCall, 0);
						mBuilder.addAction(R.drawable.call_new, "CALL",
								callPIntent);
					}

					if (!TextUtils.isEmpty(shareValue)) {
						Intent shareCall = new Intent(this,
								NotificationPlobalReciever.class);
						shareCall.putExtra("notification_value", shareValue);
						shareCall.putExtra("notification_event", "SHARE");
						// Both broadcasts target the same receiver class, and PendingIntent
						// matching ignores extras. With the same request code, flag 0 would return
						// the CALL PendingIntent, so SHARE uses requestID + 1.
						requestID = requestID + 1;
						PendingIntent sharePIntent = PendingIntent
								.getBroadcast(this, requestID, shareCall, 0);
						mBuilder.addAction(R.drawable.call_new, "SHARE",
								sharePIntent);
					}
					Notification notification = mBuilder.build();
					// hide the notification after its selected
					notification.flags |= Notification.FLAG_AUTO_CANCEL;
					// The sound preference also defaults to true when it is absent.
					if (prefs.getBoolean(
							"notificationSound", true)) {
						notification.defaults |= Notification.DEFAULT_SOUND;
					}
					// Posting under an id that is already showing replaces that notification, so
					// the id comes from nextNoteId.
					int notificationID = dataManager.nextNoteId();
					notificationManager.notify(notificationID, notification);
				} else {

					Notification notification = new NotificationCompat.Builder(this)
							.setSmallIcon(R.drawable.push_notification_icon)
							.setLargeIcon(
									BitmapFactory.decodeResource(
											getResources(),
											R.drawable.ic_launcher))
							.setContentTitle(appName).setContentText(msg)
							.setAutoCancel(true).setContentIntent(pIntent)
							.build();
					// hide the notification after its selected
					notification.flags |= Notification.FLAG_AUTO_CANCEL;
					if (prefs.getBoolean(
							"notificationSound", true)) {
						notification.defaults |= Notification.DEFAULT_SOUND;
					}
					int notificationID = dataManager.nextNoteId();
					notificationManager.notify(notificationID, notification);
				}
			} catch (Exception ex) {
				new CrashReportTask(this, ex, getResources().getString(
						R.string.app_id), getResources().getString(
						R.string.api_key), this.getClass().getSimpleName())
						.execute();
			}

		}
	}
}
