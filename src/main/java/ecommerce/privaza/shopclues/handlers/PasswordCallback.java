/*
 * Receives the result of a password request and hands it to PasswordHandler. The status is
 * compared as text with 403, and a match registers a PasswordRetryCallback with ClientAuthorizer,
 * which resends the request on completion. Any other body goes as raw text to handleSuccess.
 * Transport errors and bad JSON go to handleFailure.
 */
package ecommerce.privaza.shopclues.handlers;

import org.json.JSONException;
import org.json.JSONObject;

import privaza.android.baselib.callbacks.TaskCallback;
import privaza.android.baselib.util.AppState;
import privaza.android.baselib.util.CrashReportTask;

class PasswordCallback implements TaskCallback {
    final PasswordHandler passwordHandler;

    PasswordCallback(PasswordHandler passwordHandler) {
        this.passwordHandler=passwordHandler;
    }

    @Override
    public void onTaskCompleted(Object content) {

    }

    @Override
    public void onTaskFailed(Object content) {
        // handleFailure ignores the text passed in and replies with a message chosen by action.
        passwordHandler.handleFailure(((String) content).toString());
    }

    @Override
    public void onTaskSuccess(Object content) {
        try {
            JSONObject response = new JSONObject((String)content);
            try {
                // getString turns a numeric status into text, so 403 and "403" both match; a
                // missing status throws into the inner catch.
                if (response.getString("status").equalsIgnoreCase("403")) {
                    ClientAuthorizer authorizer = ClientAuthorizer.getInstance(passwordHandler.context);
                    authorizer.registerCallback(new PasswordRetryCallback(PasswordCallback.this));
                } else {
                    passwordHandler.handleSuccess(((String) content));
                }
            } catch (Exception e) {
                (new CrashReportTask(passwordHandler.context, e, AppState.dataStore
                        .getAppId(), "", getClass().getSimpleName())).execute();
                // The raw content is passed, but handleFailure replies with a fixed message from
                // resources.
                passwordHandler.handleFailure((String) content);
            }
        } catch (JSONException exception) {(new CrashReportTask(passwordHandler.context,exception,AppState.dataStore.getAppId(),"",getClass().getSimpleName())).execute();
            passwordHandler.handleFailure((String) content);
        }
    }

    @Override
    public void onTaskStarted() {

    }
}
