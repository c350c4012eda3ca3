/*
 * Adapts the network task callback to the remove-from-cart handler: success and failure results
 * are cast to String and forwarded, while start and completion events are ignored.
 */
package ecommerce.privaza.shopclues.handlers;

import privaza.android.baselib.callbacks.TaskCallback;

class RemoveFromCartCallback implements TaskCallback {
	RemoveFromCartHandler owner;

	RemoveFromCartCallback(RemoveFromCartHandler remh) {
		owner = remh;
	}

	@Override
	public void onTaskCompleted(Object result) {
	}

	@Override
	public void onTaskStarted() {
	}

	@Override
	public void onTaskSuccess(Object result) {
		owner.onRemoveSuccess((String) result);
	}

	@Override
	public void onTaskFailed(Object result) {
		owner.onRemoveFailed((String) result);
	}
}
