/*
 * Posts one user click event to the server in the background. doInBackground reads the base URL
 * that BaseUrlTask stored under "base_url", appends "log-user-click", and posts platform, page,
 * label, action, user_id and mac_id through the shared HttpRequester with the constructor's API
 * key and app id. The response string is logged and passed to onPostExecute, which forwards it to
 * the overridable onLogResult hook.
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

import privaza.android.baselib.model.DeviceInfo;
import privaza.android.baselib.network.HttpRequester;

public class AnalyticsTask extends AsyncTask<String, Void, String> {

    private static final String TAG = "AnalyticsAsyncTask";
    private Context context;
    private HttpRequester httpClient;
    private String page, label, action;
    private AppFunctions appFunctions;
    private String apiKey, appId;


    public AnalyticsTask(Context context, String page, String action, String label, String apiKey, String appId) {
        this.context = context;
        this.label = label;
        this.action = action;
        httpClient = HttpRequester.getInstance(context);
        this.page = page;
        appFunctions = AppFunctions.getInstance(context);
        this.apiKey = apiKey;
        this.appId = appId;
    }

    @Override
    protected String doInBackground(String... params) {

        SharedPreferences pref = context.getSharedPreferences("BaseUrlPreference", Context.MODE_PRIVATE);
        // When no base URL has been stored the default is empty, so the request goes to the bare
        // path "log-user-click".
        String url = pref.getString("base_url", "");
        url += "log-user-click";

        List<NameValuePair> parameters = new ArrayList<NameValuePair>();
        parameters.add(new BasicNameValuePair("platform", "android"));
        // Appending "" turns a null page into the text "null" instead of passing null.
        parameters.add(new BasicNameValuePair("page", this.page + ""));
        parameters.add(new BasicNameValuePair("label", label));
        parameters.add(new BasicNameValuePair("action", action));

        // A null or empty user id from DeviceInfo is sent as "0".
        if (!TextUtils.isEmpty(DeviceInfo.getUserId()))
            parameters.add(new BasicNameValuePair("user_id", DeviceInfo.getUserId()));
        else
            parameters.add(new BasicNameValuePair("user_id", "0"));

        parameters.add(new BasicNameValuePair("mac_id", appFunctions.getMacId()));
        String result = httpClient.post(url, parameters, this.apiKey, this.appId);
        Log.i(TAG, "Analytics Response for call :-" + result);
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        onLogResult(result);
    }

    /**
     * Override point for subclasses that need the server response; the default only calls
     * AsyncTask's own onPostExecute.
     */
    protected void onLogResult(String result) {
        super.onPostExecute(result);
    }
}
