/*
 * Requests the "analytics" endpoint under a base URL stored in the "BaseUrlPreference" preferences
 * and relays the result to a Messenger. sendAnalytics builds the URL and the headers from
 * apiConfig, then hands the request to HttpRequester together with an AnalyticsResponseCallback.
 * That callback calls handleSuccess or handleFailure. Both reply with a Message whose what is 40
 * and whose Bundle carries REQUEST_STATUS and RESPONSE. On success the response is also saved to
 * the package-named preferences, and a tracking id is read from it.
 */
package sc.android.shopclues.services;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

import org.json.JSONObject;

import privaza.android.baselib.network.HttpRequester;
import privaza.android.baselib.util.AppState;
import privaza.android.baselib.util.CrashReportTask;

public class AnalyticsReporter {

	private String code;
	private Messenger replyTo = null;
	private Context context = null;
	private JSONObject apiConfig;

	public AnalyticsReporter(Messenger _replyTo, Context _context, JSONObject apiConfig) {
		this.apiConfig = apiConfig;
		replyTo = _replyTo;
		context = _context;
	}

	public AnalyticsReporter(Messenger _replyTo, Context _context, JSONObject apiConfig, String code) {
		this.apiConfig = apiConfig;
		replyTo = _replyTo;
		context = _context;
		this.code = code;
	}

	public void sendAnalytics() {

		SharedPreferences preferences = context.getSharedPreferences(
				"BaseUrlPreference", Context.MODE_PRIVATE);

		String baseUrl = preferences.getString("base_url", "");

		// With no stored base URL nothing is requested, so replyTo never gets a message for this
		// call.
		if (!TextUtils.isEmpty(baseUrl)) {

			String url;
			// A non-empty code is encoded and appended to the query. Without one, a fixed token
			// parameter is used.
			if (!TextUtils.isEmpty(code)) {
				url = baseUrl + "analytics" + "?code=" + Uri.encode(code);
			} else {
				url = baseUrl + "analytics" + "?analytics_access_token=YOUR_ANALYTICS_ACCESS_TOKEN";
			}

			HashMap<String, String> headers = buildHeaders();
			HashMap<String, String> params = new HashMap<String, String>();

			HttpRequester.getInstance(context).performRequest(0, url,
					headers, params, null, new AnalyticsResponseCallback(AnalyticsReporter.this));
		}
	}

	/**
	 * The values come from the api_key and app_id keys of apiConfig.
	 */
	private HashMap<String, String> buildHeaders() {

		HashMap<String, String> headers = new HashMap<String, String>();

		// If a key is missing, getString throws and the crash is reported. The headers added up to
		// that point are still returned, so a missing app_id leaves only Api-Key.
		try {
			headers.put("Api-Key", apiConfig.getString("api_key"));
			headers.put("App-Id", apiConfig.getString("app_id"));
			headers.put("Platform", "ANDROID");
		} catch (Exception e) {
			new CrashReportTask(context, e, AppState.dataStore.getAppId(), "",
						getClass().getSimpleName()).execute();
		}

		return headers;
	}

	/**
	 * A null error sends no message at all.
	 */
	public void handleFailure(String error) {

		try {
			if (error != null) {

				String err = new String(error);
				Log.d("OnFailure", err);

				Message msg = Message.obtain(null, 40);
				Bundle data = new Bundle();
				data.putBoolean("REQUEST_STATUS", false);
				data.putString("RESPONSE", err);

				msg.setData(data);
				replyTo.send(msg);
			}
		} catch (Exception e) {
			new CrashReportTask(context, e, AppState.dataStore.getAppId(), "",
					getClass().getSimpleName()).execute();
		}
	}

	public void handleSuccess(String response) {

		try {
			Log.d("Analytics", response);

			// An empty response sends no reply and leaves the stored response unchanged.
			if (!TextUtils.isEmpty(response)) {
				Message msg = Message.obtain(null, 40);
				Bundle data = new Bundle();
				data.putBoolean("REQUEST_STATUS", true);
				data.putString("RESPONSE", response);

				// commit writes synchronously, so the response is on disk before the reply is
				// sent.
				context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE)
						.edit()
						.putString("GOOGLE_ANALYTICS_RESPONSE", response)
						.commit();

				msg.setData(data);
				replyTo.send(msg);
				// The app's own tracker sends to the first tracker's property.
				AppState.dataStore.setTrackingId(new JSONObject(response).getJSONArray("data")
						.getJSONObject(0).getString("tracking_id"));
			}
		} catch (Exception e) {
			new CrashReportTask(context, e, AppState.dataStore.getAppId(), "",
					getClass().getSimpleName()).execute();
		}
	}
}
