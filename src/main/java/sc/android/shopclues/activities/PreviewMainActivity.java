/*
 * Lets a user enter a preview code, sends it with the current app JSON to a bound service as
 * operation 1, and handles the replies that come back through a Messenger built on PreviewHandler.
 * A successful reply is saved in shared preferences. It then sets the platform, the support flag
 * and optional Helpshift setup, loads the splash logo and background, and finally opens
 * MainMenuTypeThree exactly once. When details were saved on an earlier run, onServiceConnected
 * hides the entry views, applies the saved JSON again and, if a preview code was saved too,
 * requests fresh details and the preview data (operation 40). The flag showSplashLogo is shared by
 * applyAppDetails and proceedAfterSplash, so the splash part runs only until the first
 * proceedAfterSplash call.
 */
package sc.android.shopclues.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.helpshift.All;
import com.helpshift.Core;

import ecommerce.privaza.shopclues.common.Utility;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import privaza.android.baselib.util.AppState;
import privaza.android.baselib.util.BaseUrlTask;
import privaza.android.baselib.util.CrashReportTask;
import privaza.android.baselib.util.AppFunctions;
import sc.android.shopclues.MainMenuTypeThree;
import sc.android.shopclues.R;
import sc.android.shopclues.support.AppHelper;

/**
 * Preview screen. It takes a preview code, requests the app details for it,
 * stores them and applies the splash theme before opening the main menu.
 */

public class PreviewMainActivity extends BaseActivity {

    // GUI objects
    RelativeLayout mainBackground;
    ImageView logoImageView;
    /**
     * Hidden until showLoadingState makes it visible, which happens once the splash step goes on.
     */
    private ProgressBar findingProgress;
    private Button fetchButton;
    private EditText enterUrl;
    private RelativeLayout topBackground;

    // helper
    private AppHelper storeManager;
    /**
     * onCreate opens both of these on the same package-named preference file, so values written
     * through either editor land in one place.
     */
    private SharedPreferences prefs, cachePrefs;
    private SharedPreferences.Editor prefsEditor, cachePrefsEditor;
    private AppFunctions baseController;
    /**
     * Every sendToService call passes this Messenger, so the service's replies reach
     * PreviewHandler for this activity.
     */
    private Messenger replyMessenger;
    /**
     * Created lazily on the first requestAppDetails and reused afterwards; it stays null on a
     * launch that only reapplies saved details, which is why every dismiss path checks for null
     * first.
     */
    private ProgressDialog progressDialog;
    private String previewType = "1";
    private boolean serviceConnected = false;
    /**
     * Set just before MainMenuTypeThree is started, so a second successful access-token reply
     * cannot open the main menu twice.
     */
    private boolean launchedMainMenu = false; // to indicate app has launched

    private Map<String, String> extras = new HashMap<>();
    /**
     * Holds the Picasso targets that the splash logo and background images are loaded into.
     */
    private PreviewImageTargets imageTargets;

    /**
     * True until proceedAfterSplash runs; after that, applyAppDetails skips the whole splash-image
     * block, so a later reply does not start the splash sequence again.
     */
    private boolean showSplashLogo = true;

