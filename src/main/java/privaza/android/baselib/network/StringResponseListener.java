/*
 * A Volley success listener that passes the response string to TaskCallback.onTaskSuccess, and
 * does nothing when the callback is null. An exception thrown by the callback is reported through
 * CrashReportTask with HttpRequester's stored context instead of reaching Volley.
 */
package privaza.android.baselib.network;

import com.android.volley.Response;

import privaza.android.baselib.callbacks.TaskCallback;
import privaza.android.baselib.util.AppState;
import privaza.android.baselib.util.CrashReportTask;

class StringResponseListener implements Response.Listener<String> {
    
    final HttpRequester client;
    final TaskCallback callback;

	StringResponseListener(HttpRequester client,
            final TaskCallback callback) {
        super();
        this.client = client;
        this.callback = callback;
    }

    @Override
	public void onResponse(String response) {
        // Catching here keeps a failing callback from propagating into Volley's response delivery.
        try {
            if(callback != null) {
                callback.onTaskSuccess(response);
            }
        } catch (Exception e) {
            new CrashReportTask(HttpRequester.appContext, e, AppState.dataStore.getAppId(), "",
                    getClass().getSimpleName()).execute();
        }

	}
}
