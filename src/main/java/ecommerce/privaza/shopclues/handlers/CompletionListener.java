/*
 * Calls startPayment on the PaymentUrlRequest when a task completes. On failure it passes the
 * error string to sendErrorResponse, and an exception from that call is sent as a crash report
 * instead of propagating.
 */
package ecommerce.privaza.shopclues.handlers;

import privaza.android.baselib.callbacks.TaskCallback;
import privaza.android.baselib.util.AppState;
import privaza.android.baselib.util.CrashReportTask;

class CompletionListener implements TaskCallback {
	final PaymentUrlRequest request;

	CompletionListener(PaymentUrlRequest request) {
		this.request = request;
	}

	@Override
	public void onTaskStarted() {

	}

	@Override
	public void onTaskSuccess(Object result) {

	}

	@Override
	public void onTaskCompleted(Object result) {
		request.startPayment();
	}

	@Override
	public void onTaskFailed(Object error) {
		try {
			request.sendErrorResponse((String) error);
		} catch (Exception e) {
			new CrashReportTask(request.context, e, AppState.dataStore.getAppId(), "", getClass().getSimpleName()).execute();
		}
	}
}
