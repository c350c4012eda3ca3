/*
 * Bridges ClientAuthorizer back to RegisterHandler after a 403: completion reruns the registration
 * through retry, and failure reports the payload through handleFailure.
 */
package ecommerce.privaza.shopclues.handlers;

import privaza.android.baselib.callbacks.TaskCallback;
import privaza.android.baselib.util.AppState;
import privaza.android.baselib.util.CrashReportTask;

class RetryRegisterListener implements TaskCallback {
    final RegisterHandler registerHandler;

    RetryRegisterListener(RegisterHandler registerHandler) {
        this.registerHandler = registerHandler;
    }

    @Override
    public void onTaskStarted() {

    }

    @Override
    public void onTaskSuccess(Object o) {

    }

    @Override
    public void onTaskCompleted(Object o) {
        // The retry runs on completion, not on success, which is left empty.
        registerHandler.retry();
    }

    @Override
    public void onTaskFailed(Object o) {
        // Wrapped so a non-String payload or an error while reporting becomes a crash report
        // instead of escaping the callback.
        try { registerHandler.handleFailure((String) o);
        } catch (Exception e) {
            new CrashReportTask(registerHandler.context, e, AppState.dataStore.getAppId(),"",getClass().getSimpleName()).execute();
        }
    }
}
