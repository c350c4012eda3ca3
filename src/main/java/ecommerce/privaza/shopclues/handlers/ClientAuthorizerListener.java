/*
 * Routes the outcome of the token request to ClientAuthorizer: success and failure responses are
 * cast to String and forwarded, while the started and completed events do nothing, so each outcome
 * reaches ClientAuthorizer once.
 */
package ecommerce.privaza.shopclues.handlers;

import privaza.android.baselib.callbacks.TaskCallback;

class ClientAuthorizerListener implements TaskCallback {
    final ClientAuthorizer clientAuthorizer;

    ClientAuthorizerListener(ClientAuthorizer clientAuthorizer) {
        this.clientAuthorizer = clientAuthorizer;
    }

    @Override
    public void onTaskStarted() {

    }

    @Override
    public void onTaskSuccess(Object response) {
        // success received response
        String message = (String)response;

        clientAuthorizer.onSuccess(message);
    }

    @Override
    public void onTaskCompleted(Object response) {
        // ignore, success and failure handlers are handling it
    }

    @Override
    public void onTaskFailed(Object response) {
        // failure received
        String message = (String)response;
        // A response that is not a String throws ClassCastException at the cast above, before
        // onFailure is reached.
        clientAuthorizer.onFailure(message.toString());
    }
}
