/*
 * Continuation held by ClientAuthorizer after a password request returns status 403. On completion
 * it calls sendRequest again with the handler's stored action, login and credential. On failure
 * the handler sends its action-specific failure reply, and any exception from that is only
 * crash-reported. Success and start do nothing.
 */
package ecommerce.privaza.shopclues.handlers;

import privaza.android.baselib.callbacks.TaskCallback;
import privaza.android.baselib.util.AppState;
import privaza.android.baselib.util.CrashReportTask;

class PasswordRetryCallback implements TaskCallback {
    final PasswordCallback passwordCallback;
    PasswordRetryCallback(PasswordCallback passwordCallback) {
        this.passwordCallback=passwordCallback;
    }

    @Override
    public void onTaskCompleted(Object content) {
        passwordCallback.passwordHandler.sendRequest();
    }

    @Override
    public void onTaskFailed(Object content) {
        try {
            passwordCallback.passwordHandler.handleFailure((String) content);
        } catch (Exception e) {
            (new CrashReportTask(passwordCallback.passwordHandler.context, e, AppState.dataStore.getAppId(), "",
                    getClass().getSimpleName())).execute();
        }
    }

    @Override
    public void onTaskSuccess(Object content) {

    }

    @Override
    public void onTaskStarted() {

    }
}
