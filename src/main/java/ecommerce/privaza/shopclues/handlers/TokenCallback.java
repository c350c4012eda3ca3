/*
 * Handles the token request result for UserAuthorizer. A body with access_token has it stored
 * through UserAuthorizer's shared utility, and then the authorizer is asked to fetch user details.
 * If the token is missing, the transport fails or the JSON is bad, the registered callbacks get
 * fail with the raw content.
 */
package ecommerce.privaza.shopclues.handlers;

import org.json.JSONException;
import org.json.JSONObject;

import privaza.android.baselib.callbacks.TaskCallback;
import privaza.android.baselib.util.AppState;
import privaza.android.baselib.util.CrashReportTask;

class TokenCallback implements TaskCallback {
    final UserAuthorizer auth;

    TokenCallback(UserAuthorizer auth) {
        this.auth = auth;
    }

    @Override
    public void onTaskCompleted(Object content) {

    }

    @Override
    public void onTaskFailed(Object content) {
        auth.notifyCallbacks("fail", (String) content);
    }

    @Override
    public void onTaskSuccess(Object content) {
        try {
            JSONObject response = new JSONObject((String) content);
            if (response.has("access_token")) {
                UserAuthorizer.utility.storeUserAccessToken(response
                        .getString("access_token"));
                // Called only after the access token has been stored.
                auth.fetchUserDetails();
            } else {
                auth.notifyCallbacks("fail", (String) content);
            }
            // The refresh token is stored whenever it is present, even after a missing
            // access_token has already been reported as fail, and this runs after fetchUserDetails
            // has been started.
            if (response.has("refresh_token")) {
                UserAuthorizer.utility.storeRefreshToken(response
                        .getString("refresh_token"));
            }
        } catch (JSONException exception) {
            (new CrashReportTask(UserAuthorizer.context,
                    exception, AppState.dataStore.getAppId(), "",
                    getClass().getSimpleName())).execute();
            // Bad JSON is crash-reported and then reported to the callbacks as a failure with the
            // raw body.
            auth.notifyCallbacks("fail", (String) content);
        }
    }

    @Override
    public void onTaskStarted() {

    }

}
