/*
 * Handles the token-refresh reply for TokenManager. A JSON body with both access_token and
 * refresh_token has them stored through TokenManager's shared Utility, and the waiting callbacks
 * are notified with "success". A body missing either key, unparsable JSON or a failed request
 * notifies them with "fail". The raw response string is passed on either way.
 */
package ecommerce.privaza.shopclues.handlers;

import org.json.JSONException;
import org.json.JSONObject;

import privaza.android.baselib.callbacks.TaskCallback;
import privaza.android.baselib.util.AppState;
import privaza.android.baselib.util.CrashReportTask;

class RefreshResponseCallback implements TaskCallback {
    final TokenManager owner;

    RefreshResponseCallback(TokenManager owner) {
        this.owner = owner;
    }

    public void onTaskStarted() {

    }

    public void onTaskSuccess(Object obj) {
        String response = (String) obj;
        try {
            JSONObject responseObject = new JSONObject(response);
            // Both keys are required: a body with only an access token stores nothing and counts
            // as a failure.
            if (responseObject.has("access_token") && responseObject.has("refresh_token")) {
                TokenManager.utility.storeUserAccessToken(responseObject.getString("access_token"));
                TokenManager.utility.storeRefreshToken(responseObject.getString("refresh_token"));
                owner.notifyCallbacks("success", (String) obj);
            } else {
                owner.notifyCallbacks("fail", (String) obj);
            }
        } catch (JSONException e) {
            new CrashReportTask(TokenManager.context,e, AppState.dataStore.getAppId(),"", this.getClass().getSimpleName()).execute(new String[0]);
            owner.notifyCallbacks("fail", (String) obj);
        }
    }

    public void onTaskCompleted(Object obj) {

    }

    public void onTaskFailed(Object obj) {
        owner.notifyCallbacks("fail", (String) obj);
    }
}
