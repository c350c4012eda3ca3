/*
 * Keeps one shared helper for the process, bound to the Context passed on its first use, that
 * turns stored settings into theme colors, stored values and analytics hits. The color getters
 * read the header color and menu type from AppState.dataStore, and loadAppDetails fills those
 * fields from a cached app-details JSON kept in the preferences file named after the package. The
 * push registration id, MAC id, token-sent flag and note counter live in the "GCM" preferences
 * file. The analytics senders either use two cached trackers or build a tracker per tracking id
 * from a cached analytics config, sending only what that config enables.
 */
package privaza.android.baselib.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import privaza.android.baselib.ColorRes;
import privaza.android.baselib.StringResources;
import privaza.android.baselib.model.DeviceInfo;
import privaza.android.baselib.model.TrackerBuilder;

public class AppFunctions {
    /**
     * Set only by the first getInstance call and kept for the rest of the process; every method
     * that touches preferences, resources or analytics goes through it.
     */
    private static Context context;
    private static AppFunctions instance;
    /**
     * Cached trackers that getTracker and getSecondaryTracker build on first use, so later sends
     * reuse the same Tracker objects.
     */
    private static Tracker analyticsTracker = null;
    private static Tracker secondaryTracker = null;
    private String logTag = "AppFunctions";
    String placeholder = "";

    /**
     * Only the first call stores its Context; on later calls the argument is ignored and the
     * existing instance is returned.
     */
    public static AppFunctions getInstance(Context mContext) {
        if (instance == null) {
            context = mContext;
            instance = new AppFunctions();
        }
        return instance;
    }

    /**
     * Returns the stored header color when one is set, otherwise the built-in default.
     * Color.parseColor accepts "#RRGGBB" or "#AARRGGBB" and throws IllegalArgumentException on any
     * other text, which this method does not catch.
     */
    public int getHeaderColor() {
        int header_color = Color.parseColor("#ff911a");
        if (!TextUtils.isEmpty(AppState.dataStore.getHeaderColor())) {
            header_color = Color.parseColor(AppState.dataStore.getHeaderColor());
        }
        return header_color;
    }

    /**
     * The menu type is matched against string resources. Type 3 gives white, type 9 gives the raw
     * stored header color, and any other or empty type keeps the white default. This is the
     * reverse of getMenuTextColor, so text stays readable on either background.
     */
    public int getAlternateMenuColor() {
        int menu_tint = Color.parseColor("#ffffff");
        if (!TextUtils.isEmpty(AppState.dataStore.getMenuType())) {
            if (context.getResources().getString(StringResources.menu_type_3)
                    .equals(AppState.dataStore.getMenuType())) {
                menu_tint = Color.parseColor("#ffffff");
            } else if (context.getResources().getString(StringResources.menu_type_9)
                    .equals(AppState.dataStore.getMenuType())) {
                menu_tint = Color.parseColor(AppState.dataStore.getHeaderColor());
            }
        }
        return menu_tint;
    }

    /**
     * Mirror of getAlternateMenuColor: type 3 gives header-colored text and type 9 gives white
     * text; any other type stays white.
     */
    public int getMenuTextColor() {
        int menu_tint = Color.parseColor("#ffffff");
        if (!TextUtils.isEmpty(AppState.dataStore.getMenuType())) {
            if (context.getResources().getString(StringResources.menu_type_3)
                    .equals(AppState.dataStore.getMenuType())) {
                menu_tint = Color.parseColor(AppState.dataStore.getHeaderColor());
            } else if (context.getResources().getString(StringResources.menu_type_9)
                    .equals(AppState.dataStore.getMenuType())) {
                menu_tint = Color.parseColor("#ffffff");
            }
        }
        return menu_tint;
    }

    /**
     * Type 3 takes the tab_unselection_color resource, and type 9 takes translucent black (alpha
     * 0xCC). Other menu types leave the white default.
     */
    public int getTabUnselectionColor() {
        int tab_unselection = Color.parseColor("#ffffff");
        if (!TextUtils.isEmpty(AppState.dataStore.getMenuType())) {
            if (context.getResources().getString(StringResources.menu_type_3)
                    .equals(AppState.dataStore.getMenuType())) {
                tab_unselection = context.getResources().getColor(ColorRes.tab_unselection_color);
            } else if (context.getResources().getString(StringResources.menu_type_9)
                    .equals(AppState.dataStore.getMenuType())) {
                tab_unselection = Color.parseColor("#CC000000");
            }
        }
        return tab_unselection;
    }

