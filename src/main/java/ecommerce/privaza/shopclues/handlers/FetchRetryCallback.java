/*
 * Retries a product fetch for its ProductLoader. When onTaskCompleted is called it reruns
 * fetchProducts. When onTaskFailed is called the error text goes to sendFailure, so the loader's
 * Messenger still gets a failure reply.
 */
package ecommerce.privaza.shopclues.handlers;

import privaza.android.baselib.callbacks.TaskCallback;
import privaza.android.baselib.util.AppState;
import privaza.android.baselib.util.CrashReportTask;

class FetchRetryCallback implements TaskCallback {
    final ProductLoader owner;

    FetchRetryCallback(ProductLoader owner) {
        this.owner = owner;
    }

    public void onTaskStarted() {
    }

    public void onTaskSuccess(Object obj) {
    }

    /**
     * Completion means the retry is due: the same loader fetches again with its original page,
     * filters, sort and mode.
     */
    public void onTaskCompleted(Object obj) {
        owner.fetchProducts();
    }

    public void onTaskFailed(Object error) {
        try {
            owner.sendFailure((String) error);
        } catch (Exception e) {
            new CrashReportTask(owner.context, e, AppState.dataStore.getAppId(), "", getClass().getSimpleName()).execute(new String[0]);
        }
    }
}
