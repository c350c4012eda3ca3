/*
 * Passes the login HTTP outcome to LoginRequest, with the success string going to
 * handleLoginSuccess and the error string to handleLoginFailure; the started and completed events
 * do nothing.
 */
package ecommerce.privaza.shopclues.handlers;

import privaza.android.baselib.callbacks.TaskCallback;

class LoginResultListener implements TaskCallback {
	final LoginRequest request;

	LoginResultListener(LoginRequest request) {
		this.request = request;
	}

	@Override
	public void onTaskStarted() {
		
	}

	@Override
	public void onTaskSuccess(Object result) {
		request.handleLoginSuccess((String) result);
		
	}

	@Override
	public void onTaskCompleted(Object result) {
		
	}

	@Override
	public void onTaskFailed(Object error) {
		request.handleLoginFailure((String) error);
	}
}
