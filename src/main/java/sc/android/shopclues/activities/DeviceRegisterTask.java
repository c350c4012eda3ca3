/*
 * Registers the device with the backend in the background by sending a PUT to "register-device"
 * under the stored base URL. The form body carries the device token and mac id. Headers carry the
 * app id, platform, code version, api key and install source. Back on the UI thread, a 200 status
 * together with a JSON error of 0 marks the token as sent in appConfig, and handleConfigResponse
 * checks that flag before starting another registration. The task returns null when no base URL is
 * stored or the request throws, and onDeviceRegistered ignores a null result.
 */
package sc.android.shopclues.activities;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;

import org.json.JSONObject;

import privaza.android.baselib.model.HttpResponse;
import privaza.android.baselib.network.HttpRequester;
import privaza.android.baselib.util.AppState;
import privaza.android.baselib.util.CrashReportTask;
import sc.android.shopclues.R;

class DeviceRegisterTask extends AsyncTask<String, Integer, HttpResponse> {

    /**
     * Holds the last response so doInBackground can return it. It stays null until a request is
     * made.
     */
    private HttpResponse registerResponse;
    private String deviceToken = "" ;
    private String macId = "";

    final SplashActivity owner;

    public DeviceRegisterTask(SplashActivity owner, String deviceToken, String macId) {
        this.owner=owner;
        this.deviceToken = deviceToken;
        this.macId = macId;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected HttpResponse doInBackground(String... params) {

        try {

            // The base URL is read from the "BaseUrlPreference" file under "base_url". An empty
            // value means no request is sent and the task yields null.
            SharedPreferences pref = owner.getSharedPreferences("BaseUrlPreference", Context.MODE_PRIVATE);
            String baseUrl = pref.getString("base_url", "");

            if (!TextUtils.isEmpty(baseUrl)) {

                // The path is appended with no separator, so the stored base URL must already end
                // with one.
                String requestUrl = baseUrl+"register-device";

                HttpRequester httpRequester = HttpRequester.getInstance(owner);
                String method = "PUT";
                ContentValues cv = new ContentValues();
                cv.put("App-Id", owner.appSettings.getAppId().toString());
                cv.put("Platform", "ANDROID");
                cv.put("Code-Version", AppState.dataStore.getCodeVersion());
                cv.put("Api-Key", owner.appSettings.getApiKey().toString());

                String source = "";
                // getInstallerPackageName returns null when the installer is unknown. In that
                // case, as with any installer other than the installed_from_google value, the
                // source header is set to source_testing.
                String installerPackageName = owner.getApplicationContext().getPackageManager().getInstallerPackageName(owner.getApplicationContext().getPackageName());
                if (installerPackageName != null && installerPackageName.equals(owner.getApplicationContext().getResources().getString(R.string.installed_from_google))) {
                    source = owner.getApplicationContext().getResources().getString(R.string.source_store);
                } else {
                    source = owner.getApplicationContext().getResources().getString(R.string.source_testing);
                }

                cv.put("Source", source);
                // The body is sent as the two form pairs "device_token=<token>&mac_id=<mac>". The
                // ContentValues are passed along as the request headers.
                registerResponse = httpRequester.requestWithHeaders(requestUrl, "application/x-www-form-urlencoded", method, "", "device_token=" + deviceToken + "&mac_id="+macId, cv);

                return registerResponse;
            }

        } catch (Exception ex) {
            new CrashReportTask(owner, ex, owner.getResources().getString(R.string.app_id), owner.getResources().getString(R.string.api_key), "").execute();
        }

        return null;
    }

    @Override
    protected void onPostExecute(HttpResponse response) {
        super.onPostExecute(response);
        // onPostExecute runs on the UI thread, so onDeviceRegistered may touch appConfig directly.
        onDeviceRegistered(response);
    }

    protected void onDeviceRegistered(HttpResponse response) {

        if (response != null) {
            try {

                // getInt and getString throw when "error", "message" or "status" is missing. Such
                // a body ends in the catch, and the token stays marked as unsent even if error was
                // 0.
                JSONObject responseObj = new JSONObject(response.getResponseBody());
                int error = responseObj.getInt("error");
                String info = responseObj.getString("message");
                int status = responseObj.getInt("status");
                // Both the HTTP status code and the JSON error field must be successful. For
                // example, a 200 response with error 1 leaves the flag unset, so a later config
                // response tries registering again.
                if (response.getStatusCode() == 200 && error == 0) {

                    //successfully sent device token and mac_id to backend...
                    owner.appConfig.setTokenSent(true);
                }
            } catch (Exception ex) {
                new CrashReportTask(owner, ex, owner.getResources().getString(R.string.app_id), owner.getResources().getString(R.string.api_key), "").execute();
            }
        }

    }

}
