/*
 * Gets a client access token with a client_credentials grant and shares one request in flight
 * among all callers. registerCallback queues a TaskCallback and, if no request is pending,
 * schedules requestAccessToken after 2000 ms through a Handler. Replies come through
 * ClientAuthorizerListener to onSuccess or onFailure, which call notifyCallbacks to fire every
 * queued callback and reset pending. State sits in static fields, so later calls use the most
 * recent getInstance context.
 */
package ecommerce.privaza.shopclues.handlers;

import android.content.Context;
import android.os.Handler;
import android.os.Messenger;
import android.text.TextUtils;

import ecommerce.privaza.shopclues.common.Utility;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import privaza.android.baselib.callbacks.TaskCallback;
import privaza.android.baselib.network.HttpRequester;
import privaza.android.baselib.util.AppState;
import privaza.android.baselib.util.CrashReportTask;
import privaza.android.baselib.util.DebugLog;

// manage the work of authorising client by requesting for token
public class ClientAuthorizer {
    private static ClientAuthorizer instance;
    private static Context context = null;
    private static Utility utility;
    private Messenger messenger = null;
    private static ArrayList<TaskCallback> callbacks;
    private static boolean pending = false;

    /**
     * Each call replaces the static context and utility; the callbacks list is created only
     * together with the first instance.
     */
    public static ClientAuthorizer getInstance(Context context) {
        ClientAuthorizer.context = context;
        if (instance == null) {
            instance = new ClientAuthorizer();
            callbacks = new ArrayList<>();
        }
        utility = Utility.getInstance(context);
        return instance;
    }

    /**
     * The same callback registered twice is queued and notified twice.
     */
    public synchronized void registerCallback(TaskCallback c) {
        DebugLog.log("merchantauthorizationdebug", "authorize added callback");
        try {
            // add this callback to list
            if (callbacks != null && c != null) {
                callbacks.add(c);
            }
            if (!pending) {
                // there is no pending request for this authorisation
                // send a request to api authorise client
                new Handler().postDelayed(new ClientAuthorizerRetry(this), 2000);
                // Set after scheduling, so callers arriving during the delay only join the list
                // and share one token request.
                pending = true;
            }
        }catch (Exception e){
            new CrashReportTask(context, e, AppState.dataStore.getAppId(), "", getClass().getSimpleName()).execute();
        }

    }

    /**
     * "success" calls onTaskCompleted("") and "fail" calls onTaskFailed(""); any other value calls
     * nothing, but the list is still cleared.
     */
    private void notifyCallbacks(String success) {
        DebugLog.log("merchantauthorizationdebug", "authorize notifying all callbacks");
        try {
            if (callbacks != null) {
                for (int i = 0; i < callbacks.size(); i++) {
                    TaskCallback callback = callbacks.get(i);
                    switch (success) {
                        case "success":
                            callback.onTaskCompleted("");
                            break;

                        case "fail":
                            callback.onTaskFailed("");
                            break;
                    }
                }
                // Clearing the list and resetting pending lets the next registerCallback schedule
                // a fresh request.
                callbacks.clear();
                pending = false;
            }
        }catch (Exception e){
            new CrashReportTask(context, e, AppState.dataStore.getAppId(), "", getClass().getSimpleName()).execute();
        }
    }

    public void requestAccessToken() {
        try {
            DebugLog.log("merchantauthorizationdebug", "authorize sending request ");
            String url = utility.getURLAuthorization();
            HttpRequester requester = HttpRequester.getInstance(context);
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json");
            HashMap<String, String> params = new HashMap<>();
            params.put("client_id", utility.getClient_id());
            params.put("client_secret", utility.getClient_secret());
            params.put("grant_type", "client_credentials");

            // The parameters carry the client id, secret and grant type with a JSON content type;
            // the reply goes to ClientAuthorizerListener.
            requester.performRequest(1, url, headers, params, null, new ClientAuthorizerListener(this));
        }catch (Exception e){
            new CrashReportTask(context, e, AppState.dataStore.getAppId(), "", getClass().getSimpleName()).execute();
        }
    }

    public void onFailure(String result) {
        try {
            DebugLog.log("merchantauthorizationdebug", "onFailure");
            DebugLog.log("merchantauthorizationdebug", result);
            notifyCallbacks("fail");
        }catch (Exception e){
            new CrashReportTask(context, e, AppState.dataStore.getAppId(), "", getClass().getSimpleName()).execute();
        }
    }

    /**
     * The token must be present, non-null and non-empty; it is stored through Utility before
     * callbacks run, so requests they re-send can read it.
     */
    public void onSuccess(String result) {
        try {
            DebugLog.log("merchantauthorizationdebug", "onSuccess");
            // success requested for account
            JSONObject json;
            json = new JSONObject(result);
                if (!json.isNull("access_token") && !TextUtils.isEmpty(json.getString("access_token"))) {
                    // there is a valid token
                    utility.storeClientAccessToken(json.getString("access_token"));
                    // notify the previous callbacks
                    notifyCallbacks("success");
                }else {
                    notifyCallbacks("fail");
                }
        } catch (Exception e) {
            // Invalid JSON lands here and notifies every queued callback of failure.
            e.printStackTrace();
            new CrashReportTask(context, e, AppState.dataStore.getAppId(), "", getClass().getSimpleName()).execute();
            // failure in authorising
            notifyCallbacks("fail");
        }
    }
}
