/*
 * Sends an uncaught-exception report to the server off the main thread and, if the server accepts
 * it, relaunches PreviewMainActivity and ends the process. The owning receiver supplies the
 * context, dataManager and networkClient, and fills them in before it creates this task. execute
 * must get the cause, device info and firmware, in that order. sendReport builds the form fields
 * and posts them, and handleResponse checks the JSON reply's "error" field on the main thread.
 */
package sc.android.shopclues.background;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import sc.android.shopclues.R;
import sc.android.shopclues.activities.PreviewMainActivity;

/**
 * Asynctask to report Exception
 */
public class ExceptionReportTask extends AsyncTask<String, Void, String> {
	/**
	 * These three fields are overwritten from the execute arguments each time sendReport runs.
	 */
	String deviceInfo ="";
	String firmware ="" ;
	String errorCause="";
	final UncaughtExceptionRecevier owner;

	public ExceptionReportTask(UncaughtExceptionRecevier owner) {
		super();
		this.owner = owner;
	}

	@Override
	protected String doInBackground(String... params) {
		return this.sendReport(params);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(String result) {
		handleResponse(result);
	}
	/**
	 * params[0] is the cause, params[1] the device info and params[2] the firmware. Passing fewer
	 * than three throws ArrayIndexOutOfBoundsException on the worker thread.
	 */
	protected String sendReport(String... params) {
		errorCause = params[0];
		deviceInfo = params[1];
		firmware = params[2];
		SharedPreferences sp=owner.context.getSharedPreferences("BaseUrlPreference",Context.MODE_PRIVATE);
		String baseUrl=sp.getString("base_url", "");

		// The endpoint is plain concatenation, so a stored base ending in "/" yields
		// ".../exception".
		String url = baseUrl+"exception";

	    List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		nameValuePair.add(new BasicNameValuePair("device_info", deviceInfo));
		nameValuePair.add(new BasicNameValuePair("firmware", firmware));
		nameValuePair.add(new BasicNameValuePair("cause_of_error",errorCause));
		nameValuePair.add(new BasicNameValuePair("app_name",
				owner.context.getResources().getString(R.string.app_name)));
		nameValuePair.add(new BasicNameValuePair("app_version",
				String.valueOf(owner.dataManager.getAppVersionCode())));
		nameValuePair.add(new BasicNameValuePair("platform", "ANDROID"));
		nameValuePair.add(new BasicNameValuePair("type",
				"UncaughtException"));
		nameValuePair.add(new BasicNameValuePair("app_id",
				owner.context.getResources().getString(R.string.app_id)));
       // A null result is passed on, and handleResponse treats it as a failed report.
       String   result = owner.networkClient.post(url, nameValuePair,
				owner.context.getResources().getString(R.string.api_key), owner.context.getResources().getString(R.string.app_id));
		Log.i("","Response of UncaughtExceptionTask"+result);
		return result;
	}

	protected void handleResponse(String result) {

		JSONObject jsonResult = null;boolean isSuccess = false;
		super.onPostExecute(result);
		try {
			if(result!=null){
			jsonResult = new JSONObject(result);
			// Success needs a parsable reply whose "error" string equals "0", ignoring case. A
			// missing key or invalid JSON throws JSONException, which is swallowed, so isSuccess
			// stays false and the process keeps running.
			isSuccess = (jsonResult.getString("error").equalsIgnoreCase("0")) ? true : false;
			}

		} catch (JSONException e1) {
		}

		// Once the report is accepted, restart the app and end this process
		if(isSuccess){
			Intent splash = new Intent(owner.context,
					PreviewMainActivity.class);
			// NEW_TASK is required because the receiver's context is not an Activity.
			splash.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			owner.context.startActivity(splash);
			// The restart activity is requested before the kill, so the app comes back in a fresh
			// process.
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(10);
		}

	}
}
