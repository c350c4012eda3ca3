/*
 * Turns a Volley failure into one onTaskFailed call carrying either the server's raw response body
 * or a message built by HttpRequester.getErrorMessage, and files a crash report if that handling
 * throws.
 */
package privaza.android.baselib.network;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import privaza.android.baselib.callbacks.TaskCallback;
import privaza.android.baselib.util.AppState;
import privaza.android.baselib.util.CrashReportTask;

class ResponseListener implements Response.ErrorListener {


	final TaskCallback listener;
	final HttpRequester handler;

	ResponseListener(final HttpRequester handler, final TaskCallback listener) {
		this.handler = handler;
		this.listener = listener;

	}

	@Override
	public void onErrorResponse(VolleyError error) {
		String returnStr = "";
		// Set before the callback so that, if onTaskFailed itself throws, the catch block does not
		// deliver the failure a second time.
		boolean notified = false;
		try {
			// Prefer the raw response body; otherwise build a message from the error
			if (error.networkResponse == null || error.networkResponse.data == null) {
				returnStr = handler.getErrorMessage(HttpRequester.appContext, error);
			} else {
				// Decoded with the platform default charset.
				returnStr = new String(error.networkResponse.data);
			}

			if (listener != null) {
				notified = true;
				listener.onTaskFailed(returnStr);
			}

		} catch (Exception e) {
			if ( listener != null && !notified) {
				listener.onTaskFailed(returnStr);
			}

			new CrashReportTask(HttpRequester.appContext, e, AppState.dataStore.getAppId(),
					"", this.getClass().getSimpleName()).execute();

		}
	}

}
