/*
 * Registers with Google Cloud Messaging on a background thread using the gcm_id sender string. It
 * stores the resulting id in owner.regId and saves it through appConfig, so later launches find it
 * and skip registration. The GoogleCloudMessaging client is created lazily and kept on the
 * activity. The returned status text is only logged, and onPostExecute does nothing with it.
 */
package sc.android.shopclues.activities;

import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

import privaza.android.baselib.util.CrashReportTask;
import sc.android.shopclues.R;

class GcmRegisterTask extends AsyncTask<String, Integer, String> {
    final SplashActivity owner;
    public GcmRegisterTask(SplashActivity owner) {this.owner=owner;}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();

	}

	@Override
	protected String doInBackground(String... params) {
		String msg;
		try {
			// The client is created only once and kept on the activity, so later registrations
			// reuse it.
			if (owner.gcmClient == null) {
				owner.gcmClient = GoogleCloudMessaging.getInstance(owner.getApplicationContext());

			}

			owner.regId = owner.gcmClient.register(owner.getResources().getString(R.string.gcm_id));
			Log.d("RegisterActivity", "registerInBackground - regId: "
					+ owner.regId);
			msg = "Device registered, registration ID=" + owner.regId;

			// Save the regid - no need to register again.
			owner.appConfig.saveRegistrationId(owner.regId);
		} catch (IOException ex) {
			// On IOException, regId is not updated and nothing is saved, so on the next launch
			// getOrRegisterGcmId finds an empty id and starts this task again.
			msg = "Error :" + ex.getMessage();
			Log.d("RegisterActivity", "Error: " + msg);
			new CrashReportTask(owner, ex, owner.getResources().getString(R.string.app_id), owner.getResources().getString(R.string.api_key), "").execute();
		}
		Log.d("RegisterActivity", "AsyncTask completed: " + msg);
		return msg;
	}

	@Override
	protected void onPostExecute(String msg) {
		super.onPostExecute(msg);

	}

}
