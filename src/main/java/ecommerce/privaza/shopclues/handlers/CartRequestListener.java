/*
 * Bridges TaskCallback events for an AddToCartRequest: success and failure responses are turned
 * into strings and passed to reportSuccess or reportFailure, while the started and completed
 * events are ignored.
 */
package ecommerce.privaza.shopclues.handlers;

import privaza.android.baselib.callbacks.TaskCallback;

class CartRequestListener implements TaskCallback{
    final AddToCartRequest cartRequest;

    CartRequestListener(AddToCartRequest cartRequest) {
        this.cartRequest = cartRequest;
    }

    @Override
    public void onTaskStarted() {

    }

    @Override
    public void onTaskSuccess(Object response) {
        // Success received response
        cartRequest.reportSuccess(response.toString());

    }

    @Override
    public void onTaskCompleted(Object response) {
        // ignore
    }

    @Override
    public void onTaskFailed(Object response) {
        // failure report back to primary caller
        cartRequest.reportFailure(response.toString());
    }
}
