/*
 * Re-runs login once an authorization task completes, so the request body is rebuilt and sent
 * again. A failure goes to handleLoginFailure, and any exception there is sent as a crash report.
 */
package ecommerce.privaza.shopclues.handlers;

import privaza.android.baselib.callbacks.TaskCallback;
import privaza.android.baselib.util.AppState;
import privaza.android.baselib.util.CrashReportTask;

class LoginAuthRetryListener implements TaskCallback {
	final LoginRequest request;

	LoginAuthRetryListener(LoginRequest request) {
		this.request = request;
	}

	@Override
	public void onTaskStarted() {
		
	}

	@Override
	public void onTaskSuccess(Object result) {
		
	}

	@Override
	public void onTaskCompleted(Object status) {
		request.login();
	}

	@Override
	public void onTaskFailed(Object result) {
		try {
			request.handleLoginFailure((String) result);
		} catch (Exception e) {
			new CrashReportTask(request.context, e, AppState.dataStore.getAppId(), "", getClass().getSimpleName()).execute();
		}
	}
	
}
