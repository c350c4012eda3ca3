/*
 * Continuation that ClientAuthorizer holds after a 403 on the contact request. On completion it
 * restarts loadContactUs on the same handler, so the request, callback and reply path all run
 * again. On failure it sends the content to the handler as a failure reply, and any exception from
 * that is only crash-reported. Success and start do nothing.
 */
package ecommerce.privaza.shopclues.handlers;

import privaza.android.baselib.callbacks.TaskCallback;
import privaza.android.baselib.util.AppState;
import privaza.android.baselib.util.CrashReportTask;

class ContactUsRetryCallback implements TaskCallback {
    final ContactUsCallback contactUsCallback;
    ContactUsRetryCallback(ContactUsCallback contactUsCallback) {
        this.contactUsCallback=contactUsCallback;
    }

    @Override
    public void onTaskCompleted(Object content) {
        contactUsCallback.contactUsHandler.loadContactUs();
    }

    @Override
    public void onTaskFailed(Object content) {
        try {
            contactUsCallback.contactUsHandler.sendFailure((String) content);
        } catch (Exception e) {
            (new CrashReportTask(contactUsCallback.contactUsHandler.context, e, AppState.dataStore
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
