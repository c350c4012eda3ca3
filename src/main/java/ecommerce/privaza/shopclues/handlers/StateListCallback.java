/*
 * Passes the state-list request's outcome to StateListHandler: the result is cast to String,
 * logged, and sent on through sendSuccess or sendFailure. A non-String result fails the cast
 * before the handler is reached; start and completion events are ignored.
 */
package ecommerce.privaza.shopclues.handlers;

import privaza.android.baselib.callbacks.TaskCallback;
import privaza.android.baselib.util.DebugLog;

class StateListCallback implements TaskCallback {
	StateListHandler owner;

	StateListCallback(StateListHandler owner) {
		this.owner = owner;
	}

	@Override
	public void onTaskCompleted(Object result) {
	}

	@Override
	public void onTaskStarted() {
	}

	@Override
	public void onTaskSuccess(Object result) {
		String response = (String) result;
		DebugLog.log("StateListHandler", "StateListHandler Request Success");
		DebugLog.log("StateListHandler", response);
		owner.sendSuccess(response);
	}

	@Override
	public void onTaskFailed(Object result) {
		String error = (String) result;
		DebugLog.log("StateListHandler", "StateListHandler Request Failed");
		DebugLog.log("StateListHandler", error);
		owner.sendFailure(error.toString());
	}
}
