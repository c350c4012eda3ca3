/*
 * Forwards a place-order request's result strings to PlaceOrderHandler: success replies go to
 * handleSuccess, failures to handleFailure, and start and completion events are ignored.
 */
package ecommerce.privaza.shopclues.handlers;

import privaza.android.baselib.callbacks.TaskCallback;

class PlaceOrderResultListener implements TaskCallback {
    final PlaceOrderHandler placeOrderHandler;

    PlaceOrderResultListener(PlaceOrderHandler placeOrderHandler) {
        this.placeOrderHandler = placeOrderHandler;
    }

    @Override
    public void onTaskStarted() {

    }

    @Override
    public void onTaskSuccess(Object o) {
        // The payload must be a String; any other type throws ClassCastException here.
        placeOrderHandler.handleSuccess((String) o);
    }

    @Override
    public void onTaskCompleted(Object o) {

    }

    @Override
    public void onTaskFailed(Object o) {
        placeOrderHandler.handleFailure((String) o);
    }
}
