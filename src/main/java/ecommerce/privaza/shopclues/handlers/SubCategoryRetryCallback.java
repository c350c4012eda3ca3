/*
 * Registered with the client authorizer after a 403 sub-category response: on task completion it
 * reruns the handler's fetch through owner.owner, and on failure it sends the handler's failure
 * reply with the result string, reporting any exception raised.
 */
package ecommerce.privaza.shopclues.handlers;

import privaza.android.baselib.callbacks.TaskCallback;
import privaza.android.baselib.util.AppState;
import privaza.android.baselib.util.CrashReportTask;

class SubCategoryRetryCallback implements TaskCallback {
	SubCategoryCallback owner;

	SubCategoryRetryCallback(SubCategoryCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onTaskCompleted(Object result) {
		owner.owner.fetchSubCategories();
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
			String data = (String) result;
			owner.owner.sendFailure(data);
		} catch (Exception e) {
			new CrashReportTask(owner.owner.context, e, AppState.dataStore.getAppId(), "", getClass().getSimpleName()).execute();
		}
	}
}
