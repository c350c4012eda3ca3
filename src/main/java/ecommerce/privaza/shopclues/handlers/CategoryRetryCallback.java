/*
 * Continuation handed to ClientAuthorizer after a 403 on the category request. On completion it
 * reruns the category load through the original handler, so the request and its callback chain
 * start again. On failure it forwards the content to the handler as a failure reply. Success and
 * start do nothing.
 */
package ecommerce.privaza.shopclues.handlers;

import privaza.android.baselib.callbacks.TaskCallback;
import privaza.android.baselib.util.AppState;
import privaza.android.baselib.util.CrashReportTask;

class CategoryRetryCallback implements TaskCallback {
    final CategoryCallback categoryCallback;

    CategoryRetryCallback(CategoryCallback categoryCallback) {
        this.categoryCallback = categoryCallback;
    }

    @Override
    public void onTaskCompleted(Object content) {
        this.categoryCallback.categoryHandler.loadCategories();
    }

    @Override
    public void onTaskFailed(Object content) {
        try {
            // A cast error here is only crash-reported, so the caller then gets no reply.
            this.categoryCallback.categoryHandler.sendFailure((String) content);
        } catch (Exception e) {
            (new CrashReportTask(this.categoryCallback.categoryHandler.context, e, AppState.dataStore
                    .getAppId(), "", getClass().getSimpleName())).execute();
        }
    }

    @Override
    public void onTaskSuccess(Object content) {

    }

    @Override
    public void onTaskStarted() {

    }
}
