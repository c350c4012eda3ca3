/*
 * Relays an add-to-cart request's network outcome to its AddToCartRequest: success and failure
 * results are turned into strings and passed to reportSuccess or reportFailure, while start and
 * completion do nothing.
 */
package ecommerce.privaza.shopclues.handlers;

import privaza.android.baselib.callbacks.TaskCallback;

class ResponseRelay implements TaskCallback {
	AddToCartRequest handler;

	ResponseRelay(AddToCartRequest ath) {
		handler = ath;
	}

	@Override
	public void onTaskCompleted(Object result) {
	}

	@Override
	public void onTaskStarted() {
		// do nothing
	}

	@Override
	public void onTaskSuccess(Object result) {
		String response = result.toString();
		handler.reportSuccess(response);
	}

	@Override
	public void onTaskFailed(Object result) {
		handler.reportFailure(result.toString());
	}

}
