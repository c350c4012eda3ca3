/*
 * Passes the address request's HTTP outcome to UserAddressesRequest, with the success string going
 * to handleSuccess and the error string to handleFailure; the started and completed events do
 * nothing.
 */
package ecommerce.privaza.shopclues.handlers;

import privaza.android.baselib.callbacks.TaskCallback;

class AddressesResultListener implements TaskCallback {
	final UserAddressesRequest request;

	AddressesResultListener(UserAddressesRequest request) {
		this.request = request;
	}

	@Override
	public void onTaskStarted() {
		
	}

	@Override
	public void onTaskSuccess(Object result) {
		request.handleSuccess((String) result);
		
	}

	@Override
	public void onTaskCompleted(Object result) {
		
	}

	@Override
	public void onTaskFailed(Object error) {
		request.handleFailure((String) error);	
	}
}
