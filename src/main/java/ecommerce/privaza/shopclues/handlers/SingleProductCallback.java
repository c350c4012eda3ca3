/*
 * Forwards the single-product fetch result to SingleProductHandler: a success result is turned
 * into a string and parsed by handleResponse, while a failure is logged and answered with the
 * handler's failure reply.
 */
package ecommerce.privaza.shopclues.handlers;

import privaza.android.baselib.callbacks.TaskCallback;
import privaza.android.baselib.util.DebugLog;

class SingleProductCallback implements TaskCallback {
	SingleProductHandler owner;

	SingleProductCallback(SingleProductHandler owner) {
		this.owner = owner;
	}

	@Override
	public void onTaskCompleted(Object result) {
	}

	@Override
	public void onTaskStarted() {
		// do nothing here
	}

	@Override
	public void onTaskSuccess(Object result) {
		String response = result.toString();
		owner.handleResponse(response);
	}

	@Override
	public void onTaskFailed(Object result) {
		String error = (String) result;
		DebugLog.log("singleproductdebug", error);
		owner.sendFailure();
	}
}