    /**
     * This method will assign values to the objects included in the xml file
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.review_main);
        // Must exist before any reply arrives, because applyAppDetails loads images into its
        // targets.
        imageTargets = new PreviewImageTargets(PreviewMainActivity.this);
        // asigning views to varibles

        fetchButton = (Button) findViewById(R.id.review_main_button);
        enterUrl = (EditText) findViewById(R.id.review_main_editText);
        enterUrl.setOnEditorActionListener(new PreviewEditorActionListener(this));
        logoImageView = (ImageView) findViewById(R.id.review_main_imageView);
        findingProgress = (ProgressBar) findViewById(R.id.progressBarReview);
        mainBackground = (RelativeLayout) findViewById(R.id.review_main_background);
        topBackground = (RelativeLayout) findViewById(R.id.review_top_background);

        baseController = AppFunctions.getInstance(this);
        replyMessenger = new Messenger(new PreviewHandler(this));

        // get instance of storemanager
        storeManager = AppHelper.getInstance(this);

        new BaseUrlTask(this, getResources().getString(R.string.app_id),
                getResources().getString(R.string.api_version)).execute();

        cachePrefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        cachePrefsEditor = cachePrefs.edit();

        prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        // The code version goes into the shared AppState before any request is built from it.
        AppState.dataStore.setCodeVersion(getResources().getString(R.string.code_version));

        fetchButton.setOnClickListener(new PreviewClickListener(this));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Window.setStatusBarColor exists only from API 21 (LOLLIPOP), so older devices keep their
        // default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(getResources().getColor(
                    R.color.preview_main_color));
        }

        // The toolbar comes from BaseActivity; this screen shows its own top layout instead.
        toolbar.setVisibility(View.GONE);


    }

    /**
     * Hides the keyboard and, if a preview code is entered and the network is
     * available, requests the app details for it. Otherwise the user is told
     * what is missing.
     */

    final void requestAppDetails() {

        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Closing the keyboard first keeps it from covering the progress dialog or the toast shown
        // next.
        imm.hideSoftInputFromWindow(enterUrl.getWindowToken(), 0);

        //To check if edit text is empty
        if (!TextUtils.isEmpty(enterUrl.getText().toString().trim())) {
            if (sessionHelper.isNetworkAvailable()) {
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(this);
                }
                progressDialog.setMessage("Please wait...");
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                // Not cancelable, so the user cannot start a second request while one is pending;
                // handleAppDetailsResponse, applyAppDetails or showLoadingState close it.
                progressDialog.setCancelable(false);
                progressDialog.show();
                Bundle extras = new Bundle();
                extras.putString("app_details",
                        storeManager.buildAppJson().toString());
                extras.putString("ID",
                        enterUrl.getText().toString().trim());
                // Operation 1 carries the app JSON and the trimmed code under "ID"; its reply goes
                // to PreviewHandler.
                sendRequest(1, extras);
            } else {
                showToast(getString(R.string.check_internet));
            }
        } else {
            Toast.makeText(PreviewMainActivity.this, "Please Enter Store Name", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * This method will send data required for the service to work, the inputs
     * are operation and associated data
     */

    public void sendRequest(int operationID, Bundle extras) {
        sendToService(operationID, extras, replyMessenger);
    }


    /**
     * Launches the main menu once. If the request failed and no client access
     * token is stored, a retry dialog is shown instead.
     */
    void handleAccessTokenResponse(Message msg) {
        try {
            boolean openMainMenu = false;
            // A Bundle without "REQUEST_STATUS" reads as false and is handled as a failed request.
            if (!msg.getData().getBoolean("REQUEST_STATUS")) {
                // in the case of network failure
                if (TextUtils.isEmpty(Utility.getInstance(this).getClient_access_token())) {
                    showAccessTokenRetryDialog();
                } else {
                    openMainMenu = true;
                }
            } else {
                openMainMenu = true;
            }
            if (openMainMenu && !launchedMainMenu) {
                launchedMainMenu = true;
                Intent appMainMenu = new Intent(this, MainMenuTypeThree.class);
                // Finishing before the new activity starts removes this screen from the back
                // stack, so going back from the main menu does not return here.
                finish();
                startActivity(appMainMenu);
                overridePendingTransition(R.anim.shopify_fade_in,
                        R.anim.shopify_fade_out);
            }
        } catch (Exception e) {
            // Any failure while deciding or launching is passed to CrashReportTask with the app
            // id, API key and class name.
            new CrashReportTask(this, e, getResources().getString(R.string.app_id),
                    getResources().getString(R.string.api_key), getClass().getSimpleName());
        }

    }

    private void showAccessTokenRetryDialog() {
        try {
            // The dialog is not cancelable, so the user must pick Retry or Cancel; each is handled
            // by its own listener class.
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                    this);
            // set title
            alertDialogBuilder.setTitle("Failed");

            // set dialog message
            alertDialogBuilder.setCancelable(false)
                    .setMessage(getString(R.string.msg_failed_access_token))
                    .setPositiveButton("Retry",
                            new PreviewRetryClickListener(this))
                    .setNegativeButton("Cancel",
                            new PreviewFinishDialogListener(this));

            // create alert dialog
            AlertDialog alertDialog = alertDialogBuilder.create();

            // show it
            alertDialog.show();
        } catch (Exception e) {
            new CrashReportTask(this, e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), this.getClass().getSimpleName()).execute();
        }
    }

