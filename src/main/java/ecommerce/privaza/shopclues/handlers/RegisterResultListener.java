/*
 * Forwards a registration request's result strings to RegisterHandler: success replies go to
 * handleSuccess, failures to handleFailure, and start and completion events are ignored.
 */
package ecommerce.privaza.shopclues.handlers;

import privaza.android.baselib.callbacks.TaskCallback;

class RegisterResultListener implements TaskCallback {
    final RegisterHandler registerHandler;

    RegisterResultListener(RegisterHandler registerHandler) {
        this.registerHandler = registerHandler;
    }

    @Override
    public void onTaskStarted() {

    }

    @Override
    public void onTaskSuccess(Object o) {
        // The payload must be a String; any other type throws ClassCastException here.
        registerHandler.handleSuccess((String) o);
    }

    @Override
    public void onTaskCompleted(Object o) {

    }

    @Override
    public void onTaskFailed(Object o) {
        registerHandler.handleFailure((String) o);
    }
}
