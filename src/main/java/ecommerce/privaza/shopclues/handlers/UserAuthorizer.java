/*
 * Logs a user in with a password grant and shares one login request in flight among all registered
 * callbacks. getInstance saves the email and password through Utility; registerCallback queues a
 * callback and, if none is pending, schedules requestLoginToken after 2000 ms. The login reply
 * goes to a TokenCallback; fetchUserDetails reads the stored user token from shared preferences
 * and its reply goes to a ResponseCallback. handleUserResponse stores the user id and type, then
 * notifyCallbacks fires and clears every queued callback.
 */
package ecommerce.privaza.shopclues.handlers;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import ecommerce.privaza.shopclues.common.Utility;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import privaza.android.baselib.callbacks.TaskCallback;
import privaza.android.baselib.network.HttpRequester;
import privaza.android.baselib.util.AppState;
import privaza.android.baselib.util.CrashReportTask;
import privaza.android.baselib.util.DebugLog;

// user session authorization request controller
public class UserAuthorizer {
    private static UserAuthorizer instance;
    static Context context = null;
    static Utility utility;
    private static ArrayList<TaskCallback> callbacks;
    private static boolean pending = false;

    private UserAuthorizer() {
    }

    /**
     * Each call overwrites the stored credentials even while a login is pending; loginParams reads
     * them when the request is built, so the latest ones are sent.
     */
    public static UserAuthorizer getInstance(Context context, String userEmail, String password) {
        UserAuthorizer.context = context;
        if (instance == null) {
            instance = new UserAuthorizer();
            callbacks = new ArrayList<>();
        }
        utility = Utility.getInstance(context);
        // store these credentials for the login request
        utility.storeUserDetails(userEmail, password);
        return instance;
    }

    /**
     * Same scheduling rule as the client flow: only the first registration while nothing is
     * pending posts the delayed login.
     */
    public synchronized void registerCallback(TaskCallback c) {
        DebugLog.log("userauthorizationdebug", "registerForUserAuthorizationListener");
        try {
            if (callbacks != null && c != null) {
                callbacks.add(c);
            }
            if (!UserAuthorizer.pending) {
                // if there is no request currently sent for user authorization
                new Handler().postDelayed(new UserAuthorizerRetry(this), 2000);
                // Set right after posting, so callers arriving during the 2000 ms delay only join
                // the queue.
                UserAuthorizer.pending = true;
            }
        } catch (Exception e) {
            new CrashReportTask(context, e, AppState.dataStore.getAppId(), "", getClass().getSimpleName()).execute();
        }
    }

    /**
     * On success callbacks get the full details body through onTaskCompleted; on failure they get
     * "" through onTaskFailed. Afterwards the list is cleared and pending is reset.
     */
    final void notifyCallbacks(String success, String message) {
        try {
            DebugLog.log("userauthorizationdebug", "notifyAllUserAuthorizationCallbacks " + success);
            if (callbacks != null) {
                for (int i = 0; i < callbacks.size(); i++) {
                    TaskCallback callback = callbacks.get(i);
                    switch (success) {
                        case "success":
                            callback.onTaskCompleted(message);
                            break;

                        case "fail":
                            callback.onTaskFailed(message);
                            break;
                    }

                }
                callbacks.clear();
                pending = false;
            }
        } catch (Exception e) {
            new CrashReportTask(context, e, AppState.dataStore.getAppId(), "", getClass().getSimpleName()).execute();
        }
    }

    /**
     * No try/catch here, so an exception while building or sending the request reaches the Handler
     * that ran UserAuthorizerRetry.
     */
    public void requestLoginToken() {
        String url = utility.getLoginURL();
        HashMap<String, String> headers = clientHeaders();
        HashMap<String, String> params = loginParams();
        HttpRequester requester = HttpRequester.getInstance(context);
        requester.performRequest(1, url, headers, params, null, new TokenCallback(this));
    }


    /**
     * The user token comes from the "shopclues_user_details" preferences under
     * "user_access_token"; if it is absent, "" is sent as the Authorization value. The request
     * carries type 0 and empty parameters.
     */
    final void fetchUserDetails() {
        DebugLog.log("userauthorizationdebug", "callIdentityAPIForUser");
        String requestURL = utility.getUserDetailsURL();
        HashMap<String, String> headers = new HashMap<>();
        final SharedPreferences preferences = context.getSharedPreferences("shopclues_user_details", Context.MODE_PRIVATE);
        final String user_token = preferences.getString("user_access_token", "");
        headers.put("Authorization", user_token);
        headers.put("Content-Type", "application/json");
        HashMap<String, String> postParams = new HashMap<>();
        HttpRequester requester = HttpRequester.getInstance(context);
        requester.performRequest(0, requestURL, headers, postParams, null, new ResponseCallback(this));
    }

    /**
     * "data" and "userinfo" are optional: without them nothing is stored, yet callbacks still get
     * success; optString gives "" for missing fields.
     */
    public void handleUserResponse(String result) {
        try {
            DebugLog.log("userauthorizationdebug",  result);
            JSONObject json = new JSONObject(result);
            if (json.has("data")){
                Utility util = Utility.getInstance(context);
                JSONObject data = json.getJSONObject("data");
                if (data.has("userinfo")){

                    JSONObject userInfo = data.getJSONObject("userinfo");
                    String user_id = userInfo.optString("user_id");
                    String userType = userInfo.optString("userType");
                    util.storeUserDetails(user_id, null, util.getUserEmail(), null, null, userType, null, "");
                }
            }

            notifyCallbacks("success", result);
        } catch (Exception e) {
            new CrashReportTask(context, e, AppState.dataStore.getAppId(), "", getClass().getSimpleName()).execute();
            // failure
            notifyCallbacks("fail", "");
        }
    }

    /**
     * Uses the client access token kept by Utility as the Authorization header for the login call.
     */
    private HashMap<String, String> clientHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization", utility.getClient_access_token());
        headers.put("Content-Type", "application/json");
        return headers;
    }

    /**
     * The stored email is sent as the username and the stored password is passed through
     * computeMD5 before it is sent, together with the client credentials and the password grant
     * type.
     */
    private HashMap<String, String> loginParams() {
        HashMap<String, String> params = new HashMap<>();
        String userEmail = utility.getUserEmail();
        String userPword = utility.getUserPassword();
        params.put("username", userEmail);
        params.put("password", utility.computeMD5(userPword));
        params.put("client_id", utility.getClient_id());
        params.put("client_secret", utility.getClient_secret());
        params.put("grant_type", "password");
        return params;
    }
}
