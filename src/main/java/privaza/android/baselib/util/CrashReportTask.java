/*
 * Builds and sends a crash report for a caught exception as soon as it is constructed. The
 * constructor captures the stack trace and Build-based device and firmware text, then
 * sendCrashReport posts them as JSON through JsonRequest to the stored base URL plus "exception".
 * The AsyncTask methods do no network work: doInBackground returns an empty string that reaches
 * the overridable onCrashReportResult hook. JsonRequest.send creates this class itself when its
 * own sending fails.
 */
package privaza.android.baselib.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONObject;

import privaza.android.baselib.StringResources;

public class CrashReportTask extends AsyncTask<String, Void, String> {

    private final String NEWLINE = "\n";
    private Context context;
    private String appId;
    private String deviceInfo = "";
    private String firmwareInfo = "";
    private String stackTrace = "";
    private String apiKey,sourceName;
    private AppFunctions appInfo;

    public CrashReportTask(Context context, Exception exception,String appId,String apiKey, String sourceName) {
        super();
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        // Printing into a StringWriter keeps the full trace, causes included, as one string for
        // the "cause_of_error" field.
        exception.printStackTrace(pw);

        this.context = context;
        this.stackTrace = sw.toString();
        this.apiKey = apiKey;
        this.appId = appId;
        this.sourceName = sourceName;
        this.deviceInfo = buildDeviceInfo();
        this.firmwareInfo = buildFirmwareInfo();
        // Every field read by sendCrashReport, appInfo included, must be set before the next line,
        // because sending runs inside the constructor.
        this.appInfo = AppFunctions.getInstance(context);
        // Runs on whichever thread constructs the task, not in doInBackground.
        this.sendCrashReport();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        return "";
    }

    @Override
    protected void onPostExecute(String result) {
        onCrashReportResult(result);
    }

    protected void onCrashReportResult(String result) {
        super.onPostExecute(result);
    }

    private String buildDeviceInfo() {
        StringBuilder sb = new StringBuilder();

        sb.append(NEWLINE);
        sb.append("************ DEVICE INFORMATION ***********");
        sb.append(NEWLINE);
        sb.append("Brand: ");
        sb.append(android.os.Build.BRAND);
        sb.append(NEWLINE);
        sb.append("Device: ");
        sb.append(android.os.Build.DEVICE);
        sb.append(NEWLINE);
        sb.append("Model: ");
        sb.append(android.os.Build.MODEL);
        sb.append(NEWLINE);
        sb.append("Id: ");
        sb.append(android.os.Build.ID);
        sb.append(NEWLINE);
        sb.append("Product: ");
        sb.append(android.os.Build.PRODUCT);
        sb.append(NEWLINE);

        return sb.toString();
    }

    private String buildFirmwareInfo() {
        StringBuilder sb = new StringBuilder();

        sb.append(NEWLINE);
        sb.append("************ FIRMWARE ************");
        sb.append(NEWLINE);
        sb.append("SDK: ");
        // Build.VERSION.SDK is the API level as a string.
        sb.append(android.os.Build.VERSION.SDK);
        sb.append(NEWLINE);
        sb.append("Release: ");
        sb.append(android.os.Build.VERSION.RELEASE);
        sb.append(NEWLINE);
        sb.append("Incremental: ");
        sb.append(android.os.Build.VERSION.INCREMENTAL);
        sb.append(NEWLINE);

        return sb.toString();
    }

    private void sendCrashReport() {

        SharedPreferences pref = context.getSharedPreferences("BaseUrlPreference", Context.MODE_PRIVATE);
        String baseUrl = pref.getString("base_url", "");
        // The check ignores case, so an upper-case scheme passes. When no base URL has been stored
        // the default is empty and no report is sent.
        boolean isSafe = baseUrl.toLowerCase().contains("http");
        if(isSafe) {
            String url = baseUrl + "exception";
            // Any exception from building the body or sending it is swallowed by the catch below,
            // so constructing the task never fails because of reporting.
            try {
                JSONObject body = new JSONObject();
                body.put("device_info", deviceInfo);
                body.put("firmware", firmwareInfo);
                body.put("cause_of_error", stackTrace);
                body.put("app_name", context.getResources().getString(StringResources.app_name));
                body.put("app_version", String.valueOf(appInfo.getVersionCodeOrZero()));
                body.put("platform", "ANDROID");
                body.put("type", "CaughtException");
                // layout_id carries the caller-supplied source name; JsonRequest passes its own
                // simple class name here.
                body.put("layout_id", sourceName);
                body.put("app_id",appId);

                JsonRequest request = new JsonRequest(context, url, body,apiKey,appId);
                request.send();
            } catch (Exception ignore) {}
        }
    }
}