    /**
     * Handles the app details reply from the service. On success the details
     * are applied, otherwise an "App not found!" message is shown.
     */

    void handleAppDetailsResponse(Message msg) {
        Bundle msgData = msg.getData();

        // Only a reply marked successful is parsed; any other reply closes the progress dialog and
        // shows "App not found!".
        if (msgData.getBoolean("REQUEST_STATUS")) {
            try {
                // Errors not caught inside applyAppDetails end up here and get the same "App not
                // found!" handling as a failed request.
                applyAppDetails(msgData.getString("RESPONSE"));
            } catch (Exception e) {
                new CrashReportTask(this, e, getResources().getString(R.string.app_id),
                        getResources().getString(R.string.api_key), getClass().getSimpleName());
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(PreviewMainActivity.this, "App not found!", Toast.LENGTH_SHORT).show();
            }
        } else {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Toast.makeText(PreviewMainActivity.this, "App not found!", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * This method will extract and save the data required for themes from the
     * response recieved
     */

    private void applyAppDetails(String jsonString) {
        try {
            // A null or malformed string throws here and goes to the outer catch, which shows "App
            // not found!" only while the progress dialog is showing.
            JSONObject response = new JSONObject(jsonString);
            // Success means "error" equals 0, e.g. {"error":0,"app":{...}}; a reply without
            // "error" throws and is handled as a parse failure.
            if (response.getInt("error") == 0) {
                // success, store the json response
                prefsEditor.putString(getString(R.string.review_client_details),
                        jsonString);

                // Store the preview code so it can be reused when the app is
                // restarting
                if (!TextUtils.isEmpty(enterUrl.getText().toString()
                        .trim())) {
                    // When the code field is empty, as it is when saved details are reapplied, the
                    // code stored earlier stays in the preferences.
                    prefsEditor.putString(getString(R.string.preview_activity_preview_code), enterUrl.getText().toString()
                            .trim());
                }
                // commit writes synchronously, so the JSON and the code are in the preference file
                // before loadAppDetails runs.
                prefsEditor.commit();

                // A successful reply without "app" throws here, after the JSON has already been
                // stored.
                JSONObject app = response.getJSONObject("app");

                this.baseController.loadAppDetails();

                // Without "dependency_json" the method ends here: no platform is set, no splash
                // image is loaded and proceedAfterSplash is not called.
                if (app.has("dependency_json")) {
                    JSONObject ecomm = app
                            .getJSONObject("dependency_json").getJSONObject("ecomm");
                    // "ecomm" and its "platform" are required once dependency_json is present; if
                    // either is missing, the rest is skipped through the outer catch.
                    String platform = ecomm.getString("platform");
                    AppState.dataStore.setPlatform(platform);

                    storeManager.storeEcomm(ecomm);

                    // Each level of the path settings.overflow.support is optional; if any key is
                    // missing, support setup is skipped without an error.
                    if (ecomm.has("settings")) {
                        JSONObject settings = ecomm.getJSONObject("settings");
                        if (settings.has("overflow")) {
                            JSONObject overflow = settings
                                    .getJSONObject("overflow");
                            if (overflow.has("support")) {
                                JSONObject support = overflow
                                        .getJSONObject("support");
                                if (support.has("show")) {
                                    boolean showHelp = support.getBoolean("show");
                                    // The support flag is stored even when no config follows it.
                                    AppState.dataStore.setSupportEnabled(showHelp);
                                    // Helpshift is set up only when support is shown and a config
                                    // is present; that config must contain app_id, app_key and
                                    // domain, or the JSONException skips the splash step as well.
                                    if (showHelp && support.has("config")) {
                                        JSONObject helpshiftConfig = support
                                                .getJSONObject("config");
                                        String HelpshiftAppId = helpshiftConfig
                                                .getString("app_id");
                                        String HelpshiftAppKey = helpshiftConfig
                                                .getString("app_key");
                                        String HelpshiftDomain = helpshiftConfig
                                                .getString("domain");
                                        // Core.init with the All provider is called before
                                        // Core.install, as the Helpshift SDK expects.
                                        Core.init(
                                                All.getInstance());
                                        Core.install(this.getApplication(),
                                                HelpshiftAppKey,
                                                HelpshiftDomain,
                                                HelpshiftAppId, requestParams);
                                    }
                                }
                            }
                        }
                    }

                    // Runs only before the first proceedAfterSplash call, so reapplying saved
                    // details and then handling the fresh reply shows the splash only once.
                    if (showSplashLogo) {
                        JSONObject themeJson = app
                                .getJSONObject("theme_json");
                        // isNull is true both for a missing key and for a JSON null, so either
                        // case falls back to 1 (show the logo); for example,
                        // {"show_logo_on_splash":0} hides the logo view.
                        int showLogoOnSplash = !themeJson.isNull("show_logo_on_splash")
                                ? themeJson.getInt("show_logo_on_splash")
                                : 1; // default value -> show the logo
                        com.squareup.picasso.Picasso picasso = com.squareup.picasso.Picasso.with(this);
                        if (showLogoOnSplash == 1) {
                            // The logo URL is read from AppState.dataStore, not from this
                            // response; an empty URL leaves the image view unchanged.
                            if (!TextUtils.isEmpty(AppState.dataStore.getSplashLogoUrl())) {
                                picasso.load(
                                        AppState.dataStore.getSplashLogoUrl()).into(imageTargets
                                        .imageTarget);
                            }
                        } else {
                            try {
                                logoImageView.setVisibility(View.GONE);
                            } catch (Exception e) {
                                new CrashReportTask(this, e, getResources().getString(R.string.app_id),
                                        getResources().getString(R.string.api_key), getClass().getSimpleName());
                            }
                        }

                        // With a background URL, this branch does not call proceedAfterSplash
                        // itself; the image is handed to backgroundTarget.
                        if (!TextUtils.isEmpty(AppState.dataStore.getSplashBackgroundUrl())) {
                            picasso.load(
                                    AppState.dataStore.getSplashBackgroundUrl())
                                    .into(imageTargets.backgroundTarget);
                        } else {
                            // no background image, continue directly
                            proceedAfterSplash();
                        }
                    }
                }
            } else {
                if (progressDialog != null) {
                    // A server-side error closes the dialog and shows the server's own "error_msg"
                    // text.
                    progressDialog.cancel();
                }
                Toast.makeText(this, response.getString("error_msg"), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            new CrashReportTask(this, e, getResources().getString(R.string.app_id),
                    getResources().getString(R.string.api_key), getClass().getSimpleName());
            // The toast appears only while the dialog is showing, so a failure while reapplying
            // saved details at startup gives no message.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                Toast.makeText(PreviewMainActivity.this, "App not found!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * This method will be called after service connects. If app details are
     * stored, they are applied and, when a preview code is stored too, the
     * app details and preview data are requested again.
     */

    @Override
    protected void onServiceConnected(ComponentName className, IBinder service) {
        // The "" default means nothing stored; in that case the entry views stay visible and
        // nothing is requested.
        if (!TextUtils.isEmpty(prefs.getString(
                getString(R.string.review_client_details), ""))) {
            enterUrl.setVisibility(View.GONE);
            fetchButton.setVisibility(View.GONE);
            topBackground.setVisibility(View.GONE);
            // Reapplying the saved JSON can start the splash sequence before any new reply
            // arrives.
            applyAppDetails(prefs.getString(
                            getString(R.string.review_client_details),
                            ""));
            String previewCode = prefs.getString(
                    getString(R.string.preview_activity_preview_code),
                    "");
            // Without a stored preview code, only the saved details are used and no request is
            // sent.
            if (!TextUtils.isEmpty(previewCode)) {
                Bundle extras = new Bundle();
                extras.putString("app_details",
                        storeManager.buildAppJson().toString());
                extras.putString("ID", previewCode);
                // Operation 1 is the same app details request that requestAppDetails sends for a typed
                // code.
                sendRequest(1, extras);

                // request preview data
                requestPreviewData();
            }
        }
    }

    /**
     * Shows the loading state and continues after a short delay.
     */

    final void proceedAfterSplash() {
        // Hides the entry views, shows the progress bar and logo, and closes any progress dialog.
        showLoadingState();
        // Cleared before the delay starts, so a reply arriving during the 2 s wait does not repeat
        // the splash step.
        showSplashLogo = false;
        // PreviewRetryRunnable runs 2000 ms (2 s) later, on the looper of the thread that calls
        // this method.
        new Handler().postDelayed(new PreviewRetryRunnable(this), 2000L);
    }

    /**
     * This method will be called on click on hardbutton back
     */

    @Override
    public void onBackPressed() {
        // Back sends the user to the home screen instead of finishing this activity, so its task
        // stays as it is.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * This method will make a layout visible to showonly splash screen
     */

    private void showLoadingState() {
        try {
            enterUrl.setVisibility(View.GONE);
            fetchButton.setVisibility(View.GONE);
            // ProgressBar.VISIBLE is the VISIBLE constant inherited from View.
            findingProgress.setVisibility(ProgressBar.VISIBLE);
            topBackground.setVisibility(View.GONE);
            logoImageView.setVisibility(View.VISIBLE);
            if (progressDialog != null) {
                // cancel also dismisses the dialog.
                progressDialog.cancel();
            }
        } catch (Exception e) {
            new CrashReportTask(this, e, getResources().getString(R.string.app_id),
                    getResources().getString(R.string.api_key), getClass().getSimpleName());
        }
    }


    /**
     * Requests the preview data from the service if the network is available.
     */

    final void requestPreviewData() {
        // When offline this does nothing at all, unlike requestAppDetails, which shows a toast.
        if (sessionHelper.isNetworkAvailable()) {
            Bundle options = new Bundle();
            options.putString("app_details",
                    storeManager.buildAppJson().toString());
            // Operation 40 carries only the app JSON, with no "ID"; its reply also comes back
            // through replyMessenger.
            sendRequest(40, options);
        }
    }


    /**
     * This method will be called when we recieve the response for analytics
     * update sent to server. A successful response is logged.
     */

    void handleAnalyticsResponse(Message message) {
        Bundle msgData = message.getData();
        // A missing "REQUEST_STATUS" reads as false, so such a reply is not logged.
        boolean requestPassed = msgData.getBoolean("REQUEST_STATUS");
        if (requestPassed) {
            try {
                String localAnalytics = msgData.getString("RESPONSE");
                // Only the raw response text is logged under the "Analytics" tag; nothing is
                // stored.
                Log.d("Analytics", localAnalytics);
            } catch (Exception e) {
                new CrashReportTask(this, e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), this.getClass().getSimpleName()).execute();
            }
        } else {
            msgData.getString("RESPONSE");
        }

    }
}
