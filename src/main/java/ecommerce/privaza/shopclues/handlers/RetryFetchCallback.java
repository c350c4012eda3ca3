/*
 * Callback registered with the client authorizer after a 403 in SingleProductHandler: when the
 * task it is registered for completes, it repeats the product fetch, and when that task fails it
 * sends the handler's failure reply, reporting any exception raised while sending.
 */
package ecommerce.privaza.shopclues.handlers;

import privaza.android.baselib.callbacks.TaskCallback;
import privaza.android.baselib.util.AppState;
import privaza.android.baselib.util.CrashReportTask;

class RetryFetchCallback implements TaskCallback {
	SingleProductHandler owner;

	RetryFetchCallback(SingleProductHandler own) {
		this.owner = own;
	}

	@Override
	public void onTaskCompleted(Object result) {
		owner.fetchSingleProduct();
	}

	@Override
	public void onTaskStarted() {
		// do nothing
	}

	@Override
	public void onTaskSuccess(Object result) {
	}

	@Override
	public void onTaskFailed(Object result) {
		try {
			owner.sendFailure();
		} catch (Exception e) {
			new CrashReportTask(owner.context, e, AppState.dataStore.getAppId(), "", getClass().getSimpleName()).execute();
		}
	}
}
