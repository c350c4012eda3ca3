/*
 * Requests the "init" endpoint under the stored base URL and relays the result to a Messenger. It
 * works like the analytics requester, with three differences: the query also carries the device
 * token and MAC id, the headers add Code-Version and an install Source, and replies use what 1.
 * requestInit starts the request, and InitResponseCallback later calls handleSuccess or
 * handleFailure.
 */
package sc.android.shopclues.services;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import privaza.android.baselib.network.HttpRequester;
import privaza.android.baselib.util.AppState;
import privaza.android.baselib.util.CrashReportTask;
import privaza.android.baselib.util.AppFunctions;

import sc.android.shopclues.R;

public class InitRequester {

	private String code;
	private Messenger replyTo = null;
	private Context context = null;
	private JSONObject apiConfig;

	public InitRequester(Messenger _replyTo, Context _context, JSONObject apiConfig) {
		this.apiConfig = apiConfig;
		replyTo = _replyTo;
		context = _context;
	}

	public InitRequester(Messenger _replyTo, Context _context, JSONObject apiConfig, String code) {
		this.apiConfig = apiConfig;
		replyTo = _replyTo;
		context = _context;
		this.code = code;
	}

	public void requestInit() {
		AppFunctions plobalFunctions = AppFunctions.getInstance(context);
		String deviceToken = plobalFunctions.getRegistrationId();
		String macId = plobalFunctions.getMacId();

		SharedPreferences preferences = context.getSharedPreferences(
				"BaseUrlPreference", Context.MODE_PRIVATE);

		String baseUrl = preferences.getString("base_url", "");

		if (!TextUtils.isEmpty(baseUrl)) {

			String url = baseUrl;
			try {
				// Only code is URL-encoded. The device token and MAC id are appended exactly as
				// AppFunctions returns them, so a null value appears as the text null.
				if (!TextUtils.isEmpty(code)) {
					url = baseUrl + "init" + "?" + "code=" + URLEncoder.encode(code, "utf-8");
					url = url + "&device_token=" + deviceToken + "&mac_id=" + macId;
				} else {
					url = baseUrl + "init";
					url = url + "?device_token=" + deviceToken + "&mac_id=" + macId;
				}
			} catch (UnsupportedEncodingException e) {
				new CrashReportTask(context, e, AppState.dataStore.getAppId(), "",
						getClass().getSimpleName()).execute();
			}

			HashMap<String, String> headers = buildHeaders();
			HashMap<String, String> params = new HashMap<String, String>();

			HttpRequester.getInstance(context).performRequest(0, url,
					headers, params, null, new InitResponseCallback(InitRequester.this));
		}
	}

	/**
	 * Only JSONException is caught here, so a failure while reading the package manager or
	 * resources propagates to requestInit.
	 */
	private HashMap<String, String> buildHeaders() {

		HashMap<String, String> headers = new HashMap<String, String>();
		try {
			headers.put("Api-Key", apiConfig.getString("api_key"));
			headers.put("App-Id", apiConfig.getString("app_id"));
			headers.put("Code-Version", AppState.dataStore.getCodeVersion());
			headers.put("Platform", "ANDROID");
			// A null installer, or any installer other than the one named by
			// installed_from_google, gets the testing source value.
			String install = context.getPackageManager().getInstallerPackageName(context.getPackageName());
			if (install != null
					&& install.equals(context.getResources().getString(R.string.installed_from_google))) {
				headers.put("Source", context.getResources().getString(R.string.source_store));
			} else {
				headers.put("Source", context.getResources().getString(R.string.source_testing));
			}
		} catch (JSONException e) {
			new CrashReportTask(context, e, AppState.dataStore.getAppId(), "",
					getClass().getSimpleName()).execute();
		}

		return headers;
	}

	/**
	 * Sends a reply even when error is null, with REQUEST_STATUS false.
	 */
	public void handleFailure(String error) {

		try {
			Log.d("OnFailure", error);

			// what 1 marks init replies, while analytics replies use 40, so a receiver can tell
			// them apart.
			Message msg = Message.obtain(null, 1);
			Bundle data = new Bundle();
			data.putBoolean("REQUEST_STATUS", false);
			data.putString("RESPONSE", error);

			msg.setData(data);
			replyTo.send(msg);
		} catch (Exception e) {
			new CrashReportTask(context, e, AppState.dataStore.getAppId(), "",
					getClass().getSimpleName()).execute();
		}
	}

	public void handleSuccess(String response) {

		try {
			Log.d("InitResponse", response);

			// An empty response sends no reply.
			if (!TextUtils.isEmpty(response)) {
				Message msg = Message.obtain(null, 1);
				Bundle data = new Bundle();
				data.putBoolean("REQUEST_STATUS", true);
				data.putString("RESPONSE", response);

				msg.setData(data);
				replyTo.send(msg);
			}
		} catch (Exception e) {
			new CrashReportTask(context, e, AppState.dataStore.getAppId(), "",
					getClass().getSimpleName()).execute();
		}
	}
}
