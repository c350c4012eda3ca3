/*
 * Adapts HttpRequester's TaskCallback to a JsonRequest: success and failure results are cast to
 * String and passed to its onRequestSuccess or onRequestFailed, while start and completion events
 * are ignored.
 */
package privaza.android.baselib.util;

import privaza.android.baselib.callbacks.TaskCallback;

class JsonRequestCallback implements TaskCallback {

    final JsonRequest request;

    JsonRequestCallback(JsonRequest request) {
        this.request = request;
    }

    @Override
    public void onTaskStarted() {

    }

    @Override
    public void onTaskSuccess(Object result) {
        request.onRequestSuccess((String)result);
    }

    @Override
    public void onTaskCompleted(Object result) {

    }

    @Override
    public void onTaskFailed(Object result) {
        request.onRequestFailed((String) result);
    }
}
