/*
 * Relays the user-details request result to UserAuthorizer. A successful body goes to
 * handleUserResponse. A failure calls notifyCallbacks with the text fail and the failure content.
 * Completion and start do nothing.
 */
package ecommerce.privaza.shopclues.handlers;

import privaza.android.baselib.callbacks.TaskCallback;

class ResponseCallback implements TaskCallback {
    final UserAuthorizer auth;
    ResponseCallback(UserAuthorizer auth) {
        this.auth=auth;
    }

    @Override
    public void onTaskCompleted(Object content) {

    }

    @Override
    public void onTaskFailed(Object content) {
        auth.notifyCallbacks("fail",
                (String) content);
    }

    @Override
    public void onTaskSuccess(Object content) {
        auth.handleUserResponse((String) content);
    }

    @Override
    public void onTaskStarted() {
    }

}
