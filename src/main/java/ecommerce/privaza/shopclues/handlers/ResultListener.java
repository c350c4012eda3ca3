/*
 * Passes the payment request's HTTP outcome to PaymentUrlRequest, with the success string going to
 * handlePaymentResponse and the error string to sendErrorResponse; the started and completed
 * events are ignored.
 */
package ecommerce.privaza.shopclues.handlers;

import privaza.android.baselib.callbacks.TaskCallback;

class ResultListener implements TaskCallback {
	final PaymentUrlRequest request;

	ResultListener(PaymentUrlRequest request) {
		this.request = request;
	}

	@Override
	public void onTaskStarted() {
		
	}

	@Override
	public void onTaskSuccess(Object result) {
		request.handlePaymentResponse((String) result);
		
	}

	@Override
	public void onTaskCompleted(Object result) {
		
	}

	@Override
	public void onTaskFailed(Object error) {
		request.sendErrorResponse((String) error);
	}
}
