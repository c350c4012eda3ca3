/*
 * Bridges HttpRequester's TaskCallback to InitRequester. Success and failure results are logged
 * under the initdebug tag, cast to String and passed to handleSuccess or handleFailure. Start and
 * completion events are ignored.
 */
package sc.android.shopclues.services;

import privaza.android.baselib.callbacks.TaskCallback;
import privaza.android.baselib.util.DebugLog;

class InitResponseCallback implements TaskCallback {

    final InitRequester initRequester;

    InitResponseCallback(InitRequester _initRequester) {
        initRequester = _initRequester;
    }

    @Override
    public void onTaskStarted() {

    }

    @Override
    public void onTaskSuccess(Object success) {
        String response = (String) success;
        DebugLog.log("initdebug", "Init Request Success");
        DebugLog.log("initdebug", response);

        initRequester.handleSuccess(response);
    }

    @Override
    public void onTaskCompleted(Object object) {

    }

    @Override
    public void onTaskFailed(Object response) {
        String rErr = (String) response;
        DebugLog.log("initdebug", "Init Request Failed");
        DebugLog.log("initdebug", rErr);

        // toString on a String returns the same text. The call still requires rErr to be non-null.
        initRequester.handleFailure(rErr.toString());
    }
}