    /**
     * Unlike getMenuTextColor, type 3 goes through getHeaderColor here, so an empty stored header
     * color falls back to the default instead of being parsed.
     */
    public int getTabSelectedColor() {
        int tab_selected = Color.parseColor("#ffffff");
        if (!TextUtils.isEmpty(AppState.dataStore.getMenuType())) {
            if (context.getResources().getString(StringResources.menu_type_3)
                    .equals(AppState.dataStore.getMenuType())) {
                tab_selected = getHeaderColor();
            } else if (context.getResources().getString(StringResources.menu_type_9)
                    .equals(AppState.dataStore.getMenuType())) {
                tab_selected = Color.parseColor("#CC000000");
            }
        }
        return tab_selected;
    }

    /**
     * Sends an event to the app's own tracker.
     *
     * @param category
     * @param action
     * @param label
     * @param value
     */
    public void trackEvent(final String category, final String action, final String label,
                           final int value) {
        // Any exception, whether from building the tracker or from sending, is swallowed, so a
        // failed analytics call never reaches the caller.
        try {
            if (analyticsTracker == null)
                analyticsTracker = getTracker();
            analyticsTracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).setValue(value)
                    .build());

        } catch (Exception e) {
        }
    }

    /**
     * Returns "" when no id is stored or when it was saved under a different app version code, so
     * callers treat both cases as "not registered". saveRegistrationId writes the id and version
     * that this check reads.
     */
    public String getRegistrationId() {
        final SharedPreferences prefs = context.getSharedPreferences("GCM",
                Context.MODE_PRIVATE);
        String registrationId = prefs.getString("regId", "");
        if (registrationId.isEmpty()) {
            Log.i("", "Registration not found.");
            return "";
        }
        // A registration stored for another app version is not used
        int registeredVersion = prefs.getInt("appVersion", Integer.MIN_VALUE);
        int currentVersion = getAppVersionCode();
        // A stored id with no version entry reads as Integer.MIN_VALUE, and a real version code is
        // positive, so that case also returns "".
        if (registeredVersion != currentVersion) {
            Log.i("", "App version changed.");
            return "";
        } else {
            Log.v("", "registrationId found");
        }
        return registrationId;
    }

    /**
     * Reads this package's own versionCode. A NameNotFoundException is rethrown as a
     * RuntimeException, whereas getVersionCodeOrZero returns 0 in the same case.
     */
    public int getAppVersionCode() {
        try {
            PackageInfo packageInfo;
            packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.d("RegisterActivity", "I never expected this! Going down, going down!" +
                    e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Stores the id together with the current version code, so getRegistrationId drops it after an
     * app update. commit() writes synchronously before returning.
     */
    public void saveRegistrationId(String regId) {
        final SharedPreferences prefs = context.getSharedPreferences("GCM",
                Context.MODE_PRIVATE);
        int appVersion = getAppVersionCode();
        Log.i("", "Saving regId on app version "
                + appVersion);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("regId", regId);
        editor.putInt("appVersion", appVersion);
        editor.commit();
    }

    /**
     * Any failure while reading the package info yields 0 instead of an exception.
     */
    public int getVersionCodeOrZero() {
        int versionCode = 0;
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (Exception e) {
        }
        return versionCode;
    }

    /**
     * Returns "" when no MAC id has been saved by saveMacId.
     */
    public String getMacId() {
        final SharedPreferences prefs = context.getSharedPreferences("GCM",
                Context.MODE_PRIVATE);
        String macId = prefs.getString("SP_MAC_ID", "");
        Log.d(AppFunctions.class.getSimpleName(), "MAC_ID=" + macId);
        return macId;
    }

    public void saveMacId(String mac) {
        final SharedPreferences prefs = context.getSharedPreferences("GCM",
                Context.MODE_PRIVATE);
        Log.d(AppFunctions.class.getSimpleName(),
                "Saving mac address in shared pref = " + mac);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("SP_MAC_ID", mac);
        editor.commit();
    }

    /**
     * Uppercases only the first character and leaves the rest as is: "hello world" becomes "Hello
     * world". An empty string makes charAt(0) throw StringIndexOutOfBoundsException.
     */
    public String capitalize(String s) {
        StringBuilder sb = new StringBuilder(s);
        sb.setCharAt(0, Character.toUpperCase(sb.charAt(0)));
        return sb.toString();
    }

    /**
     * The length check counts every character, including a leading '+'. For example,
     * "+919876543210" has 13 characters and can pass, while "12345" fails the 10 to 13 range.
     * Length is only checked once the global-number test passes.
     */
    public boolean isValidPhoneNumber(String mobile) {
        return (PhoneNumberUtils.isGlobalPhoneNumber(mobile)
                && mobile.length() <= 13 && mobile.length() >= 10);
    }

    /**
     * Parses the cached app-details JSON and copies its "app" fields into AppState.dataStore.
     * Nothing is copied when nothing is cached or when "error" is not 0. Parse or missing-key
     * failures are reported through CrashReportTask and not rethrown.
     */
    public void loadAppDetails() {
        try {
            SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
            String full_response = prefs.getString(context.getResources().getString(StringResources.review_client_details), "");
            if (!TextUtils.isEmpty(full_response)) {
                JSONObject response_client = new JSONObject(full_response);
                int error = response_client.getInt("error");
                if (error == 0) {

                    JSONObject obj = response_client.getJSONObject("app");

                    String menu_type = obj.getString("menu_type");
                    String name = obj.getString("name");
                    String app_id = obj.getString("app_id");
                    String header_color = obj.getJSONObject("theme_json").getString("header_color");
                    String logo_path = obj.getString("logo_path");
                    // The value is discarded, so this line only makes a missing features_json key
                    // abort the load.
                    obj.getString("features_json");
                    String splash_path = obj.getString("splash_path");
                    String start_feature = obj.getString("start_feature");

                    // Every field is read before the first setter runs, so a missing key throws
                    // before any store update and leaves the previous values intact. App mode is
                    // always set to "Testing", and the extra info and data are cleared.
                    AppState.dataStore.setStartFeature(start_feature);
                    AppState.dataStore.setMenuType(menu_type);
                    AppState.dataStore.setAppMode("Testing");
                    AppState.dataStore.setAppName(name);
                    AppState.dataStore.setSplashLogoUrl(logo_path);
                    AppState.dataStore.setSplashBackgroundUrl(splash_path);
                    AppState.dataStore.setAppId(app_id);
                    AppState.dataStore.setHeaderColor(header_color);
                    AppState.dataStore.setExtraInfo("");
                    AppState.dataStore.setExtraData("");
                }
            }
        } catch (Exception e) {
            new CrashReportTask(context, e, "App Functions",
                    "", "").execute();
        }
    }

    /**
     * Copies the four saved user fields into DeviceInfo, using "" for any that were never stored.
     */
    public void loadUserDetails() {
        SharedPreferences prefs = context.getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
        DeviceInfo.setEmail(prefs.getString("email", ""));
        DeviceInfo.setName(prefs.getString("name", ""));
        DeviceInfo.setUserId(prefs.getString("user_id", ""));
        DeviceInfo.setAccessToken(prefs.getString("access_token", ""));
    }

    /**
     * The device id is the stored MAC id and the token the stored registration id; each is "" when
     * nothing usable is saved.
     */
    public void loadDeviceInfo() {
        DeviceInfo.setDeviceId(getMacId());
        DeviceInfo.setDeviceToken(getRegistrationId());
    }

    /**
     * Searches features_json by index and matches app_feature_id case-insensitively. It adds
     * "menu_position" set to the matched index and returns that object's JSON text. A match at
     * index 2, for example, yields the feature JSON with "menu_position":2. It returns "" when
     * nothing matches. A null feature array, a null id or a malformed entry throws inside the try,
     * is reported through CrashReportTask, and also ends in "".
     */
    public String findFeatureById(String id) {
        try {
            JSONArray feature_array = getFeaturesArray();
            for (int i = 0; i < feature_array.length(); i++) {
                JSONObject feature = feature_array.getJSONObject(i);
                if (id.equalsIgnoreCase(feature.getString("app_feature_id"))) {
                    feature.put("menu_position", i);
                    return feature.toString();
                }
            }
        } catch (Exception e) {
            new CrashReportTask(context, e, "App Functions",
                    "", "").execute();
        }
        return "";
    }

    /**
     * Returns the "features_json" array from the cached app details. It returns null when nothing
     * is cached or when any step fails; a null result from parseAppJson fails here, gets reported,
     * and also yields null.
     */
    public JSONArray getFeaturesArray() {
        JSONArray features = null;
        try {
            String full_response;
            SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
            full_response = prefs.getString(context.getResources().getString(StringResources.review_client_details), "");
            if (!TextUtils.isEmpty(full_response)) {
                JSONObject obj_app = parseAppJson(full_response);
                features = obj_app.getJSONArray("features_json");
            }
        } catch (Exception e) {
            new CrashReportTask(context, e, "App Functions",
                    "", "").execute();
            features = null;
        }
        return features;
    }

    /**
     * Returns the "app" object of the given response, or null after reporting when the text is not
     * valid JSON or has no "app" object.
     */
    private JSONObject parseAppJson(String full_response) {
        JSONObject obj_app = null;
        try {
            JSONObject response_client = new JSONObject(full_response);
            obj_app = response_client.getJSONObject("app");
        } catch (Exception e) {
            new CrashReportTask(context, e, "App Functions",
                    "", "").execute();
        }
        return obj_app;
    }

    /**
     * Returns the stored counter and then saves it plus one, so successive calls give 0, 1, 2, and
     * so on, across app restarts.
     */
    public int nextNoteId() {
        final SharedPreferences prefs = context.getSharedPreferences("GCM",
                Context.MODE_PRIVATE);
        int nextNoteId = prefs.getInt("noteId", 0);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("noteId", nextNoteId + 1);
        editor.commit();
        return nextNoteId;
    }



    /**
     * Defaults to false until setTokenSent stores a value.
     */
    public boolean isTokenSent() {
        final SharedPreferences prefs = context.getSharedPreferences("GCM",
                Context.MODE_PRIVATE);
        boolean tokenSent = prefs.getBoolean("SP_DEVICE_TOKEN_SENT",false);
        Log.d(AppFunctions.class.getSimpleName(), "isTokenSent=" + tokenSent);
        return tokenSent;
    }

    public void setTokenSent(boolean isTokenSend) {
        final SharedPreferences prefs = context.getSharedPreferences("GCM",
                Context.MODE_PRIVATE);
        Log.d(AppFunctions.class.getSimpleName(),"Saving isTokenSent in shared pref = " + isTokenSend);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("SP_DEVICE_TOKEN_SENT",isTokenSend);
        editor.commit();
    }


    /**
     * Sends a screen view under the given name to every tracker that has the screen key enabled
     *
     * @param category key of the screen in the tracker settings
     * @param action   screen name to send
     */
    public void sendScreenTracking(String category, String action) {
        // Expects the cached config to look like {"data":[{"tracking_id":...,
        // "screens":{key:boolean}}]}. Category is looked up as a key in each entry's "screens"
        // map, and action is the screen name sent. Each entry that enables the key gets a newly
        // created tracker and one screen-view hit. Entries without "screens", or without that key,
        // are skipped. A JSONException in any entry stops the loop, and the remaining entries get
        // no hit.
        String res = getAnalyticsResponse();
        if (!TextUtils.isEmpty(res)) {
            try {
                JSONObject analyticsRes = new JSONObject(res);
                if (analyticsRes.has("data")) {
                    JSONArray data = analyticsRes.getJSONArray("data");
                    if (data != null) {
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject innerObj = (JSONObject) data.get(i);
                            String tracking_id = innerObj.getString("tracking_id");
                            if (innerObj.has("screens")) {
                                JSONObject screens_array = innerObj.getJSONObject("screens");
                                boolean send_event = false;
                                if (screens_array.has(category)) {
                                    send_event = screens_array.getBoolean(category);
                                }
                                if (send_event) {
                                    GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
                                    TrackerBuilder trackerBuilder = new TrackerBuilder();
                                    trackerBuilder.setTrackingId(tracking_id);
                                    Tracker googleAnalyticsTracker = analytics.newTracker(tracking_id);
                                    //Put the reference of tracker created for a tracking ID to use in building the tracker
                                    trackerBuilder.setTracker(googleAnalyticsTracker);
                                    // The tracker sent on is the one returned by
                                    // TrackerBuilder.build, not necessarily googleAnalyticsTracker
                                    // itself.
                                    Tracker tracker = trackerBuilder.build();
                                    tracker.setScreenName(action);
                                    tracker.send(new HitBuilders.ScreenViewBuilder().build());
                                    // Dry run is switched off after each send on the
                                    // GoogleAnalytics instance, so hits are dispatched for real.
                                    analytics.setDryRun(false);
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                new CrashReportTask(context, e, "App Functions", "", "").execute();
            }
        }
    }

    /**
     * Sends a screen view to every tracker that has the screen enabled
     *
     * @param screenName
     */
    public void sendScreenViewed(String screenName) {
        // Same flow as sendScreenTracking, except that the screen name is both the key looked up
        // in "screens" and the name sent.
        String res = getAnalyticsResponse();
        if (!TextUtils.isEmpty(res)) {
            try {
                JSONObject analyticsRes = new JSONObject(res);
                if (analyticsRes.has("data")) {
                    JSONArray data = analyticsRes.getJSONArray("data");
                    if (data != null) {
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject innerObj = (JSONObject) data.get(i);
                            String tracking_id = innerObj.getString("tracking_id");
                            if (innerObj.has("screens")) {
                                JSONObject screens_array = innerObj.getJSONObject("screens");
                                boolean send_screen = false;
                                if (screens_array.has(screenName)) {
                                    send_screen = screens_array.getBoolean(screenName);
                                }
                                if (send_screen) {
                                    GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
                                    TrackerBuilder trackerBuilder = new TrackerBuilder();
                                    trackerBuilder.setTrackingId(tracking_id);
                                    Tracker googleAnalyticsTracker = analytics.newTracker(tracking_id);
                                    //Put the reference of tracker created for a tracking ID to use in building the tracker
                                    trackerBuilder.setTracker(googleAnalyticsTracker);
                                    Tracker tracker = trackerBuilder.build();
                                    tracker.setScreenName(screenName);
                                    tracker.send(new HitBuilders.ScreenViewBuilder().build());
                                    analytics.setDryRun(false);
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                new CrashReportTask(context, e, "App Functions", "", "").execute();
            }
        }
    }


    /**
     * Returns the cached analytics config, or "" when none is stored, in which case every
     * config-driven sender does nothing.
     */
    public String getAnalyticsResponse() {
        final SharedPreferences prefs = context.getSharedPreferences(
                context.getPackageName(), Context.MODE_PRIVATE);
        String res = prefs.getString("GOOGLE_ANALYTICS_RESPONSE", "");
        return res;
    }

    /**
     * With no stored currency format, the result is the currency_unit prefix followed by the
     * amount. With a format that contains the integer placeholder, the amount is rounded and
     * substituted: "12.6" becomes "13". With a format that contains the plain placeholder, the
     * amount text is substituted unchanged. With a format that has neither placeholder, the result
     * is the format text with the amount appended.
     */
    public String formatCurrency(String amountStr) {
        String formatt_amntStr;
        formatt_amntStr = context.getString(StringResources.currency_unit);
        if (!TextUtils.isEmpty(AppState.dataStore.getCurrencyFormat())) {
            try {
                formatt_amntStr = AppState.dataStore.getCurrencyFormat();
                if (formatt_amntStr.contains(context.getString(StringResources.plobal_currency_format_integer))) {
                    // Math.round returns a long, which is cast to int. An amount that does not
                    // parse throws here, is reported, and falls through to the append below,
                    // giving the format text plus the raw amount.
                    int amount = (int) (Math.round(Double.valueOf(Double.parseDouble(amountStr))));
                    amountStr = amount + "";
                    // replaceAll treats the placeholder resource as a regular expression and the
                    // amount as a replacement string, and replaces every occurrence.
                    return formatt_amntStr.replaceAll(context.getString(StringResources.plobal_currency_format_integer), amountStr);
                }
                if (formatt_amntStr.contains(context.getString(StringResources.plobal_currency_format))) {
                    return formatt_amntStr.replaceAll(context.getString(StringResources.plobal_currency_format), amountStr);
                }
            } catch (Exception e) {
                new CrashReportTask(context, e, "App Functions",
                        "", "").execute();
            }
        }
        formatt_amntStr += amountStr;
        return formatt_amntStr;
    }

    /**     * Method to send events if enabled
     * @param category
     * @param action
     * @param label
     * @param value
     */
    public void sendEventIfEnabled(final String category,final String action,final String label,final long value) {
        // Each config entry is gated on its "events" map by the action name, and every enabled
        // entry gets the event through a newly created tracker for its tracking id. A
        // JSONException ends the loop silently, with no crash report, unlike the screen senders.
        String res = getAnalyticsResponse();
        if (!TextUtils.isEmpty(res)) {
            try {
                JSONObject analyticsRes = new JSONObject(res);
                if (analyticsRes.has("data")) {
                    JSONArray data = analyticsRes.getJSONArray("data");
                    if (data != null) {
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject innerObj = (JSONObject) data.get(i);
                            String tracking_id = innerObj.getString("tracking_id");
                            if (innerObj.has("events")) {
                                JSONObject events_array = innerObj.getJSONObject("events");
                                boolean send_event = false;
                                if (events_array.has(action)) {
                                    send_event = events_array.getBoolean(action);
                                }
                                if (send_event) {
                                    GoogleAnalytics mGaInstance = GoogleAnalytics.getInstance(context);
                                    mGaInstance.newTracker(tracking_id).send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).setValue(value).build());
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
            }
        }
    }

    /**     * Method to send events if enabled
     * @param category
     * @param action
     * @param label
     * @param value
     * @param eventName
     */
    public void sendAppEvent(final String category,final String action,final String label,final long value ,final String eventName) {
        // A non-empty category prefix turns the category "cart" with prefix "shop" into
        // "shop_cart". Gating still uses action, but the action sent is eventName: "AppViewed-S"
        // in any letter case is sent as is, and any other name gets "a_" in front, so "Checkout"
        // becomes "a_Checkout".
        String res = getAnalyticsResponse();
        String lcategory=category;
        if(!TextUtils.isEmpty(AppState.dataStore.getCategoryPrefix()))
        {
            lcategory=AppState.dataStore.getCategoryPrefix()+"_"+category;
        }



        if (!TextUtils.isEmpty(res)) {
            try {
                JSONObject analyticsRes = new JSONObject(res);
                if (analyticsRes.has("data")) {
                    JSONArray data = analyticsRes.getJSONArray("data");
                    if (data != null) {
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject innerObj = (JSONObject) data.get(i);
                            String tracking_id = innerObj.getString("tracking_id");
                            if (innerObj.has("events")) {
                                JSONObject events_array = innerObj.getJSONObject("events");
                                boolean send_event = false;
                                if (events_array.has(action)) {
                                    send_event = events_array.getBoolean(action);
                                }
                                if (send_event) {
                                    GoogleAnalytics mGaInstance = GoogleAnalytics.getInstance(context);


                                    if(eventName.equalsIgnoreCase("AppViewed-S")) {
                                        mGaInstance.newTracker(tracking_id).send(new HitBuilders.EventBuilder().setCategory(lcategory).setAction(eventName).setLabel(label).setValue(value).build());
                                    }
                                    else {
                                        mGaInstance.newTracker(tracking_id).send(new HitBuilders.EventBuilder().setCategory(lcategory).setAction("a_"+eventName).setLabel(label).setValue(value).build());
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
            }
        }
    }






    /**
     * Builds the tracker once, from the tracking id in AppState.dataStore at first use; a later
     * change to that id does not affect the cached tracker. Sessions time out after 300 seconds,
     * and activity screens are tracked automatically.
     */
    private Tracker getTracker() {
        if (analyticsTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
            analytics.setDryRun(false);
            analyticsTracker = analytics.newTracker(AppState.dataStore.getTrackingId());
            analyticsTracker.setSessionTimeout(300L);
            analyticsTracker.enableAutoActivityTracking(true);
        }
        return analyticsTracker;
    }

    /**
     * Built the same way as getTracker, but always with the fixed tracking id shown.
     */
    private Tracker getSecondaryTracker() {
        if (secondaryTracker==null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
            analytics.setDryRun(false);
            secondaryTracker = analytics.newTracker("UA-00000000-0");
            secondaryTracker.setSessionTimeout(300L);
            secondaryTracker.enableAutoActivityTracking(true);
        }
        return secondaryTracker;
    }

    /**
     * Sends one screen view to both cached trackers. setScreenName stays on each tracker, so later
     * hits from them carry this screen name until it is set again.
     */
    public void sendScreenName(String screenName) {
        if (analyticsTracker==null)
            analyticsTracker = getTracker();
        if (secondaryTracker==null)
            secondaryTracker = getSecondaryTracker();

        analyticsTracker.setScreenName(screenName);
        secondaryTracker.setScreenName(screenName);
        analyticsTracker.send(new HitBuilders.ScreenViewBuilder().build());
        secondaryTracker.send(new HitBuilders.ScreenViewBuilder().build());
        GoogleAnalytics.getInstance(context).setDryRun(false);
    }

}
