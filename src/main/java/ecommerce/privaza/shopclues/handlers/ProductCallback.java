/*
 * Adapts HttpRequester's TaskCallback to a ProductLoader for category requests. A successful
 * response string goes to onSuccess and a failure string to onFailure; the started and completed
 * events do nothing.
 */
package ecommerce.privaza.shopclues.handlers;

import privaza.android.baselib.callbacks.TaskCallback;
import privaza.android.baselib.util.AppState;
import privaza.android.baselib.util.CrashReportTask;

class ProductCallback implements TaskCallback {
    final ProductLoader owner;

    ProductCallback(ProductLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onTaskStarted() {

    }

    @Override
    public void onTaskSuccess(Object object) {
        String response = (String) object;
        try {
            owner.onSuccess(response);
        } catch (Exception e) {
            new CrashReportTask(owner.context,e, AppState.dataStore.getAppId(),"",  this.getClass().getSimpleName()).execute(new String[0]);
        }
    }

    @Override
    public void onTaskCompleted(Object object) {

    }

    @Override
    public void onTaskFailed(Object object) {
        String error = (String) object;
        owner.onFailure(error);
    }
}
