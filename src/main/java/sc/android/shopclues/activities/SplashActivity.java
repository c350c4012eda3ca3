/*
 * Runs the startup screen, which fetches the base URL, registers for GCM, loads the app
 * configuration and then opens MainMenuTypeThree. Loading begins once a base URL exists, from
 * either the BaseUrlTask callback or onServiceConnected, and appReady keeps it to a single run.
 * Requests go out through sendToService with this activity's Messenger, whose SplashHandler routes
 * replies by code: 1 for config, 40 for analytics and 14 for the init/token check. A config with
 * status 200 and error 0 is applied to the platform and support chat settings and sends the init
 * request once. The init reply either starts the main menu or shows the token alert.
 */
package sc.android.shopclues.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.helpshift.All;
import com.helpshift.Core;

import ecommerce.privaza.shopclues.common.Utility;

import org.json.JSONObject;

import privaza.android.baselib.util.AppState;
import privaza.android.baselib.util.BaseUrlTask;
import privaza.android.baselib.util.CrashReportTask;
import privaza.android.baselib.util.AppFunctions;
import sc.android.shopclues.MainMenuTypeThree;
import sc.android.shopclues.R;
import sc.android.shopclues.support.AppHelper;

/**
 * Activity extending {@link BaseActivity}
 * Splash screen for the application
 */
public class SplashActivity extends BaseActivity {

    private ImageView imageView;
    private View errorView;
    private Button retryButton;
    private TextView errorText;
    private TextView expireTextView;

    private View errorLayout;
    /**
     * Left package-private so RetryClickListener can show it again.
     */
    ProgressBar progressBar;

    /**
     * Set once loading has started. AppConfigTaskListener and onServiceConnected both check it, so
     * only the first of them that finds a base URL calls loadSplashData.
     */
    boolean appReady = false;
    /**
     * Refreshed in loadSplashData from appSettings.hasEcomData(), and decides whether the cached
     * response may be replayed.
     */
    private boolean hasCachedConfig = false;
    /**
     * handleConfigResponse can run for both the cached and the server response, and this flag
     * keeps requestInit to a single send.
     */
    private boolean initRequested = false;

    /**
     * Passed with every sendRequest, and its SplashHandler receives the replies.
     */
    private Messenger messenger;
    /**
     * Stores the last config response under the review_client_details key, which onCreate and
     * loadSplashData read back.
     */
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;

    /**
     * Holds the GCM registration id, the mac id and the token-sent flag used by the registration
     * tasks.
     */
    AppFunctions appConfig;
    /**
     * Created lazily by GcmRegisterTask on its background thread.
     */
    GoogleCloudMessaging gcmClient;
    /**
     * Stays empty until a stored id exists or GcmRegisterTask finishes.
     */
    String regId;

    /**
     * Read by DeviceRegisterTask for the App-Id and Api-Key headers.
     */
    AppHelper appSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        MainMenuTypeThree.tabSelectionActive = true;

        // The fetch starts before the fields below are assigned. Its callback reaches prefs,
        // appSettings and the views through loadSplashData, so it must not run before onCreate
        // returns.
        fetchAppConfig();

        // get settings helper instance
        appSettings = AppHelper.getInstance(this);

        // get preferences and editor instances
        prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        // A single editor is reused for every commit in handleConfigResponse.
        prefsEditor = prefs.edit();

        // initialise messenger
        messenger = new Messenger(new SplashHandler(this));

        // Must be assigned before regId is read and before checkPlayServices, which both depend on
        // it.
        appConfig = AppFunctions.getInstance(this);

        // The code version must be stored before any DeviceRegisterTask reads it for the
        // Code-Version header.
        AppState.dataStore.setCodeVersion(getResources().getString(R.string.code_version));
        regId = appConfig.getRegistrationId();

        // Relies on regId from the line above. An empty value here leads to registration.
        checkPlayServices();

        // initialise layout views
        imageView = (ImageView) findViewById(R.id.imageView);
        errorView = findViewById(R.id.error_Splash);
        retryButton = (Button) findViewById(R.id.error_screen_retry_btn);
        errorText = (TextView) findViewById(R.id.error_screen_description);
        progressBar = (ProgressBar) findViewById(R.id.splash_progressBar);

        errorLayout = findViewById(R.id.rlErrorView);
        expireTextView = (TextView) findViewById(R.id.ui_expire_textView);

