/*
 * Coordinates one token refresh shared by many waiting callers through static state. getInstance
 * must come first, since it creates the callback list and sets the static context and Utility used
 * by the other methods. addCallback queues a TaskCallback and, if no refresh is pending, posts a
 * RefreshRunnable two seconds later and sets refreshing. refreshToken sends the refresh token,
 * grant type, client id and client secret to the refresh URL. RefreshResponseCallback reports back
 * through notifyCallbacks, which calls each queued callback, empties the queue and clears
 * refreshing.
 */
package ecommerce.privaza.shopclues.handlers;

import android.content.Context;
import android.os.Handler;

import ecommerce.privaza.shopclues.common.Utility;
import privaza.android.baselib.callbacks.TaskCallback;
import privaza.android.baselib.network.HttpRequester;
import privaza.android.baselib.util.AppState;
import privaza.android.baselib.util.CrashReportTask;
import privaza.android.baselib.util.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;

public class TokenManager {
    private static TokenManager instance = null;
    private static ArrayList<TaskCallback> callbacks = null;
    static Context context = null;
    private static boolean refreshing = false;
    static Utility utility;


    private TokenManager() {

    }

    /**
     * Every call replaces the shared context and Utility, even after the instance exists; the
     * callback list is created only on the first call.
     */
    public static TokenManager getInstance(Context _context) {
        TokenManager.context = _context;
        if (instance == null) {
            instance = new TokenManager();
            callbacks = new ArrayList<TaskCallback>();
        }
        utility = Utility.getInstance(context);
        return instance;
    }


    public void refreshToken() {
        String URL = utility.getRefreshTokenURL();
        HashMap<String, String> headers = buildHeaders();
        HashMap<String, String> bodyParams = buildRefreshBody();
        // The reply, success or failure, goes to RefreshResponseCallback, which ends in
        // notifyCallbacks.
        HttpRequester.getInstance(context).performRequest(1, URL, headers, bodyParams, null, new RefreshResponseCallback(TokenManager.this));
    }


    /**
     * Callers arriving while refreshing is true are only queued and are answered by the pending
     * refresh.
     */
    public synchronized void addCallback(TaskCallback callback) {
        try {
            if (callbacks != null) {
                callbacks.add(callback);
            }
            // Callbacks added while a refresh is pending share that one refresh
            if (!refreshing) {
                // new Handler() binds to the calling thread's Looper. On a thread without one it
                // throws: the callback stays queued, refreshing stays false, and the error is only
                // reported.
                Handler h = new Handler();
                // The first waiting caller's refresh starts at least 2000 ms later, on the thread
                // that created the Handler.
                h.postDelayed(new RefreshRunnable(TokenManager.this), 2000);
                refreshing = true;
            }
        } catch (Exception e) {
            new CrashReportTask(context, e, AppState.dataStore.getAppId(), "", getClass().getSimpleName()).execute(new String[0]);
        }
    }

    private HashMap<String, String> buildHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        return headers;
    }

    private HashMap<String, String> buildRefreshBody() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("refresh_token", utility.getRefreshToken());
        hashMap.put("grant_type", "refresh_token");
        hashMap.put("client_id", utility.getClient_id());
        hashMap.put("client_secret", utility.getClient_secret());
        return hashMap;
    }


    final void notifyCallbacks(String requestStatus, String responseObject) {
        try {

            DebugLog.log("refreshauthorizationdebug", "notifyRefreshTokenAuthorizationCallbacks " + requestStatus);
            if (callbacks != null) {
                for (int i = 0; i < callbacks.size(); i++) {
                    TaskCallback callback = callbacks.get(i);
                    // "success" maps to onTaskCompleted and "fail" to onTaskFailed. Any other
                    // status calls nothing, but the queue is still cleared below.
                    switch (requestStatus) {
                        case "success":
                            callback.onTaskCompleted(responseObject);
                            break;
                        case "fail":
                            callback.onTaskFailed(responseObject);
                            break;
                        default:
                            break;
                    }
                }
                // Emptying the queue and resetting refreshing after notifying lets the next
                // addCallback start a new refresh.
                callbacks.clear();
                refreshing = false;
            }
        } catch (Exception e) {
            new CrashReportTask(context, e, AppState.dataStore.getAppId(), "", getClass().getSimpleName()).execute(new String[0]);
        }
    }
}
