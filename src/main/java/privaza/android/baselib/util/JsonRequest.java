/*
 * Sends a JSON body to a URL through the shared HttpRequester with Api-Key, App-Id, Platform and
 * Content-Type headers. The outcome goes through JsonRequestCallback to the onRequestSuccess and
 * onRequestFailed hooks, which do nothing here. Exceptions thrown in send become crash reports,
 * and a thread-local flag stops the crash report's own request from reporting its failure again.
 */
package privaza.android.baselib.util;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONObject;

import privaza.android.baselib.network.HttpRequester;

public class JsonRequest {
    private Context context;
    private final String url;
    private final JSONObject body;
    private String apiKey, appId;
    private static final ThreadLocal<Boolean> reportingFailure = new ThreadLocal<Boolean>() {
        @Override
        protected Boolean initialValue() {
            return Boolean.FALSE;
        }
    };
    public JsonRequest(Context context, String url, JSONObject body, String apiKey, String appId) {
        this.context = context;
        this.url = url;
        this.body = body;
        this.apiKey = apiKey;
        this.appId = appId;
    }

    public void send() {
        try {
            HashMap<String, String> headers = buildHeaders();
            HttpRequester requester = HttpRequester.getInstance(context);
            requester.performRequest(1,
                this.url,
                headers,
                null,
                body.toString(),
                new JsonRequestCallback(this)
            );
        } catch (Exception e) {
            // Exceptions from building or sending the request are reported through CrashReportTask
            // instead of reaching the caller, unless a report is already in progress on this thread.
            if (reportingFailure.get()) {
                return;
            }
            reportingFailure.set(Boolean.TRUE);
            try {
                // CrashReportTask's constructor sends its own JsonRequest on this same thread. If
                // that also fails, the flag set above makes the nested send return at the check
                // instead of looping.
                new CrashReportTask(context, e,AppState.dataStore.getAppId(),"",getClass().getSimpleName()).execute();
            } finally {
                // The finally block clears the flag even when creating the report throws, so later
                // failures on this thread are reported again.
                reportingFailure.set(Boolean.FALSE);
            }
        }
    }

    private HashMap<String, String> buildHeaders() {
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Api-Key", apiKey);
        headers.put("App-Id", appId);
        headers.put("Platform", "ANDROID");
        headers.put("Content-Type", "application/json");
        return headers;
    }

    public void onRequestSuccess(String body){}

    public void onRequestFailed(String body){}
}
