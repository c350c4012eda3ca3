/*
 * Interprets the HTTP result of a category request and routes it back to the owning
 * CategoryHandler. If the body's integer status is 403, it registers a CategoryRetryCallback with
 * ClientAuthorizer, and that callback reruns loadCategories on completion. Status 1 passes the
 * parsed object to handleResponse, and any other status sends the body's data string as a failure.
 * Transport failures and unparseable bodies are crash-reported and also end in sendFailure.
 */
package ecommerce.privaza.shopclues.handlers;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import privaza.android.baselib.callbacks.TaskCallback;
import privaza.android.baselib.util.AppState;
import privaza.android.baselib.util.CrashReportTask;

class CategoryCallback implements TaskCallback {
    /**
     * Owning handler; CategoryRetryCallback also reaches loadCategories, sendFailure and context
     * through this field.
     */
    final  CategoryHandler categoryHandler;
    CategoryCallback(CategoryHandler categoryHandler) {
        this.categoryHandler=categoryHandler;
    }

    @Override
    public void onTaskCompleted(Object content) {

    }

    @Override
    public void onTaskFailed(Object content) {
        // The failure content must be a String; any other type throws ClassCastException here.
        String failure = (String) content;
        Log.i("DemoStore", "Failed to get the collection");
        categoryHandler.sendFailure(failure.toString());
    }

    @Override
    public void onTaskSuccess(Object content) {
        Log.i("DemoStore", "Success to get the collection");

        try {
            JSONObject response = new JSONObject((String) content);
            try {
                // getInt throws if status is missing or not numeric, and the inner catch turns
                // that into a crash report plus a failure reply.
                int statue = response.getInt("status");

                // A 403 sends no reply now; the reply comes later through the retry callback,
                // either from a reload or as a failure.
                if (statue == 403) {
                    ClientAuthorizer authorizer = ClientAuthorizer.getInstance(categoryHandler.context);
                    authorizer.registerCallback(new CategoryRetryCallback(CategoryCallback.this));
                } else {
                    if (statue == 1) {
                        categoryHandler.handleResponse(response);
                    } else {
                        // For any status other than 1 or 403, the data field is taken as the error
                        // text; if it is absent, getString throws and the inner catch reports it.
                        String content1 = response.getString("data");
                        categoryHandler.sendFailure(content1.toString());
                    }
                }
            } catch (Exception e) {
                (new CrashReportTask(categoryHandler.context, e, AppState.dataStore
                        .getAppId(), "", getClass().getSimpleName())).execute();
                categoryHandler.sendFailure(e.toString());
            }
        } catch (JSONException exception) {
            (new CrashReportTask(categoryHandler.context,exception,AppState.dataStore.getAppId(),"",getClass().getSimpleName())).execute();
            categoryHandler.sendFailure(exception.toString());
        }

    }

    @Override
    public void onTaskStarted() {

    }
}
