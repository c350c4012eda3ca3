/*
 * Fetches the app's base URL from a config endpoint and saves it under "base_url" in the
 * "BaseUrlPreference" preferences. AnalyticsTask and CrashReportTask read that value as the prefix
 * for their request paths. doInBackground sends a GET with app_id, api_version, platform and
 * app_env, and onBaseUrlResult parses the reply on the main thread. A TaskCallback, when given,
 * hears onTaskStarted before the request and then exactly one of onTaskCompleted or onTaskFailed,
 * both with null.
 */
package privaza.android.baselib.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import privaza.android.baselib.callbacks.TaskCallback;
import privaza.android.baselib.network.HttpRequester;

public class BaseUrlTask extends AsyncTask<String, Void, String> {

    private static final String TAG = "BaseUrlAsyncTask";
    private HttpRequester httpClient;
    private Context context;
    private String appId;
    private String apiVersion;
    /**
     * Null when built with the three-argument constructor; each use checks for null.
     */
    private TaskCallback callback;

    public BaseUrlTask(Context context, String appId, String apiVersion) {
        this.context = context;
        this.appId = appId;
        this.apiVersion = apiVersion;
        httpClient = HttpRequester.getInstance(context);
    }

    public BaseUrlTask(Context context, String appId, String apiVersion, TaskCallback callback) {
        this(context, appId, apiVersion);
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (callback != null) {
            callback.onTaskStarted();
        }
    }

    @Override
    protected String doInBackground(String... params) {
        List<NameValuePair> parameters = new ArrayList<NameValuePair>();
        // The "config.url" system property points runs and tests at another config server.
        String url = System.getProperty("config.url", "https://config.example/app/getBaseUrl.php");
        parameters.add(new BasicNameValuePair("app_id", appId));
        parameters.add(new BasicNameValuePair("api_version", apiVersion));
        parameters.add(new BasicNameValuePair("platform", "ANDROID"));
        parameters.add(new BasicNameValuePair("app_env", "LIVE"));
        Log.d(TAG, "Request Parameter for GetBaseUrl "+url+" app_id- "+appId+ " api_version :-" + apiVersion);
        String result = httpClient.get(url, parameters, "", appId);
        Log.i(TAG, "Response of GetBaseUrl" + result);
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        onBaseUrlResult(result);
    }

    protected void onBaseUrlResult(String result) {
        super.onPostExecute(result);
        // Starts as failure and is cleared only after a non-empty url is saved. Empty input, a
        // nonzero "error", a missing or empty "url", or unparsable JSON therefore all end in
        // onTaskFailed. Example: {"error":0,"url":""} fails, and {"error":1} fails without "url"
        // being read.
        boolean hasError = true;
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject object = new JSONObject(result);
                // getInt throws JSONException when "error" is missing or not numeric, which lands
                // in the catch and reports failure.
                int errorStatus = object.getInt("error");
                if (errorStatus == 0) {
                    String url = object.getString("url");
                    if (!TextUtils.isEmpty(url)) {
                        hasError = false;
                        SharedPreferences pref = context.getSharedPreferences("BaseUrlPreference", Context.MODE_PRIVATE);
                        SharedPreferences.Editor edtr = pref.edit();
                        edtr.putString("base_url", url);
                        // commit writes synchronously, so the URL is stored before the callback
                        // below runs and any reader started from it sees the new value.
                        edtr.commit();
                        if (callback != null) {
                            callback.onTaskCompleted(null);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (hasError && callback != null) {
            callback.onTaskFailed(null);
        }
    }
}
