/*
 * Bridges ClientAuthorizer back to PlaceOrderHandler after a 403: completion reruns the whole
 * order request through retry, and failure reports the payload through handleFailure.
 */
package ecommerce.privaza.shopclues.handlers;

import privaza.android.baselib.callbacks.TaskCallback;
import privaza.android.baselib.util.AppState;
import privaza.android.baselib.util.CrashReportTask;

class RetryPlaceOrderListener implements TaskCallback {
    final PlaceOrderHandler placeOrderHandler;

    RetryPlaceOrderListener(PlaceOrderHandler placeOrderHandler) {
        this.placeOrderHandler = placeOrderHandler;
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
        placeOrderHandler.retry();
    }

    @Override
    public void onTaskFailed(Object o) {
        try {
            // Wrapped so a non-String payload or an error while reporting becomes a crash report
            // instead of escaping the callback.
            placeOrderHandler.handleFailure((String) o);
        } catch (Exception e) {
            new CrashReportTask(placeOrderHandler.context, e, AppState.dataStore.getAppId(),"",getClass().getSimpleName()).execute();
        }
    }
}
