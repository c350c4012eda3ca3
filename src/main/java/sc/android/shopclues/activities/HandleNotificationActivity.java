/*
 * Opens the right screen for a tapped notification whose payload arrives as a JSON string in the
 * "json" extra, then closes itself without showing a layout. It copies optional payload keys into
 * fields, loads device and app details when they are missing, maps the stored menu type to a
 * main-menu class and looks up the feature named by app_feature_id. A found feature relaunches
 * that main menu with the feature JSON, plus trigger_id when present. Otherwise it just finishes
 * while MainMenuTypeThree.tabSelectionActive is set, or else restarts at SplashActivity carrying
 * the message.
 */
package sc.android.shopclues.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import privaza.android.baselib.BaseActivity;
import privaza.android.baselib.model.DeviceInfo;
import privaza.android.baselib.util.AppState;
import privaza.android.baselib.util.CrashReportTask;
import privaza.android.baselib.util.AppFunctions;
import sc.android.shopclues.MainMenuTypeThree;
import sc.android.shopclues.R;
import sc.android.shopclues.support.AppHelper;

public class HandleNotificationActivity extends BaseActivity {

    /**
     * Empty by default, so keys missing from the payload, or a payload that fails to parse, leave
     * empty strings for the steps below.
     */
    String appFeatureId = "", title = "", message = "", triggerId = "";
    /**
     * Menu type string to fully qualified main-menu class name, filled by populateMenuClassNames
     * before the lookup in onCreate.
     */
    private Map<String, String> menuClassNames = new HashMap<>();
    String featureId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String json = getIntent().getStringExtra("json");
        JSONObject jsonObject;

        try {
            jsonObject = new JSONObject(json);
            if (jsonObject.has("app_feature_id"))
                appFeatureId = jsonObject.getString("app_feature_id");

            if (jsonObject.has("message"))
                message = jsonObject.getString("message");

            if (jsonObject.has("trigger_id"))
                triggerId = jsonObject.getString("trigger_id");

            if (jsonObject.has("title"))
                title = jsonObject.getString("title");

            if (jsonObject.has("feature_id"))
                featureId = jsonObject.getString("feature_id");

        } catch (Exception e) {
            // A parse failure is reported and processing still goes on with the empty defaults.
            new CrashReportTask(getApplicationContext(), e,
                    AppState.dataStore.getAppId(), "", getClass().getSimpleName()).execute();
        }

        // The title, when present, is prefixed on its own line: title "Sale" and message "50% off"
        // give "Sale\n50% off".
        if (!TextUtils.isEmpty(title))
            message = title + "\n" + message;

        AppHelper.getInstance(getApplicationContext()).loadEcommDetails();
        //populate menu class names
        populateMenuClassNames();


        try {
            // onResume calls preferenceHelper, so it is assigned here during onCreate.
            preferenceHelper = AppFunctions.getInstance(this);

            //load user details if they are empty
            if (TextUtils.isEmpty(DeviceInfo.getDeviceId()) ||
                    TextUtils.isEmpty(DeviceInfo.getDeviceToken())) {
                preferenceHelper.loadUserDetails();
            }


            //load the other data
            if (TextUtils.isEmpty(AppState.dataStore.getMenuType()) ||
                    TextUtils.isEmpty(AppState.dataStore.getAppId()) ||
                    TextUtils.isEmpty(AppState.dataStore.getAppName())) {
                preferenceHelper.loadAppDetails();
            }

            // A menu type with no entry in the map gives a null name, Class.forName throws, and
            // the outer catch reports it without navigating or finishing.
            Class<?> mainClass = Class.forName(menuClassNames.get(AppState.dataStore.getMenuType()));


            //check for feature json
            String featureJson = preferenceHelper.findFeatureById(appFeatureId);

            // An empty result means no stored feature matches appFeatureId, which falls through to
            // the splash or close branch.
            if (!TextUtils.isEmpty(featureJson)) {


                Intent reLaunchMainMenu = new Intent(HandleNotificationActivity.this, mainClass);
                // CLEAR_TOP with SINGLE_TOP brings an existing main-menu instance forward instead
                // of stacking a new one; NEW_TASK is added on top of them.
                reLaunchMainMenu.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                reLaunchMainMenu.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                JSONObject featureDetails = new JSONObject(featureJson);
                if (!TextUtils.isEmpty(triggerId)) {
                    // trigger_id is copied into the feature JSON only when the payload had one.
                    featureDetails.put("trigger_id", triggerId);
                }
                reLaunchMainMenu.putExtra("feature_json", featureDetails.toString());

                startActivity(reLaunchMainMenu);
                finish();


                // Zero animations make the hand-off from this screen invisible.
                overridePendingTransition(0, 0);
            } else {
                try {
                    //finish only HandleNotificationActivity
                    if (MainMenuTypeThree.tabSelectionActive) {
                        finish();
                        overridePendingTransition(0, 0);

                    } else {
                        Intent i = new Intent(HandleNotificationActivity.this, SplashActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // SplashActivity receives the combined title and message under "message".
                        i.putExtra("message", message);
                        startActivity(i);
                        finish();
                        overridePendingTransition(0, 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    new CrashReportTask(getApplicationContext(), e,
                            AppState.dataStore.getAppId(), "", getClass().getSimpleName()).execute();
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
            new CrashReportTask(getApplicationContext(), e, AppState.dataStore.getAppId(),
                    "", getClass().getSimpleName()).execute();
        }
    }

    /**
     * populate menu classes names
     */
    public void populateMenuClassNames() {
        // Keys come from string resources; menu_type_3 and menu_type_9 both map to
        // MainMenuTypeThree, and no menu_type_8 key is added, so that value has no class.
        menuClassNames.put(getResources().getString(R.string.menu_type_1), "sc.android.shopclues.MainMenuTypeOne");
        menuClassNames.put(getResources().getString(R.string.menu_type_2), "sc.android.shopclues.MainMenuTypeTwo");
        menuClassNames.put(getResources().getString(R.string.menu_type_3), "sc.android.shopclues.MainMenuTypeThree");
        menuClassNames.put(getResources().getString(R.string.menu_type_4), "sc.android.shopclues.MainMenuTypeFour");
        menuClassNames.put(getResources().getString(R.string.menu_type_5), "sc.android.shopclues.MainMenuTypeFive");
        menuClassNames.put(getResources().getString(R.string.menu_type_6), "sc.android.shopclues.MainMenuTypeSix");
        menuClassNames.put(getResources().getString(R.string.menu_type_7), "sc.android.shopclues.MainMenuTypeSeven");
        menuClassNames.put(getResources().getString(R.string.menu_type_9), "sc.android.shopclues.MainMenuTypeThree");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Uses the preferenceHelper assigned in onCreate to report this screen.
        preferenceHelper.sendScreenViewed(getString(R.string.notification_screen));
    }

    @Override
    public void onBackPressed() {
        // Back clears the static flag that onCreate checks to decide between closing and launching
        // SplashActivity.
        MainMenuTypeThree.tabSelectionActive = false;
        super.onBackPressed();
    }
}
