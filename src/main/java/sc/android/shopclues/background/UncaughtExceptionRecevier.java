/*
 * Listens for uncaught-exception broadcasts and starts an ExceptionReportTask only when three
 * things hold: the action is ExceptionBroadcast.ACTION, the "app_id" extra matches this app's
 * app_id resource, and CrashReportConfig allows reporting. Each onReceive refreshes the shared
 * fields that the task reads through its owner reference.
 */
package sc.android.shopclues.background;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import privaza.android.baselib.network.CrashReportConfig;
import privaza.android.baselib.network.HttpRequester;
import privaza.android.baselib.util.AppFunctions;
import privaza.android.uncaughtexception.ExceptionBroadcast;

import sc.android.shopclues.R;

/**
 * Receiver to register for broadcast of uncaught exceptions
 */
public class UncaughtExceptionRecevier extends BroadcastReceiver {
	/**
	 * These fields are package-private so ExceptionReportTask can read them, and they are set
	 * before the task is created.
	 */
	Context context;
	private CrashReportConfig crashPolicy;
	AppFunctions dataManager;
	HttpRequester networkClient;

	@Override
	public void onReceive(Context context1, Intent intent) {
		context = context1;
		crashPolicy = CrashReportConfig.getInstance(context);
		dataManager = AppFunctions.getInstance(context);
		networkClient = HttpRequester.getInstance(context);
		String action = intent.getAction();
		String deviceInfo = intent.getStringExtra("deviceInfo");
		String firmware = intent.getStringExtra("firmware");
		String cause = intent.getStringExtra("error");
		String appId = intent.getStringExtra("app_id");
		// The app id check skips broadcasts with the same action that belong to other apps.
		if (action.equalsIgnoreCase(ExceptionBroadcast.ACTION)
				&& appId
						.equalsIgnoreCase(context.getResources().getString(
								R.string.app_id))) {
			// The argument order matches what ExceptionReportTask.sendReport expects: cause,
			// device info, firmware.
			if (crashPolicy.isReportingEnabled())
				new ExceptionReportTask(UncaughtExceptionRecevier.this).execute(cause, deviceInfo,
						firmware);
		}
	}
}
