/*
 * Routes the result of the contact-info request to ContactUsHandler. A 403 status registers a
 * ContactUsRetryCallback with ClientAuthorizer, which reruns loadContactUs on completion. Every
 * other status goes to handleResponse, which itself requires a data object. Transport failures and
 * unparseable bodies become sendFailure calls, the latter after a crash report.
 */
package ecommerce.privaza.shopclues.handlers;

import org.json.JSONException;
import org.json.JSONObject;

import privaza.android.baselib.callbacks.TaskCallback;
import privaza.android.baselib.util.AppState;
import privaza.android.baselib.util.CrashReportTask;
import privaza.android.baselib.util.DebugLog;

class ContactUsCallback implements TaskCallback {
    final ContactUsHandler contactUsHandler;
    ContactUsCallback(ContactUsHandler contactUsHandler) {
        this.contactUsHandler=contactUsHandler;
    }

    @Override
    public void onTaskCompleted(Object content) {

    }

    @Override
    public void onTaskFailed(Object content) {
        // The failure content must be a String.
        String failure = (String) content;
        DebugLog.log("DemoStore",
                "Failed to get the contact response");
        contactUsHandler.sendFailure(failure.toString());
    }

    @Override
    public void onTaskSuccess(Object content) {
        String body = (String) content;
        DebugLog.log("DemoStore", "Success to get the contact info");
        try {
            JSONObject response = new JSONObject(body);
            try {
                int statue = response.getInt("status");
                // No success code is checked here, unlike the category flow; a missing data object
                // is caught in handleResponse instead.
                if (statue == 403) {
                    ClientAuthorizer authorizer = ClientAuthorizer.getInstance(contactUsHandler.context);
                    authorizer.registerCallback(new ContactUsRetryCallback(ContactUsCallback.this));
                } else {
                    contactUsHandler.handleResponse(response);
                }
            } catch (Exception e) {
                (new CrashReportTask(contactUsHandler.context, e, AppState.dataStore
                        .getAppId(), "", getClass().getSimpleName())).execute();
                // Reached when status is missing or not an integer.
                contactUsHandler.sendFailure(e.toString());
            }
        } catch (JSONException exception) { (new CrashReportTask(contactUsHandler.context,exception,AppState.dataStore.getAppId(),"",getClass().getSimpleName())).execute();
            contactUsHandler.sendFailure(exception.toString());
        }

    }

    @Override
    public void onTaskStarted() {

    }
}