        // Retry reruns loadSplashData, which assumes appSettings and prefs are already set.
        retryButton.setOnClickListener(new RetryClickListener(this));
        // Applies the response cached by an earlier run right away, so the platform and support
        // chat are set before any reply arrives. On a first run the value is empty and nothing is
        // applied.
        applyDependencies(prefs.getString(getResources().getString(R.string.review_client_details), ""));
    }

    /**
     * Sends the app details JSON under "app_details" with code 40, but only when a network is
     * available. The reply reaches handleAnalyticsResponse.
     */
    final void requestAnalytics() {
        if (sessionHelper.isNetworkAvailable()) {
            Bundle data = new Bundle();
            JSONObject appDetailsObj = appSettings.buildAppJson();
            data.putString("app_details", appDetailsObj.toString());
            sendRequest(40, data);
        }
    }

    /**
     * Starts GCM registration only when Play services reports SUCCESS and no id is stored. The two
     * known error codes show a toast, and any other code is passed over without notice.
     */
    private void checkPlayServices() {
        int errorCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (errorCode == ConnectionResult.SUCCESS) {
            // check regId has value
            if (TextUtils.isEmpty(regId)) {
            	// If getOrRegisterGcmId starts GcmRegisterTask, the value logged here is still empty until
            	// that task finishes.
            	regId  = getOrRegisterGcmId();
                Log.d("RegisterActivity", "GCM RegId: " + regId);
            }
        } else if (errorCode == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
            Toast.makeText(this, "Please update your Google Play services.", Toast.LENGTH_LONG).show();
        } else if (errorCode == ConnectionResult.SIGN_IN_REQUIRED) {
            Toast.makeText(this, "Sign-In required ", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns the stored id. When it is empty, it starts GcmRegisterTask and returns the empty
     * value, because the task sets regId later on its own thread.
     */
    public String getOrRegisterGcmId() {

        regId = appConfig.getRegistrationId();
        if (TextUtils.isEmpty(regId)) {
            new GcmRegisterTask(this).execute(); //Registration async task to gcm
        }
        return regId;
    }

    /**
     * Runs BaseUrlTask with the app_id and api_version strings and an AppConfigTaskListener as its
     * callback. The base URL alert's Retry button calls this again.
     */
    final void fetchAppConfig() {
        new BaseUrlTask(SplashActivity.this, getResources().getString(R.string.app_id),
                getResources().getString(R.string.api_version), new AppConfigTaskListener(this)).execute();
    }

    /**
     * The alert cannot be dismissed, so the user must choose Retry, which fetches again, or
     * Cancel, which finishes the activity.
     */
    final void showBaseUrlError() {
        try {
            AlertDialog.Builder build = new AlertDialog.Builder(this);
            build.setTitle("Alert");
            build.setCancelable(false);
            build.setMessage(getString(R.string.base_url_failure));
            build.setPositiveButton("Retry", new RetryDialogListener(this));
            build.setNegativeButton("Cancel", new BaseUrlCancelDialogListener(this));
            AlertDialog dialog = build.create();
            dialog.show();
        } catch (Exception e) {
            new CrashReportTask(this, e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Hides the toolbar on every start, not just the first one.
        toolbar.setVisibility(View.GONE);
    }

    /**
     * send request to the bound service via {@link #sendToService}
     *
     * @param what request code for handler to handle the request
     * @param data request data to be sent to service
     */
    public void sendRequest(int what, Bundle data) {
        sendToService(what, data, messenger);
    }

    /**
     * Handles the code 1 reply. The failure branch also passes the RESPONSE string to
     * handleConfigResponse, so an error body in the same JSON form gets the same status handling.
     */
    void handleInitResponse(Message msg) {
        Bundle bundle = msg.getData();
        if (bundle.getBoolean("REQUEST_STATUS")) {
            try {
                String response = bundle.getString("RESPONSE");
                Log.d("Init", response);
                handleConfigResponse(response);
            } catch (Exception e) {
                new CrashReportTask(this, e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
            }

        } else {
            String error = bundle.getString("RESPONSE");
            handleConfigResponse(error);
        }
    }

    /**
     * Parses a config response, stores the mac id, starts device registration when its conditions
     * hold and caches the response. It then branches on status and error. For example, status 200
     * with error 0 applies the config; 404 with 1 shows the expiry message; 426 with 1 shows the
     * force-update dialog; any other pair shows the message as a toast.
     */
    private void handleConfigResponse(String response) {
        try {
            // A missing "error", "message" or "status" throws, which ends in a crash report with
            // no change on screen.
            JSONObject resObj = new JSONObject(response);
            int errorCode = resObj.getInt("error");
            String message = resObj.getString("message");
            int status = resObj.getInt("status");

            // The mac id is saved before the registration check below, so a mac id that arrives in
            // this same response already counts.
            if (resObj.has("mac_id")) {
                appConfig.saveMacId(resObj.getString("mac_id"));
            }

            String token = appConfig.getRegistrationId();
            String macId = appConfig.getMacId();

            // Registration starts only when the token has not been sent and both the GCM id and
            // the mac id are known. For example, if GCM registration is still running, the token
            // is empty, nothing starts, and a later config response tries again.
            if (!appConfig.isTokenSent() && (!(TextUtils.isEmpty(token))) && (!TextUtils.isEmpty(macId))) {
                new DeviceRegisterTask(this, token, macId).execute();
            }

            // The response is cached before its status is checked, so non-success responses are
            // stored too and are what onCreate and loadSplashData read back later.
            prefsEditor.putString(getResources().getString(R.string.review_client_details), response);
            prefsEditor.commit();

            if (status == 200 && errorCode == 0) {

                applyDependencies(response);

                // loadSplashData may replay the cache and then receive the server reply, and this
                // check keeps init to one request across both.
                if (!initRequested) {
                    requestInit();
                }

            } else if (status == 404 && errorCode == 1) {
                // Clearing the platform lets code that reads it see the expired state. The expiry
                // layout then replaces the progress bar.
                AppState.dataStore.setPlatform("");
                errorLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                expireTextView.setText(message);

            } else if (status == 426 && errorCode == 1) {
                showForceUpdate(message);
            } else {
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            new CrashReportTask(this, e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
        }
    }

    /**
     * invoked from {@link #onCreate} or {@link #handleConfigResponse} apply configuration dependencies
     * set platform
     * Helpshift chat init
     *
     * @param response response string json of application config info
     */
    private void applyDependencies(String response) {
        // Reads app.dependency_json.ecomm from a config response, stores its platform and ecomm
        // object, and sets up support chat when settings.overflow.support.show is true and a
        // config block is present.
        try {

            // An empty string, such as the one on a first run, skips everything without error.
            if (!TextUtils.isEmpty(response)) {

                appConfig.loadAppDetails();

                JSONObject resObj = new JSONObject(response);
                // "app" is required. Without it getJSONObject throws and a crash report is sent.
                JSONObject appDetailsObj = resObj.getJSONObject("app");
                if (appDetailsObj.has("dependency_json")) {

                    JSONObject dependencyObj = appDetailsObj.getJSONObject("dependency_json");
                    // Once dependency_json is present, "ecomm" and its "platform" are required.
                    // Every level below it is optional and checked with has().
                    JSONObject ecommObj = dependencyObj.getJSONObject("ecomm");
                    String platform = ecommObj.getString("platform");
                    AppState.dataStore.setPlatform(platform);

                    // store ecomm object details in preference
                    appSettings.storeEcomm(ecommObj);

                    if (ecommObj.has("settings")) {
                        JSONObject settingsObj = ecommObj.getJSONObject("settings");
                        if (settingsObj.has("overflow")) {
                            JSONObject overflowObj = settingsObj.getJSONObject("overflow");
                            if (overflowObj.has("support")) {
                                JSONObject supportObj = overflowObj.getJSONObject("support");
                                if (supportObj.has("show")) {
                                    boolean supportFlag = supportObj.getBoolean("show");
                                    // The flag is stored even when false, so a config that turns
                                    // support off clears an earlier true value.
                                    AppState.dataStore.setSupportEnabled(supportFlag);
                                    if (supportFlag) {
                                        if (supportObj.has("config")) {
                                            JSONObject configObj = supportObj.getJSONObject("config");
                                            String api_id = configObj.getString("app_id");
                                            String api_key = configObj.getString("app_key");
                                            String domainName = configObj.getString("domain");
                                            // The three config fields are required. Helpshift is
                                            // set up only when show is true and the config block
                                            // exists.
                                            Core.init(All.getInstance());
                                            Core.install(getApplication(), api_key, domainName, api_id, requestParams);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            new CrashReportTask(this, e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
        }
    }

    /**
     * send init request to shopify
     */
    private void requestInit() {
        // The flag is set before the send, so the initRequested check in handleConfigResponse
        // cannot queue a second code 14 request.
        initRequested = true;
        sendRequest(14, null);
    }

    /**
     * Handles the code 14 reply. The main menu still opens when the check fails but Utility
     * already holds a non-empty client access token. The token alert appears only when both fail.
     */
    void handleTokenCheck(Message msg) {
        try {
            Bundle bundle = msg.getData();
            boolean isValid = bundle.getBoolean("REQUEST_STATUS");
            boolean start = true;
            if (!isValid) {
                if (TextUtils.isEmpty(Utility.getInstance(this).getClient_access_token())) {
                    showTokenError();
                    start = false;
                }
            }
            if (start) {
                // start activity
                Intent itn = new Intent(SplashActivity.this, MainMenuTypeThree.class);
                // Finishing before starting the main menu keeps the splash screen out of the back
                // stack.
                finish();
                startActivity(itn);
                overridePendingTransition(R.anim.shopify_fade_in, R.anim.shopify_fade_out);
            }
        } catch (Exception e) {
            new CrashReportTask(this, e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
        }
    }

    /**
     * Shows a non-cancelable alert. Retry sends code 14 again through TokenRetryDialogListener,
     * and Cancel finishes the activity.
     */
    private void showTokenError() {
        try {
            AlertDialog.Builder build = new AlertDialog.Builder(this);
            build.setTitle("Failed");
            build.setCancelable(false);
            build.setMessage(getString(R.string.msg_failed_access_token));
            build.setPositiveButton("Retry", new TokenRetryDialogListener(this));
            build.setNegativeButton("Cancel", new TokenCancelDialogListener(this));
            AlertDialog dialog = build.create();
            dialog.show();
        } catch (Exception e) {
            new CrashReportTask(this, e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
        }
    }

    /**
     * Handles the code 40 reply. A success is only logged. A failure body goes through
     * handleConfigResponse, so it is cached in place of the config and can trigger the expiry,
     * force-update or toast branches.
     */
    void handleAnalyticsResponse(Message msg) {
        Bundle bundle = msg.getData();
        if (bundle.getBoolean("REQUEST_STATUS")) {
            try {
                Log.d("Analytics", bundle.getString("RESPONSE"));
            } catch (Exception e) {
                new CrashReportTask(this, e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
            }
        } else {
            String error = bundle.getString("RESPONSE");
            handleConfigResponse(error);
        }
    }

    @Override
    protected void onServiceConnected(ComponentName className, IBinder service) {
        // This is the second entry point to loading. It starts loading when the base URL is
        // already stored by the time the service connects. An empty URL here is left to
        // AppConfigTaskListener, which shows the alert.
        if (!appReady) {
            String baseUrl = AppHelper.getInstance(this).getBaseUrl();
            if (!TextUtils.isEmpty(baseUrl)) {
                loadSplashData();
                requestAnalytics();
                appReady = true;
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * load splash data process
     * check for cached ecomm data
     * load cached config data in response
     * fetch data from server only if there is network available
     * if there is no network and no cached ecomm data display retry screen
     */
    final void loadSplashData() {
        hasCachedConfig = appSettings.hasEcomData();
        String response = prefs.getString(getResources().getString(R.string.review_client_details), "");
        if (sessionHelper.isNetworkAvailable()) {
            JSONObject appDetailsObj = appSettings.buildAppJson();
            Bundle data = new Bundle();
            data.putString("app_details", appDetailsObj.toString());
            sendRequest(1, data);
            // The replay runs right after the request is sent, so the screen can move ahead on
            // cached data while the server reply is still pending.
            if (hasCachedConfig && (!TextUtils.isEmpty(response))) {
                handleConfigResponse(response);
            }
        } else {
            if (hasCachedConfig && (!TextUtils.isEmpty(response))) {
                handleConfigResponse(response);
            } else {
                errorText.setText(getResources().getString(R.string.check_internet));
                errorView.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows a non-cancelable, untitled dialog. The update text uses ForceUpdateListener, and the
     * close text ends the process through ForceUpdateCloseListener.
     */
    private void showForceUpdate(String message) {

        final Dialog forceUpdateDialog = new Dialog(this);
        forceUpdateDialog.setCancelable(false);
        forceUpdateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        forceUpdateDialog.setContentView(R.layout.dialog_force_update);
        TextView updateTextView = (TextView) forceUpdateDialog.findViewById(R.id.tvUpdate);
        TextView closeTextView = (TextView) forceUpdateDialog.findViewById(R.id.tvClose);
        updateTextView.setOnClickListener(new ForceUpdateListener(this));
        closeTextView.setOnClickListener(new ForceUpdateCloseListener(this));
        forceUpdateDialog.show();

    }
}
