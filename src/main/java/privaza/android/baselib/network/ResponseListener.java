package privaza.android.baselib.network;

import com.a.a.t;
import com.a.a.z;

import privaza.android.baselib.callback.TaskCallback;
import privaza.android.baselib.util.AppState;
import privaza.android.baselib.util.CrashReportTask;

/**
 * Turns a failed request into one onTaskFailed call on the listener; with a null listener the
 * failure is only reported, never passed on.
 */
class ResponseListener implements t {


	final TaskCallback listener;
	final HttpRequester handler;

	ResponseListener(final HttpRequester handler, final TaskCallback listener) {
		this.handler = handler;
		this.listener = listener;

	}

	@Override
	public void a(z error) {
		String returnStr = "";
		try {
			// Prefer the raw response body; otherwise build a message from the error
			if (error.a == null || error.a.b == null) {
				returnStr = handler.getErrorMessage(HttpRequester.appContext, error);
			} else {
				returnStr = new String(error.a.b);
			}

			if (listener != null) {
				listener.onTaskFailed(returnStr);
			}

		} catch (Exception e) {
			if ( listener != null) {
				listener.onTaskFailed(returnStr);
			}

			Exception exception = e;
			new CrashReportTask(HttpRequester.appContext, exception, AppState.dataStore.e(),
					"", this.getClass().getSimpleName()).execute();

		}
	}

}
